/*
 * Plain mutable holder for a country's name, dial code, code and local flag.
 */
package belterex.flashlight.calls.messages.model

data class Country(
    var name: String? = null,
    var dial_code: String? = null,
    var code: String? = null,
    var isLocalCountry: Boolean = false
)
