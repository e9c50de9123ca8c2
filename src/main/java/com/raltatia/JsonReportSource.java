/*
 * A contract for an NR state reader: update and updateSignalStrength feed it, and the getters
 * return boxed Integers, so callers must allow for null.
 */
package com.raltatia;

import android.telephony.ServiceState;
import android.telephony.SignalStrength;

/**
 * A reader of NR values: fed the service state (with the settings' NR state expression) and the
 * signal strength, it reports them as JSON and by value.
 */
public interface JsonReportSource {
    String getReportJson();

    void update(ServiceState serviceState, String nrStateRegex);

    void updateSignalStrength(SignalStrength signalStrength);

    Integer getNrStateCode();

    Integer getNrLevel();

    Integer getNrFrequencyRange();

    Integer getNrBearer();
}
