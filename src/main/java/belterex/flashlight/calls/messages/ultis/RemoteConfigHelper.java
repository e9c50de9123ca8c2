/*
 * Reads the places_api_mode remote-config string and treats the values 1 and 2 as enabled; any
 * other value counts as disabled.
 */
package belterex.flashlight.calls.messages.ultis;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigHelper {
    public static boolean isPlacesApiEnabled() {
        String string = FirebaseRemoteConfig.getInstance().getString("places_api_mode");
        if (string.equals("1") || string.equals("2")) {
            return true;
        }
        return false;
    }
}
