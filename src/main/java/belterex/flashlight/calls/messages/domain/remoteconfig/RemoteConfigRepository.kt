package belterex.flashlight.calls.messages.domain.remoteconfig

/**
 * Flag getters suspend; fetchRemoteConfigs is the only member callable outside a coroutine.
 */
interface RemoteConfigRepository  {

    suspend fun isCMPEnabled(): Boolean

    suspend fun shouldShowCMPBeforeOptin(): Boolean

    suspend fun shouldHideCMPForUpdatingUser(): Boolean

    suspend fun shouldShowCMPAfterOptin(): Boolean

    fun fetchRemoteConfigs()
}
