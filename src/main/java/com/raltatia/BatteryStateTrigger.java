/*
 * Declares the battery-state trigger: it reports the battery-state reason, and its items are the
 * two trigger types it covers, battery low and battery OK.
 */
package com.raltatia;

import android.app.Application;
import android.content.Context;

import com.raltatia.sdk.data.trigger.TriggerReason;
import com.raltatia.sdk.data.trigger.TriggerType;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class BatteryStateTrigger extends NetworkTrigger {
    public final Context context;

    public final TriggerReason triggerReason = TriggerReason.BATTERY_STATE_TRIGGER;

    /**
     * Built once per instance; getItems returns this same list each time.
     */
    public final List triggerTypes = CollectionsKt.listOf(TriggerType.BATTERY_LOW, TriggerType.BATTERY_OK);

    public BatteryStateTrigger(Application application) {
        this.context = application;
    }

    @Override
    public final TriggerReason getTriggerReason() {
        return this.triggerReason;
    }

    @Override
    public final List getItems() {
        return this.triggerTypes;
    }
}
