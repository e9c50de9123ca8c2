/*
 * Suspending pass-through to the repository's CMP-enabled flag; it takes the concrete repository
 * but keeps it only as the interface type.
 */
package belterex.flashlight.calls.messages.domain.remoteconfig.usecases

import belterex.flashlight.calls.messages.data.repositories.remoteconfig.RemoteConfigRepositoryImpl
import belterex.flashlight.calls.messages.domain.remoteconfig.RemoteConfigRepository

class IsCmpEnabledUseCase(
    repositoryImpl: RemoteConfigRepositoryImpl
) {
    private val repository: RemoteConfigRepository = repositoryImpl

    suspend fun isCmpEnabled(): Boolean = repository.isCMPEnabled()
}
