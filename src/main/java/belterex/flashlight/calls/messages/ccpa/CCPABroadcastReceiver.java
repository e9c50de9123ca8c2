package belterex.flashlight.calls.messages.ccpa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.S6q;
import com.calldorado.optin.PreferencesManager;

import belterex.flashlight.calls.messages.genericoptin.ThirdParties;

/**
 * Reacts to a CCPA broadcast by pushing the stored sell-my-info choice to the ThirdParties setup,
 * the S6q config and AppLovin.
 */
public class CCPABroadcastReceiver extends BroadcastReceiver {

   @Override
   public final void onReceive(Context context, Intent intent) {
      Log.d("CCPABroadcastReceiver", "onReceive: ");
      Log.d("CCPABroadcastReceiver", "onReceive: ccpaState: " + intent.hasExtra("ccpaState"));
      Log.d("CCPABroadcastReceiver", "onReceive: Optin Check" + PreferencesManager.m(context).a.getBoolean("sell_my_info_enabled",false));
      ThirdParties.runThirdParties(context,"CCPA receiver");
      // A missing sell_my_info_enabled entry reads as false, so the default is opt-out.
      boolean isOptOut = !PreferencesManager.m(context).a.getBoolean("sell_my_info_enabled", false);
      String packageName = Calldorado.a;

      S6q s6q = CalldoradoApplication.f(context).a.f();

      s6q.D = isOptOut;
      s6q.e("ccpaHostAppConfig", isOptOut, false, false);
      CalldoradoApplication.f(context).o().c("CCPA ENABLED");
      // This receives !isOptOut, which is the stored sell_my_info_enabled value itself.
      AppLovinPrivacySettings.setDoNotSell(!isOptOut, context);
   }
}
