/*
 * Suspending pass-through to the repository's hide-for-updating-users flag; DependencyProvider
 * gives this one instance to every decision use case, alongside isUpdatingUser.
 */
package belterex.flashlight.calls.messages.domain.remoteconfig.usecases

import belterex.flashlight.calls.messages.data.repositories.remoteconfig.RemoteConfigRepositoryImpl
import belterex.flashlight.calls.messages.domain.remoteconfig.RemoteConfigRepository

class IsHideCMPForUpdatingUsersEnabledUseCase(
    repositoryImpl: RemoteConfigRepositoryImpl
) {

    private val repository: RemoteConfigRepository = repositoryImpl

    suspend fun isHideCmpForUpdatingUsersEnabled(): Boolean = repository.shouldHideCMPForUpdatingUser()
}
