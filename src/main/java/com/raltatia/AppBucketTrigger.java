/*
 * Declares a network trigger whose reason is always the app-bucket reason and whose items are the
 * five app standby bucket trigger types; it holds a DeviceState, though neither getter shown here
 * reads it.
 */
package com.raltatia;

import com.raltatia.sdk.data.trigger.TriggerReason;
import com.raltatia.sdk.data.trigger.TriggerType;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AppBucketTrigger extends NetworkTrigger {
    public final DeviceState deviceState;
    public final TriggerReason reason = TriggerReason.APP_BUCKET_TRIGGER;
    /**
     * Listed in a fixed order: active, frequent, rare, restricted, working set; getItems hands
     * back this same list instance on each call.
     */
    public final List<TriggerType> types = CollectionsKt.listOf(TriggerType.APP_BUCKET_ACTIVE, TriggerType.APP_BUCKET_FREQUENT, TriggerType.APP_BUCKET_RARE, TriggerType.APP_BUCKET_RESTRICTED, TriggerType.APP_BUCKET_WORKING_SET);

    public AppBucketTrigger(DeviceStateProvider deviceState) {
        this.deviceState = deviceState;
    }

    @Override
    public final TriggerReason getTriggerReason() {
        return this.reason;
    }

    @Override
    public final List<TriggerType> getItems() {
        return this.types;
    }
}
