/*
 * Network trigger that reports SCREEN_STATE_TRIGGER as its reason and SCREEN_ON and SCREEN_OFF as
 * its trigger types. It checks whether the screen is interactive through PowerManager.
 */
package com.raltatia;

import android.os.PowerManager;

import com.raltatia.sdk.data.trigger.TriggerReason;
import com.raltatia.sdk.data.trigger.TriggerType;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ScreenStateTrigger2 extends NetworkTrigger {

    public final SdkVersionInfo settings;
    public final PowerManager powerManager;
    public final TriggerReason reason;
    public final List items;

    public ScreenStateTrigger2(SdkVersionInfo settings, PowerManager powerManager) {
        this.settings = settings;
        this.powerManager = powerManager;
        this.reason = TriggerReason.SCREEN_STATE_TRIGGER;
        this.items = CollectionsKt.listOf(TriggerType.SCREEN_ON, TriggerType.SCREEN_OFF);
    }

    public final boolean isScreenInteractive() {
        // PowerManager.isInteractive exists from API level 20. At level 19 or below, the older
        // isScreenOn is used instead; for example, level 19 takes the isScreenOn path.
        boolean useModernCheck = settings.sdkVersion >= 20;
        PowerManager pm = powerManager;
        return useModernCheck ? pm.isInteractive() : pm.isScreenOn();
    }

    @Override
    public final TriggerReason getTriggerReason() {
        return reason;
    }

    @Override
    public final List getItems() {
        return items;
    }
}
