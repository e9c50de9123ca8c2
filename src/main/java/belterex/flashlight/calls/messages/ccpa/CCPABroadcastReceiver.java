package belterex.flashlight.calls.messages.ccpa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.HostAppConfig;
import com.calldorado.optin.PreferencesManager;

import belterex.flashlight.calls.messages.genericoptin.ThirdParties;

/**
 * Reacts to a CCPA broadcast by pushing the stored sell-my-info choice to the ThirdParties setup,
 * the host app config and AppLovin.
 */
public class CCPABroadcastReceiver extends BroadcastReceiver {

   @Override
   public final void onReceive(Context context, Intent intent) {
      Log.d("CCPABroadcastReceiver", "onReceive: ");
      // The CPRA screen sends its choice under "cpraLimitUseState" instead of "ccpaState".
      Log.d("CCPABroadcastReceiver", "onReceive: ccpaState: " + (intent.hasExtra("ccpaState") || intent.hasExtra("cpraLimitUseState")));
      Log.d("CCPABroadcastReceiver", "onReceive: Optin Check" + PreferencesManager.getInstance(context).prefs.getBoolean("sell_my_info_enabled",false));
      ThirdParties.runThirdParties(context,"CCPA receiver");
      // sell_my_info_enabled is the do-not-sell choice, so isOptOut is its reverse: true while
      // selling is allowed (also while no choice is stored); the host config keeps it as ccpaSellAllowed.
      boolean isOptOut = !PreferencesManager.getInstance(context).prefs.getBoolean("sell_my_info_enabled", false);
      String packageName = Calldorado.TAG;

      HostAppConfig s6q = CalldoradoApplication.getInstance(context).configs.getHostAppConfig();

      s6q.ccpaSellAllowed = isOptOut;
      s6q.saveSetting("ccpaHostAppConfig", isOptOut, false, false);
      CalldoradoApplication.getInstance(context).getEventHistory().add("CCPA ENABLED");
      // This receives !isOptOut, which is the stored sell_my_info_enabled value itself.
      AppLovinPrivacySettings.setDoNotSell(!isOptOut, context);
   }
}
