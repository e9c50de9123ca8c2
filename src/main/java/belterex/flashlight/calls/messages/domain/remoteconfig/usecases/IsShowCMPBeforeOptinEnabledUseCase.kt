/*
 * Suspending pass-through to the repository's show-before-optin flag; in DependencyProvider only
 * the splash screen state use case receives it.
 */
package belterex.flashlight.calls.messages.domain.remoteconfig.usecases

import belterex.flashlight.calls.messages.data.repositories.remoteconfig.RemoteConfigRepositoryImpl
import belterex.flashlight.calls.messages.domain.remoteconfig.RemoteConfigRepository

class IsShowCMPBeforeOptinEnabledUseCase(
    repositoryImpl: RemoteConfigRepositoryImpl
) {

    private val repository: RemoteConfigRepository = repositoryImpl

    suspend fun isShowCmpBeforeOptinEnabled(): Boolean = repository.shouldShowCMPBeforeOptin()
}
