/*
 * Closed set of three remote-config keys; each is a stateless subclass.
 */
package belterex.flashlight.calls.messages.data.repositories.remoteconfig

sealed class RemoteConfigKey {
    class HideCMPForUpdatingUsers: RemoteConfigKey()
    class CMPenabled: RemoteConfigKey()
    class ShowCMPAfterOptin: RemoteConfigKey()
}
