/*
 * Drives a two-step Firebase Remote Config load as a Task completion listener. At step 0 it starts
 * fetchAndActivate on the config held by SetupAppFirebaseRemoteConfig and registers a new step 1
 * instance for the result. If no config object exists yet, it hands back to setupRemoteConfig. At
 * step 1 a successful fetch is logged, the re-opt-in day and hour values are copied into default
 * shared preferences, and third parties may run; a failed fetch is only logged.
 */
package belterex.flashlight.calls.messages.genericoptin;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.calldorado.optin.OptinApi;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity;

public final class RemoteConfigFetchListener implements OnCompleteListener {
    /**
     * Selects the branch in onComplete: 0 starts the fetch, and any other value handles the fetch
     * result.
     */
    public final int step;
    public final SetupAppFirebaseRemoteConfig config;
    public final MainActivity activity;

    public RemoteConfigFetchListener(SetupAppFirebaseRemoteConfig setupAppFirebaseRemoteConfig, MainActivity mainActivity, int i) {
        this.step = i;
        this.config = setupAppFirebaseRemoteConfig;
        this.activity = mainActivity;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        int step = this.step;
        MainActivity mainActivity = this.activity;
        SetupAppFirebaseRemoteConfig setupAppFirebaseRemoteConfig = this.config;
        // Step 0 ignores whether its own task succeeded and uses the completion only as a trigger.
        switch (step) {
            case 0:
                FirebaseRemoteConfig firebaseRemoteConfig = setupAppFirebaseRemoteConfig.remoteConfig;
                if (firebaseRemoteConfig != null) {
                    // The activity-scoped overload removes the listener when the activity stops,
                    // so the step 1 branch never runs if the activity stops before the fetch
                    // completes.
                    firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(mainActivity, new RemoteConfigFetchListener(setupAppFirebaseRemoteConfig, mainActivity, 1));
                    return;
                } else {
                    // With no config object yet, control goes to setupRemoteConfig instead of
                    // fetching, and this listener does nothing more.
                    setupAppFirebaseRemoteConfig.setupRemoteConfig(mainActivity);
                    return;
                }
            default:
                // Reading remoteConfig below assumes it is still the non-null object that step 0
                // fetched with.
                if (task.isSuccessful()) {
                    Log.d("SetupAppFirebaseRemoteConfig", "fetchRemoteConfigData: OS_ENABLE = " + setupAppFirebaseRemoteConfig.remoteConfig.getBoolean("os_enable"));
                    Log.d("SetupAppFirebaseRemoteConfig", "fetchRemoteConfigData: OS_CONDITIONS = " + setupAppFirebaseRemoteConfig.remoteConfig.getString("os_conditions"));
                    Log.d("SetupAppFirebaseRemoteConfig", "fetchRemoteConfigData: CU_CONDITIONS = " + setupAppFirebaseRemoteConfig.remoteConfig.getString("cu_conditions"));
                    Log.d("SetupAppFirebaseRemoteConfig", "fetchRemoteConfigData: CU_ENABLE = " + setupAppFirebaseRemoteConfig.remoteConfig.getString("cu_enabled"));
                    Log.d("SetupAppFirebaseRemoteConfig", "fetchRemoteConfigData: REOPTIN_DAYS = " + setupAppFirebaseRemoteConfig.remoteConfig.getString("reoptin_days"));
                    Log.d("SetupAppFirebaseRemoteConfig", "fetchRemoteConfigData: REOPTIN_HOURS_INTERVAL = " + setupAppFirebaseRemoteConfig.remoteConfig.getString("reoptin_hours_interval"));
                    Log.d("SetupAppFirebaseRemoteConfig", "fetchRemoteConfigData: ad config = " + setupAppFirebaseRemoteConfig.remoteConfig.getString("config_in_app_adkey"));
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                    // The raw strings from remote config are stored unparsed, so readers of
                    // reoptin_days and reoptin_hours_interval must parse them themselves.
                    defaultSharedPreferences.edit().putString("reoptin_days", setupAppFirebaseRemoteConfig.remoteConfig.getString("reoptin_days")).apply();
                    defaultSharedPreferences.edit().putString("reoptin_hours_interval", setupAppFirebaseRemoteConfig.remoteConfig.getString("reoptin_hours_interval")).apply();
                    // The prefs above are saved either way. Third parties run only when OptinApi.isActivityVisible
                    // is false.
                    if (mainActivity != null && !OptinApi.isActivityVisible) {
                        ThirdParties.runThirdParties(mainActivity, "Firebase");
                        return;
                    }
                    return;
                }
                // On failure nothing is saved, so previously stored re-opt-in values stay in place
                // and third parties are not run from here.
                Log.d("SetupAppFirebaseRemoteConfig", "Firebase fetch failed");
                return;
        }
    }
}
