/*
 * Preference keys, each mapped to its stored key string through value; two use IABTCF_ names.
 */
package belterex.flashlight.calls.messages.domain.preferences

enum class PreferenceKey(val value: String) {

    CmpAdditionalConsents("IABTCF_AddtlConsent"),

    IsCMPConsentRequired("IsCMPConsentRequired"),

    TCFString("IABTCF_TCString")
}
