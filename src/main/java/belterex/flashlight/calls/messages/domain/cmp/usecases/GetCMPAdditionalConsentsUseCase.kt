/*
 * Contract with no parameters that returns the stored additional-consents value as a String.
 */
package belterex.flashlight.calls.messages.domain.cmp.usecases

interface GetCMPAdditionalConsentsUseCase {

    fun execute(): String
}
