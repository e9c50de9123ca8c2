/*
 * Holds one immutable enabled flag, set only through the constructor.
 */
package belterex.flashlight.calls.messages.genericoptin;

public class FirebaseRemoteConfigs {
    public final boolean enabled;

    public FirebaseRemoteConfigs(boolean enabled) {
        this.enabled = enabled;
    }
}
