/*
 * Builds a CacheStorage for each part of the SDK status, all over one preferences file, each with
 * its own text encoding. Each call creates a new storage. The preferences getter reads
 * current.context with !!, so any call made before ElnezoSDK sets the context throws. Empty
 * strings stand for absent values: an Unavailable id, a NotAnswered consent and an Unknown
 * location.
 */
package com.elnezo.cuebiqsdk.storage

import android.content.Context
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.models.CollectionReceiverStatus
import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.models.consent.CollectionStatus
import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.RegulationConsent
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus
import com.elnezo.cuebiqsdk.models.consent.ServerSynchronizationStatus
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus
import com.elnezo.cuebiqsdk.models.flush.FlushState
import com.elnezo.cuebiqsdk.models.rawmodels.SDKSettingsRawV2
import com.elnezo.cuebiqsdk.models.settings.AppSettings
import com.elnezo.cuebiqsdk.models.settings.SDKSettings
import com.elnezo.cuebiqsdk.models.settings.Settings
import com.google.gson.Gson

/**
 * The storages of the SDK status, all in the preferences "com.elnezo.cuebiqsdk.status".
 */
internal object StandardStorages {

    private val gson = Gson()

    private val preferences
        get() = current.context!!.getSharedPreferences("com.elnezo.cuebiqsdk.status", Context.MODE_PRIVATE)

    /**
     * Enums are stored by name. An unknown name makes valueOf throw when the value is read.
     */
    private fun <T : Enum<T>> enumStorage(key: String, default: T, valueOf: (String) -> T) =
        CacheStorage(preferences, key, default, { it.name }, valueOf)

    /**
     * Pairs with jsonOf: an empty string reads back as NotAnswered, and anything else is parsed as
     * Answered.
     */
    private fun answeredOrNot(json: String): RegulationStatus =
        if (json.isEmpty()) RegulationStatus.NotAnswered else gson.fromJson(json, RegulationStatus.Answered::class.java)

    private fun jsonOf(status: RegulationStatus): String =
        if (status is RegulationStatus.Answered) gson.toJson(status) else ""

    /**
     * Example: Available("abc", Enabled) is stored as "Enabled:abc" and read back by splitting at
     * the first colon. Unavailable is stored as "" and read back as Unavailable.
     */
    fun gaid() = CacheStorage<GAID>(
        preferences, "gaid", GAID.Unavailable,
        { if (it is GAID.Available) "${it.status.name}:${it.gaid}" else "" },
        { if (it.isEmpty()) GAID.Unavailable else GAID.Available(it.substringAfter(':'), GAID.Status.valueOf(it.substringBefore(':'))) }
    )

    fun regulationConsent() = CacheStorage(
        preferences, "regulationConsent", RegulationConsent(RegulationStatus.NotAnswered),
        { jsonOf(it.status) }, { RegulationConsent(answeredOrNot(it)) }
    )

    fun serverSynchronizationStatus() = CacheStorage(
        preferences, "serverSynchronizationStatus",
        ServerSynchronizationStatus(SynchronizedLocationStatus.Unknown, RegulationStatus.NotAnswered),
        {
            // Stored as the location, a bar, then the consent JSON. Known(true) with NotAnswered
            // becomes "true|", and Unknown with NotAnswered becomes "|".
            val location = it.synchronizedLocationStatus
            (if (location is SynchronizedLocationStatus.Known) location.authorized.toString() else "") + "|" +
                jsonOf(it.synchronizedRegulationStatus)
        },
        {
            // Split at the first bar. An empty left part reads as Unknown, and toBoolean turns
            // anything but "true" (in any case) into false.
            val location = it.substringBefore('|')
            ServerSynchronizationStatus(
                if (location.isEmpty()) SynchronizedLocationStatus.Unknown else SynchronizedLocationStatus.Known(location.toBoolean()),
                answeredOrNot(it.substringAfter('|'))
            )
        }
    )

    fun coverage() = enumStorage("coverage", Coverage.Unknown, Coverage::valueOf)

    /**
     * Collection reads as Disabled until a value is stored.
     */
    fun collectionStatus() = enumStorage("collectionStatus", CollectionStatus.Disabled, CollectionStatus::valueOf)

    fun infoList() = CacheStorage(
        preferences, "infoList", InfoList(emptyList()), { gson.toJson(it) }, { gson.fromJson(it, InfoList::class.java) }
    )

    /**
     * Saved as a two-element JSON array: app settings first, SDK settings in raw form second.
     * Decoding reads them back by position, so this order must stay the same on both sides.
     */
    fun settings() = CacheStorage(
        preferences, "settings", Settings(AppSettings("", 0), SDKSettings.default),
        { gson.toJson(arrayOf(gson.toJsonTree(it.appSettings), gson.toJsonTree(SDKSettingsRawV2.fromModel(it.sdkSettings)))) },
        {
            val both = gson.fromJson(it, com.google.gson.JsonArray::class.java)
            Settings(
                gson.fromJson(both[0], AppSettings::class.java),
                gson.fromJson(both[1], SDKSettingsRawV2::class.java).toModel()
            )
        }
    )

    fun flushState() = CacheStorage(
        preferences, "flushState", FlushState(null), { gson.toJson(it) }, { gson.fromJson(it, FlushState::class.java) }
    )

    /**
     * Stored under the key "receiverStatus", with Detached as the default.
     */
    fun collectionReceiver() = enumStorage("receiverStatus", CollectionReceiverStatus.Detached, CollectionReceiverStatus::valueOf)
}
