/*
 * Consent providers, each paired with a fixed string identifier held in value.
 */
package belterex.flashlight.calls.messages.domain.cmp

enum class AdditionalConsentProvider(val value: String) {

    AppLovin("1301"),

    FaceBook("89")
}
