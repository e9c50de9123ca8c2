/*
 * Translation outcome: one personalised-ads flag and a mutable list of in-app consent strings.
 */
package belterex.flashlight.calls.messages.domain.cmp.entities

data class AdditionalConsentsResultEntity(

    val allowPersonalisedAdsInCdo: Boolean,

    val inAppConsentsGiven: ArrayList<String>
)
