package belterex.flashlight.calls.messages.domain.cmp.usecases

/**
 * Returns the stored additional consents string, read through the preferences repository.
 */
internal interface GetCMPAdditionalConsentsUseCase {

    fun execute(): String
}
