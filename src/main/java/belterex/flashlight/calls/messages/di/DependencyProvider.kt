/*
 * Builds the consent and remote-config use cases once and hands them out through a stored
 * instance. The init block creates one remote config repository and one preferences repository and
 * shares each among the use cases that need them. Whether the app was updated over an earlier
 * install is worked out once from package info and passed as a fixed value into every decision use
 * case. getInstance returns the stored provider, building one from FlashApplication.instance if
 * none exists yet.
 */
package belterex.flashlight.calls.messages.di

import belterex.flashlight.calls.messages.FlashApplication
import belterex.flashlight.calls.messages.data.cmp.CMPResultTranslatorImpl
import belterex.flashlight.calls.messages.data.cmp.usecases.GetAdditionalConsentsFromStringResultUseCaseImpl
import belterex.flashlight.calls.messages.data.cmp.usecases.GetCMPAdditionalConsentsUseCaseImpl
import belterex.flashlight.calls.messages.data.cmp.usecases.IsConsentRequiredUseCaseImpl
import belterex.flashlight.calls.messages.data.preferences.PreferencesRepositoryImpl
import belterex.flashlight.calls.messages.data.repositories.remoteconfig.RemoteConfigRepositoryImpl
import belterex.flashlight.calls.messages.domain.remoteconfig.usecases.FetchRemoteConfigDataUseCase
import belterex.flashlight.calls.messages.domain.remoteconfig.usecases.IsCmpEnabledUseCase
import belterex.flashlight.calls.messages.domain.remoteconfig.usecases.IsHideCMPForUpdatingUsersEnabledUseCase
import belterex.flashlight.calls.messages.domain.remoteconfig.usecases.IsShowCMPAfterOptinEnabledUseCase
import belterex.flashlight.calls.messages.domain.remoteconfig.usecases.IsShowCMPBeforeOptinEnabledUseCase
import belterex.flashlight.calls.messages.presentation.base.cmp.usecases.ShouldAllowPersonalisedAdsUseCase
import belterex.flashlight.calls.messages.presentation.base.cmp.usecases.ShouldCMPPreloadUseCase
import belterex.flashlight.calls.messages.presentation.base.cmp.usecases.ShouldShowCMPAfterOptinUseCase
import belterex.flashlight.calls.messages.presentation.base.cmp.usecases.ShouldShowCMPOptionInMenuUseCase
import belterex.flashlight.calls.messages.presentation.splash.usecases.PrepareSplashScreenStateUseCase

internal class DependencyProvider (application: FlashApplication) {

    /**
     * For a property whose name starts with "is", Kotlin names the getter after the property
     * itself; this annotation makes Java callers see getIsConsentRequiredUseCase instead.
     */
    @get:JvmName("getIsConsentRequiredUseCase")
    val isConsentRequiredUseCase: IsConsentRequiredUseCaseImpl

    val prepareSplashScreenStateUseCase: PrepareSplashScreenStateUseCase

    val shouldCMPPreloadUseCase: ShouldCMPPreloadUseCase

    val shouldShowCMPAfterOptinUseCase: ShouldShowCMPAfterOptinUseCase

    val shouldAllowPersonalisedAdsUseCase: ShouldAllowPersonalisedAdsUseCase

    val shouldShowCMPOptionInMenuUseCase: ShouldShowCMPOptionInMenuUseCase

    val fetchRemoteConfigDataUseCase: FetchRemoteConfigDataUseCase

    init {

        // REMOTE CONFIG

        val remoteConfigRepository = RemoteConfigRepositoryImpl()

        // The four flag use cases and fetchRemoteConfigDataUseCase all wrap this one repository
        // object, so a fetch acts on the same instance the flag checks read.
        val isHideCMPForUpdatingUsersEnabledUseCase = IsHideCMPForUpdatingUsersEnabledUseCase(remoteConfigRepository)

        val isCmpEnabledUseCase = IsCmpEnabledUseCase(remoteConfigRepository)

        val isShowCMPBeforeOptinEnabledUseCase = IsShowCMPBeforeOptinEnabledUseCase(remoteConfigRepository)

        val isShowCMPAfterOptinEnabledUseCase = IsShowCMPAfterOptinEnabledUseCase(remoteConfigRepository)

        // One preferences repository backs both the additional-consents reader and
        // isConsentRequiredUseCase.
        val preferencesRepository = PreferencesRepositoryImpl(application)

        val getAdditionalConsentsUseCase = GetCMPAdditionalConsentsUseCaseImpl(preferencesRepository)

        val cmpResultTranslator = CMPResultTranslatorImpl()

        val getAdditionalConsentsFromStringResultUseCase = GetAdditionalConsentsFromStringResultUseCaseImpl(cmpResultTranslator)

        // Assigned ahead of the splash state use case below, because Kotlin rejects reading a val
        // property in init before it is assigned.
        this.isConsentRequiredUseCase = IsConsentRequiredUseCaseImpl(preferencesRepository)

        this.fetchRemoteConfigDataUseCase = FetchRemoteConfigDataUseCase(remoteConfigRepository)

        // Whether this install was updated over an earlier one (install and last-update times
        // differ, the test MainActivity uses), the user the cmp_hide_for_banked_users flag spares.
        // Evaluated here at construction and passed in as a fixed value; later calls do not
        // recheck it.
        val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
        // Example: on a fresh install both times are equal, giving false; once an update changes
        // lastUpdateTime, this gives true.
        val isUpdatingUser = packageInfo.firstInstallTime != packageInfo.lastUpdateTime

        // Every use case from here down takes isUpdatingUser and the hide-for-updating-users flag
        // use case; only this one also gets the before-optin flag and the consent-required check.
        this.prepareSplashScreenStateUseCase = PrepareSplashScreenStateUseCase(
            isUpdatingUser,
            isShowCMPBeforeOptinEnabledUseCase,
            isHideCMPForUpdatingUsersEnabledUseCase,
            isCmpEnabledUseCase,
            isConsentRequiredUseCase
        )


        // Preload and after-optin display are built from the same three inputs.
        this.shouldCMPPreloadUseCase = ShouldCMPPreloadUseCase(
            isUpdatingUser,
            isShowCMPAfterOptinEnabledUseCase,
            isHideCMPForUpdatingUsersEnabledUseCase
        )

        this.shouldShowCMPAfterOptinUseCase = ShouldShowCMPAfterOptinUseCase(
            isUpdatingUser,
            isShowCMPAfterOptinEnabledUseCase,
            isHideCMPForUpdatingUsersEnabledUseCase
        )

        // The only consumer of the two additional-consents use cases built above.
        this.shouldAllowPersonalisedAdsUseCase = ShouldAllowPersonalisedAdsUseCase(
            isUpdatingUser,
            isCmpEnabledUseCase,
            getAdditionalConsentsUseCase,
            getAdditionalConsentsFromStringResultUseCase,
            isHideCMPForUpdatingUsersEnabledUseCase
        )

        this.shouldShowCMPOptionInMenuUseCase = ShouldShowCMPOptionInMenuUseCase(
            isUpdatingUser,
            isCmpEnabledUseCase,
            isHideCMPForUpdatingUsersEnabledUseCase
        )

        // Every construction, not only those made by getInstance, replaces the stored instance, so
        // getInstance returns the most recently built provider.
        instance = this
    }

    companion object {

        private var instance: DependencyProvider? = null

        fun getInstance(): DependencyProvider {

            // Copied to a local because Kotlin cannot smart-cast a mutable property after a null
            // check.
            val safeInstance = instance

            return if (safeInstance != null) {

                safeInstance
            }
            else {

                // Needs FlashApplication.instance to be available on the first call; the new
                // provider is stored so later calls reuse it.
                DependencyProvider(FlashApplication.instance).also {

                    instance = it
                }
            }
        }
    }
}
