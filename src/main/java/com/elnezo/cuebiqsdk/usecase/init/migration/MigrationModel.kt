/*
 * Carries values from the legacy preferences into the SDK status. readMigrationModel takes a
 * snapshot of the stored values, the two update functions merge the regulation answer and the
 * coverage into a Consent, and migrationUpdate writes that consent and the migration version into
 * the status. The standard operator also receives a function that clears the legacy preferences;
 * it must run after the snapshot is read, or later reads find nothing.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration

import android.content.Context
import com.elnezo.cuebiqsdk.ElnezoSDK
import com.elnezo.cuebiqsdk.api.concrete.async.AsyncMigrationClient
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.consent.Consent
import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import java.util.Date

/**
 * What the legacy preferences held, and the migration version this SDK brings the status to.
 */
internal data class MigrationModel(
    val migrationVersion: Int,
    val payloadToBeFlushed: List<String>?,
    val collectionEnabled: Boolean?,
    val gdprConsent: Boolean?,
    val coverageStatus: Coverage?
)

internal const val CURRENT_MIGRATION_VERSION = 1

internal const val LEGACY_PREFERENCES = "com.elnezo.cuebiqsdk.legacy"

/**
 * current.context must be set before any call, or !! throws.
 */
private fun legacyPreferences() =
    current.context!!.getSharedPreferences(LEGACY_PREFERENCES, Context.MODE_PRIVATE)

internal fun readMigrationModel(): MigrationModel {
    val legacy = legacyPreferences()
    // A key that was never stored gives null, which the update functions treat as nothing to
    // migrate, while a stored false stays false. A coverage string that names no Coverage constant
    // makes valueOf throw IllegalArgumentException.
    return MigrationModel(
        migrationVersion = CURRENT_MIGRATION_VERSION,
        payloadToBeFlushed = legacy.getStringSet("queued_payloads", null)?.toList(),
        collectionEnabled = if (legacy.contains("collection_enabled")) legacy.getBoolean("collection_enabled", false) else null,
        gdprConsent = if (legacy.contains("gdpr_consent")) legacy.getBoolean("gdpr_consent", false) else null,
        coverageStatus = legacy.getString("coverage_status", null)?.let { Coverage.valueOf(it) }
    )
}

/**
 * A legacy answer is taken only when the status holds none yet.
 */
internal fun updateRegulationConsentIfNeededFromMigration(consent: Consent, gdprConsent: Boolean?): Consent =
    if (gdprConsent == null || consent.regulation.status is RegulationStatus.Answered) consent
    else consent.copy(
        regulation = consent.regulation.copy(
            status = RegulationStatus.Answered(
                if (gdprConsent) RegulationStatus.AnswerType.GRANTED else RegulationStatus.AnswerType.DENIED,
                RegulationStatus.Metadata(ElnezoSDK.RegulationConsentFlow.MIGRATION, "", Date())
            )
        )
    )

/**
 * A null coverage leaves the consent as it was.
 */
internal fun updateCoverageFromMigration(consent: Consent, coverageStatus: Coverage?): Consent =
    coverageStatus?.let { consent.copy(coverage = it) } ?: consent

/**
 * Only the consent and the app settings' migrationVersion change.
 */
internal fun SDKStatus.migrationUpdate(newConsent: Consent, migrationModel: MigrationModel): SDKStatus =
    copy(
        consent = newConsent,
        settings = settings.copy(appSettings = settings.appSettings.copy(migrationVersion = migrationModel.migrationVersion))
    )

/**
 * commit writes the cleared preferences before returning and reports whether the write succeeded.
 */
internal fun createStandardMigrationOperator(): MigrationOperator =
    MigrationOperator(
        SDKStatusAccessor.standard,
        AsyncMigrationClient(),
        ::readMigrationModel,
        { legacyPreferences().edit().clear().commit() }
    )
