/*
 * Abstract RecordEntry subtype whose concrete results must supply a ResultStatus, a ScanContext, a
 * label and two long measures.
 */
package com.calldorado.lookup.core;

import com.calldorado.lookup.binder.RecordEntry;
import com.calldorado.lookup.core.result.ResultStatus;

public abstract class ProbeResult extends RecordEntry {
    public abstract ResultStatus getKind();

    public abstract ScanContext getScanContext();

    public abstract String getLabel();

    public abstract long getLatencyMillis();

    public abstract long getSizeBytes();
}
