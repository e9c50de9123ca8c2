package com.calldorado.lookup.core.result;

import com.calldorado.lookup.core.BaseTag;

/**
 * Adds nothing to BaseTag; ProbeResult.getKind returns this type.
 */
public abstract class ResultStatus extends BaseTag {
}
