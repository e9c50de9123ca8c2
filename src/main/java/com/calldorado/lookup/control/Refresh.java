package com.calldorado.lookup.control;

import com.calldorado.lookup.event.Action;

/**
 * Event: send the pending reports again, then what is left as one batch.
 */
public final class Refresh extends Action {
}
