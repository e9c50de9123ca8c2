/*
 * An immutable bundle of four values read together, so a consumer sees service state, NR state,
 * override type and network type from the same moment. The constructor takes them in field order
 * and does not check for null.
 */
package com.raltatia;

import android.telephony.ServiceState;

/** The telephony state at one moment: service state, NR state, override and radio type. */
public final class TelephonySnapshot {
    public final ServiceState serviceState;
    public final NrState nrState;
    public final OverrideNetworkType overrideType;
    public final NetworkType networkType;

    public TelephonySnapshot(ServiceState serviceState, NrState nrState, OverrideNetworkType overrideType,
                             NetworkType networkType) {
        this.serviceState = serviceState;
        this.nrState = nrState;
        this.overrideType = overrideType;
        this.networkType = networkType;
    }
}
