/*
 * Trigger that fires on screen interactivity: a SCREEN_ON trigger passes while the device is
 * interactive, and any other screen state passes while it is not.
 */
package com.raltatia;

import com.raltatia.sdk.data.trigger.ScreenStateTriggerType;
import com.raltatia.sdk.data.trigger.TriggerType;

public final class ScreenStateTrigger extends BaseTrigger {
   public final ScreenStateTriggerType screenState;
   public final ScreenStateTrigger2 deviceState;
   public final TriggerType triggerType;

   public ScreenStateTrigger(ScreenStateTriggerType screenState, ScreenStateTrigger2 deviceState) {
      super(deviceState);
      this.screenState = screenState;
      this.deviceState = deviceState;
      // The trigger type is read once here and returned unchanged by getTriggerType.
      this.triggerType = screenState.getTriggerType();
   }

   @Override
   public final boolean shouldExecute(ResultListener filter) {
      ScreenStateTriggerType screenState = this.screenState;
      ScreenStateTriggerType screenOn = ScreenStateTriggerType.SCREEN_ON;
      ScreenStateTrigger2 deviceState = this.deviceState;
      return screenState == screenOn ? deviceState.isScreenInteractive() : !deviceState.isScreenInteractive();
   }

   @Override
   public final TriggerType getTriggerType() {
      return this.triggerType;
   }
}
