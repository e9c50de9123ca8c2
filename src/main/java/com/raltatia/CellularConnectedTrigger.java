/*
 * Fires a cellular trigger by comparing the network monitor's transport state with the configured
 * connected or disconnected type; the TriggerType it reports is fixed from that type in the
 * constructor.
 */
package com.raltatia;

import com.raltatia.sdk.data.trigger.CellularConnectedTriggerType;
import com.raltatia.sdk.data.trigger.TriggerType;
import com.raltatia.sdk.domain.model.TransportState;

public final class CellularConnectedTrigger extends BaseTrigger {
    public final CellularConnectionTrigger connectionSource;
    public final CellularConnectedTriggerType type;
    public final TriggerType triggerType;

    public CellularConnectedTrigger(CellularConnectedTriggerType type, CellularConnectionTrigger connectionSource) {
        super(connectionSource);
        this.type = type;
        this.connectionSource = connectionSource;
        this.triggerType = type.getTriggerType();
    }

    @Override
    public final boolean shouldExecute(ResultListener filter) {
        boolean connected;
        // CONNECTED fires only on TransportState.CONNECTED; every other type falls through and
        // fires only on DISCONNECTED, so a state that is neither returns false for both kinds.
        if (this.type == CellularConnectedTriggerType.CONNECTED) {
            if (this.connectionSource.networkMonitor.getTransportState() == TransportState.CONNECTED) {
                connected = true;
            } else {
                connected = false;
            }
            return connected;
        }
        if (this.connectionSource.networkMonitor.getTransportState() == TransportState.DISCONNECTED) {
            return true;
        }
        return false;
    }

    @Override
    public final TriggerType getTriggerType() {
        return this.triggerType;
    }
}
