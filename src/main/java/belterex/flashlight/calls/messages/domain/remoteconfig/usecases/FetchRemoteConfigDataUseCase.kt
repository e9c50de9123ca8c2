/*
 * Starts a remote config fetch without suspending, unlike the flag use cases, by calling the
 * repository's fetchRemoteConfigs through the interface type.
 */
package belterex.flashlight.calls.messages.domain.remoteconfig.usecases

import belterex.flashlight.calls.messages.data.repositories.remoteconfig.RemoteConfigRepositoryImpl
import belterex.flashlight.calls.messages.domain.remoteconfig.RemoteConfigRepository

class FetchRemoteConfigDataUseCase(
    repositoryImpl: RemoteConfigRepositoryImpl
) {

    private val repository: RemoteConfigRepository = repositoryImpl

    fun fetch() = repository.fetchRemoteConfigs()
}
