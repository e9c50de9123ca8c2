/*
 * Runs on its broadcast, handling package replacement among other actions. It first revives the
 * notification listener if needed, then copies the EULA and privacy-policy acceptance reported by
 * Calldorado into PreferencesManager. A one-time migration, guarded by
 * "dau_3rd_party_user_reloaded", marks consent from the location permission or the acceptance and
 * starts third parties. It sets Calldorado colors on package replacement, then propagates consent
 * again and runs third parties.
 */
package belterex.flashlight.calls.messages.services.Serviceloop;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.calldorado.Calldorado;
import com.calldorado.optin.PreferencesManager;

import belterex.flashlight.calls.messages.genericoptin.ThirdParties;

import java.util.HashMap;

public class UpgradeReceiver extends BroadcastReceiver {

    private static final String TAG = UpgradeReceiver.class.getSimpleName();
    SharedPreferences pref;

    Context context;
    /**
     * When both conditions are reported, this ends up holding the privacy-policy value, because
     * that value is assigned last.
     */
    boolean isEulaOrPPAccepted=false;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        if(!AlarmFun.isServiceRunning(context) && AlarmFun.isFlashAlertActive(context)){

            AlarmFun.restartNotificationService(context);

        }
        Log.d("splash", "upgrade");
        if (intent != null) Log.d("splash", "action = " + intent.getAction());

        PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
        HashMap conditions = Calldorado.getAcceptedConditions(context);
        // A null entry means the condition was not reported, and its stored key is left unchanged.
        Boolean isEulaAccepted = (Boolean) conditions.get(Calldorado.Condition.EULA);

        Boolean isPrivacyPolicyAccepted = (Boolean) conditions.get(Calldorado.Condition.PRIVACY_POLICY);
        if (isEulaAccepted != null) {
            preferencesManager.prefs.edit().putBoolean("optin_eula_accepted", isEulaAccepted).apply();
            isEulaOrPPAccepted = isEulaAccepted;

        }
        if (isPrivacyPolicyAccepted != null) {
            preferencesManager.prefs.edit().putBoolean("optin_pp_accepted", isPrivacyPolicyAccepted).apply();
            isEulaOrPPAccepted = isPrivacyPolicyAccepted;
        }


        SharedPreferences mCalldoradoSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        // migration of old users
        if (!mCalldoradoSharedPreference.getBoolean("dau_3rd_party_user_reloaded", false)) {
            Log.d(TAG, "onReceive: migrating user ");
            // Either the coarse location permission or an accepted condition counts as acceptance
            // for migrated users.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || isEulaOrPPAccepted) {
                mCalldoradoSharedPreference.edit().putBoolean("accepted_key", true).commit();
                Log.d(TAG, "onReceive: conditions accepted");
                PreferencesManager.getInstance(context).prefs.edit().putBoolean("location_consent_given", true).apply();
				ThirdParties.runThirdParties(context, "upgradeReceiver");
            }
            // The flag is set whether or not acceptance was found, so the migration branch runs
            // only once.
            mCalldoradoSharedPreference.edit().putBoolean("dau_3rd_party_user_reloaded", true).apply();
        } else {
            Log.d(TAG, "onReceive: no need for migration, trying to start third parties");
            if (mCalldoradoSharedPreference.getBoolean("accepted_key", false)) {
                PreferencesManager.getInstance(context).prefs.edit().putBoolean("location_consent_given", true).apply();
            }

            ThirdParties.runThirdParties(context, "upgradeReceiver");
        }

        // The colors are applied only for ACTION_MY_PACKAGE_REPLACED.
        if (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {

            Calldorado.setColors(context,
                    Color.parseColor("#FFFFFF"),
                    Color.parseColor("#83ddff"),
                    Color.parseColor("#4784dd"));
        }

        // runThirdParties runs again below, so it can run twice per broadcast.
        SharedPreferences pref = context.getSharedPreferences("checker", 0);


        // Only turns "firstrun" to false; nothing in this receiver reads it otherwise.
        if (pref.getBoolean("firstrun", true)) {
            pref.edit().putBoolean("firstrun", false).apply();
        }
        Log.d(TAG, "onReceive: no need for migration, trying to start third parties");
        // Copies "accepted_key" into "location_consent_given" on every broadcast, whichever
        // migration branch ran.
        if (mCalldoradoSharedPreference.getBoolean("accepted_key", false)) {
            PreferencesManager.getInstance(context).prefs.edit()
                    .putBoolean("location_consent_given", true).apply();
        }

        ThirdParties.runThirdParties(context, "upgrade");
    }
}
