/*
 * Contract for writing and reading whether consent is required; DependencyProvider builds it on
 * the preferences repository.
 */
package belterex.flashlight.calls.messages.domain.cmp.usecases

interface IsConsentRequiredUseCase {

    fun setConsentRequired(value: Boolean)

    fun get(): Boolean
}
