/*
 * Declares the device-shutdown trigger, which reports the device-shutdown reason and a single
 * trigger type, device shutdown, as its items.
 */
package com.raltatia;

import com.raltatia.sdk.data.trigger.TriggerReason;
import com.raltatia.sdk.data.trigger.TriggerType;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DeviceShutdownTrigger extends NetworkTrigger {

    public final TriggerReason reason = TriggerReason.DEVICE_SHUTDOWN_TRIGGER;

    /**
     * One-element list created per instance and returned as-is by getItems.
     */
    public final List triggerTypes = CollectionsKt.listOf(TriggerType.DEVICE_SHUTDOWN);

    @Override
    public final TriggerReason getTriggerReason() {
        return this.reason;
    }

    @Override
    public final List getItems() {
        return this.triggerTypes;
    }
}
