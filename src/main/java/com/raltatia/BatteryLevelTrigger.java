/*
 * Decides whether a battery-based trigger should fire by reading the last battery-changed
 * broadcast and comparing the charge percentage with a fixed 15 percent threshold. The trigger
 * type is derived once, at construction, from the battery state type passed in.
 */
package com.raltatia;

import android.content.Intent;
import android.content.IntentFilter;

import com.raltatia.sdk.data.trigger.BatteryStateTriggerType;
import com.raltatia.sdk.data.trigger.TriggerType;

public final class BatteryLevelTrigger extends BaseTrigger {
    public final TriggerType triggerType;
    public final BatteryStateTriggerType batteryStateTriggerType;
    public final ContextProvider contextProvider;

    public BatteryLevelTrigger(BatteryStateTriggerType batteryStateTriggerType, ContextProvider contextProvider) {
        super(contextProvider);
        this.batteryStateTriggerType = batteryStateTriggerType;
        this.contextProvider = contextProvider;
        // Computed once here; getTriggerType returns this cached value, so the battery state type
        // cannot change it later.
        this.triggerType = batteryStateTriggerType.toTriggerType();
    }

    @Override
    public final boolean shouldExecute(ResultListener resultListener) {
        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        // A null receiver only reads the last sticky battery broadcast and registers nothing, so
        // no unregister call is needed.
        Intent intent = this.contextProvider.context.registerReceiver(null, filter);
        // Battery level in percent; a missing battery status counts as full.
        float level = (float) (intent == null ? 1 : intent.getIntExtra("level", 1))
                / (intent == null ? 1 : intent.getIntExtra("scale", 1)) * 100.0F;
        // OK fires only above 15 percent and every other state fires at or below it; for example
        // level 30 of scale 200 gives 15.0, so OK returns false and the other state returns true.
        return this.batteryStateTriggerType == BatteryStateTriggerType.OK ? level > 15.0F : level <= 15.0F;
    }

    @Override
    public final TriggerType getTriggerType() {
        return this.triggerType;
    }
}
