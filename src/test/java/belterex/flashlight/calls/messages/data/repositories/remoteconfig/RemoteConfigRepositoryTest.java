/*
 * Checks that RemoteConfigRepositoryImpl.fetchRemoteConfigs both fetches and activates the values
 * Firebase Remote Config serves. A served false for cmp_enabled must become the value the config
 * reads.
 */
package belterex.flashlight.calls.messages.data.repositories.remoteconfig;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigRepositoryTest {

    @Test
    public void firstReadFetchesAndActivatesTheServedValues() throws Exception {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Served after the app's own start-up fetch: only the repository's fetch brings it.
        FirebaseRemoteConfig.setServedValues(Collections.singletonMap("cmp_enabled", false));

        new RemoteConfigRepositoryImpl().fetchRemoteConfigs();
        // Up to 250 rounds of 20 ms each, about five seconds, ending as soon as the value reads
        // false. The assertion below then fails only if the value never turned false.
        for (int i = 0; i < 250 && config.getBoolean("cmp_enabled"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertFalse(config.getBoolean("cmp_enabled"));
    }
}
