package belterex.flashlight.calls.messages.domain.remoteconfig

/**
 * Flag getters suspend; clearCache is the only member callable outside a coroutine.
 */
internal interface RemoteConfigRepository  {

    suspend fun isCmpEnabled(): Boolean

    suspend fun isShowCMPBeforeOptinEnabled(): Boolean

    suspend fun isShowCMPAfterOptinEnabled(): Boolean

    suspend fun fetchConfig()

    fun clearCache()
}
