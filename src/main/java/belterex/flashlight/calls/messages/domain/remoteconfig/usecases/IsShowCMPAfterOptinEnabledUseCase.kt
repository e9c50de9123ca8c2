/*
 * Suspending pass-through to the repository's show-after-optin flag; DependencyProvider shares one
 * instance between the preload and after-optin use cases.
 */
package belterex.flashlight.calls.messages.domain.remoteconfig.usecases

import belterex.flashlight.calls.messages.data.repositories.remoteconfig.RemoteConfigRepositoryImpl
import belterex.flashlight.calls.messages.domain.remoteconfig.RemoteConfigRepository

class IsShowCMPAfterOptinEnabledUseCase(
    repositoryImpl: RemoteConfigRepositoryImpl
) {

    private val repository: RemoteConfigRepository = repositoryImpl

    suspend fun isShowCmpAfterOptinEnabled(): Boolean = repository.shouldShowCMPAfterOptin()
}
