/*
 * Keeps one lazily created instance; creating it sets up Firebase Remote Config with a one-hour
 * minimum fetch interval and starts a fetch and activate. If no FirebaseApp exists, the
 * constructor logs an error and returns, but the instance is still stored, so later calls do not
 * retry.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("StaticFieldLeak")
public class RemoteConfigManager {
    public static RemoteConfigManager instance;
    public static final ReentrantLock lock = new ReentrantLock();

    public static RemoteConfigManager getInstance(Context context) {
        // The lock makes the null check and the creation atomic, so concurrent callers get the
        // same instance.
        lock.lock();
        if (instance == null) {
            instance = new RemoteConfigManager(context);
        }
        lock.unlock();
        return instance;
    }

    public RemoteConfigManager(Context context) {
        if (FirebaseApp.getApps(context).isEmpty()) {
            Logger2.error("CdoRemoteConfig", "CdoRemoteConfig not starting because Firebase has not been initialized in the app");
            return;
        }
        FirebaseRemoteConfig mRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mRemoteConfig.setConfigSettingsAsync(configSettings);
        mRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> Logger2.debug("CdoRemoteConfig", "fetch: variant = 4"));
    }
}
