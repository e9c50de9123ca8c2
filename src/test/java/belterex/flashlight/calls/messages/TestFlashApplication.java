package belterex.flashlight.calls.messages;

import androidx.work.impl.WorkManagerImpl;

import com.calldorado.inappupdate.InAppUpdateManager;
import com.calldorado.inappupdate.notification.NotificationManager;
import com.calldorado.inappupdate.notification.WorkerScheduler;
import com.calldorado.lookup.client.LookupClient;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.utils.StateManager;

import belterex.flashlight.calls.messages.di.DependencyProvider;
import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity;
import belterex.flashlight.calls.messages.ultis.SharePreferenceUtils;

import java.lang.reflect.Field;

import unnamed.CallDurationHelper;
import unnamed.RemoteConfigManager;

/**
 * Robolectric picks this (Test + the manifest's application name) for every test. Each test gets a
 * new Application in one JVM, where a phone would start a new process: the per-process singletons
 * that FlashApplication.onCreate sets up once are cleared first, then the real onCreate runs.
 */
public class TestFlashApplication extends FlashApplication {

    public TestFlashApplication() {
        clear(WorkManagerImpl.class, "sDefaultInstance");
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(DependencyProvider.class, "instance");
        clear(FirebaseApp.class, "defaultApp");
        clear(FirebaseRemoteConfig.class, "instance");
        clear(LookupClient.class, "instance");
        InAppUpdateManager.instance = null;
        NotificationManager.instance = null;
        WorkerScheduler.instance = null;
        SharePreferenceUtils.instance = null;
        CallDurationHelper.instance = null;
        RemoteConfigManager.instance = null;
        DatabaseHolder.database = null;
        StateManager.instance = null;
        MainActivity.isCallEventReceiverRegistered = false;
    }

    private static void clear(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
