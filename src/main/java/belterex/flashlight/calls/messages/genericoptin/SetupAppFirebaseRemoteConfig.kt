package belterex.flashlight.calls.messages.genericoptin

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import belterex.flashlight.calls.messages.R
import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity

class SetupAppFirebaseRemoteConfig {

    /**
     * Assigned only in setupRemoteConfig; reading it earlier throws.
     */
    lateinit var remoteConfig: FirebaseRemoteConfig

    fun setupRemoteConfig(mainActivity: MainActivity) {
        // Initialize Firebase Remote Config and set the default configuration
        remoteConfig = FirebaseRemoteConfig.getInstance()

        // Set the minimum fetch interval in seconds
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0)
            .build()
        // A zero minimum interval means fetches are never served from cache. This call is not
        // awaited before the defaults start loading.
        remoteConfig.setConfigSettingsAsync(configSettings)

        // Set default values from XML file
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            .addOnCompleteListener(RemoteConfigFetchListener(this, mainActivity, 0) as OnCompleteListener<Void>)


    }

    companion object
}
