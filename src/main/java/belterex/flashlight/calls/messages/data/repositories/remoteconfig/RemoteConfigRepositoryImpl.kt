/*
 * Answers consent-banner (CMP) questions from Firebase Remote Config boolean keys. Every query
 * first suspends on a single shared fetch, tracked by fetchDeferred, and then reads its keys; any
 * exception while reading gives false. The first caller sets the fetch settings and the XML
 * defaults, then hands completion to RemoteConfigListener.
 */
package belterex.flashlight.calls.messages.data.repositories.remoteconfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import belterex.flashlight.calls.messages.R
import belterex.flashlight.calls.messages.domain.remoteconfig.RemoteConfigRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoteConfigRepositoryImpl : RemoteConfigRepository {

    @JvmField internal val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Starts null; the first fetchRemoteConfigsIfNeeded call sets it, and later callers await that
     * same deferred.
     */
    @JvmField internal var fetchDeferred: CompletableDeferred<Boolean>? = null
    /**
     * True only when CMP is enabled and cmp_show_after_optin is false, e.g. cmp_enabled=true and
     * cmp_show_after_optin=false gives true.
     */
    override suspend fun shouldShowCMPBeforeOptin(): Boolean {
        fetchRemoteConfigsIfNeeded()
        return try {
            isCMPEnabled() && !remoteConfig.getBoolean("cmp_show_after_optin")
        } catch (e: Exception) {
            e.printStackTrace()

            false
        }
    }

    /**
     * The other three checks call this as their gate, so they await the shared fetch a second
     * time, which only re-awaits the same deferred.
     */
    override suspend fun isCMPEnabled(): Boolean {
        fetchRemoteConfigsIfNeeded()
        return try {
            remoteConfig.getBoolean("cmp_enabled")
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * True only when CMP is enabled and cmp_hide_for_banked_users is true.
     */
    override suspend fun shouldHideCMPForUpdatingUser(): Boolean {
        fetchRemoteConfigsIfNeeded()
        return try {
            isCMPEnabled() && remoteConfig.getBoolean("cmp_hide_for_banked_users")
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * When CMP is enabled this is the opposite of shouldShowCMPBeforeOptin, so at most one of the
     * two is true.
     */
    override suspend fun shouldShowCMPAfterOptin(): Boolean {
        fetchRemoteConfigsIfNeeded()
        return try {
            isCMPEnabled() && remoteConfig.getBoolean("cmp_show_after_optin")
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Launches the fetch on an IO scope and returns before it finishes.
     */
    override fun fetchRemoteConfigs() {
        val onComplete: (() -> Unit)? = null
        CoroutineScope (Dispatchers.IO).launch {

        fetchRemoteConfigsIfNeeded()
        withContext(Dispatchers.Main) { onComplete?.invoke() }
        }
    }

    // Starts the fetch only once and lets every caller wait for the same result.
    private suspend fun fetchRemoteConfigsIfNeeded(): Boolean {
        var deferred = fetchDeferred
        // Checked and set under one lock, so concurrent callers start one fetch between them.
        val start = synchronized(this) {
            deferred = fetchDeferred
            if (deferred == null) fetchDeferred = CompletableDeferred()
            // Only the caller that created the deferred gets true here and runs the setup below.
            deferred == null
        }
        if (start) {
            // 8 hours
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(28800)
                .build()
            remoteConfig.setConfigSettingsAsync(configSettings)

            // With the defaults set the values are fetched and activated; every waiting caller
            // then gets the result.
            remoteConfig.setDefaultsAsync(R.xml.flash_light_config_default)
                .addOnCompleteListener(RemoteConfigListener(this, 0) as OnCompleteListener<Void>)
                .addOnFailureListener(RemoteConfigListener(this, 1))
            // Re-read so the starting caller awaits the deferred it just created.
            deferred = fetchDeferred
        }
        // Null is turned into false.
        return deferred?.await() ?: false
    }

    companion object
}
