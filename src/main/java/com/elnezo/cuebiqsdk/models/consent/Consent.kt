/*
 * Consent state of the device, and helpers that decide what has changed or must be sent.
 * regulationConsentToSend uses data-class equality, which includes the metadata date, so the same
 * answer given again with a newer date still counts as unsent.
 */
package com.elnezo.cuebiqsdk.models.consent

enum class CollectionStatus { Enabled, Disabled }

enum class Coverage { Unknown, Covered, NotCovered }

/**
 * What was last sent to the server.
 */
data class ServerSynchronizationStatus(
    val synchronizedLocationStatus: SynchronizedLocationStatus,
    val synchronizedRegulationStatus: RegulationStatus
)

data class Consent(
    val gaid: GAID,
    val coverage: Coverage,
    val regulation: RegulationConsent,
    val serverSynchronizationStatus: ServerSynchronizationStatus,
    val collectionStatus: CollectionStatus
)

/**
 * Returns the same instance when the status already matches, and a copy otherwise.
 */
fun Consent.setCollectionEnabledToIfChanged(enabled: Boolean): Consent {
    val newStatus = if (enabled) CollectionStatus.Enabled else CollectionStatus.Disabled
    return if (collectionStatus == newStatus) this else copy(collectionStatus = newStatus)
}

/**
 * The answered regulation consent when the server has not had it yet, else null.
 */
fun regulationConsentToSend(consent: Consent): RegulationStatus.Answered? =
    (consent.regulation.status as? RegulationStatus.Answered)
        ?.takeIf { it != consent.serverSynchronizationStatus.synchronizedRegulationStatus }
