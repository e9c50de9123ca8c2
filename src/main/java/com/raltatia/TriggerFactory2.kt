/*
 * Turns trigger type values into concrete trigger objects, each built with a dependency fetched
 * from a service locator. createTriggers resolves a list of names against the TriggerType constant
 * names and hands each result to createTrigger. createTrigger picks a trigger class and a variant
 * enum for each case. Grouped cases find the variant enum constant whose triggerType field equals
 * the incoming value. The factory keeps no state besides the locator, so its methods can be called
 * in any order and repeatedly; each call asks the locator for its dependencies again.
 */
package com.raltatia

import com.raltatia.sdk.data.trigger.AppStandbyBucketTriggerType
import com.raltatia.sdk.data.trigger.AudioStateTriggerType
import com.raltatia.sdk.data.trigger.BatteryStateTriggerType
import com.raltatia.sdk.data.trigger.CallStateTriggerType
import com.raltatia.sdk.data.trigger.CellTriggerType
import com.raltatia.sdk.data.trigger.CellularConnectedTriggerType
import com.raltatia.sdk.data.trigger.ConnectionChangedTriggerType
import com.raltatia.sdk.data.trigger.LocationSettingsTriggerType
import com.raltatia.sdk.data.trigger.LocationTriggerType
import com.raltatia.sdk.data.trigger.NetworkConnectedTriggerType
import com.raltatia.sdk.data.trigger.NetworkGenerationTriggerType
import com.raltatia.sdk.data.trigger.PowerStateTriggerType
import com.raltatia.sdk.data.trigger.ScreenStateTriggerType
import com.raltatia.sdk.data.trigger.TriggerType
import com.raltatia.sdk.data.trigger.WifiConnectedTriggerType
import com.raltatia.sdk.data.trigger.WifiOnOffTriggerType
import com.raltatia.sdk.data.trigger.WifiScanTriggerType

/** The trigger types of the task framework have one base. */
typealias Trigger = BaseTrigger

/**
 * The locator is the only field, and every branch of createTrigger reads a dependency from it,
 * either directly or through one of the helper methods below.
 */
class TriggerFactory2(val components: ServiceLocator) {

    /**
     * Returns null only when triggerType is null. Because this when is an expression over a
     * nullable enum with no else branch, Kotlin requires a branch for null and for every
     * TriggerType constant, so adding a constant stops compilation until a branch is added here.
     */
    fun createTrigger(triggerType: TriggerType?): Trigger? {
        return when (triggerType) {
            null -> null

            // APP_LIFECYCLE, APP_FOREGROUND and APP_BACKGROUND all take their helper from
            // getAppLifecycleHelper and differ only in the trigger class built.
            TriggerType.APP_LIFECYCLE -> {
                val appLifecycleHelper = getAppLifecycleHelper()
                AppLifecycleTrigger(appLifecycleHelper)
            }
            // The connected and disconnected cases fetch the same locator dependency; only the
            // CellularConnectedTriggerType variant tells the resulting triggers apart.
            TriggerType.CELLULAR_CONNECTED -> {
                val cellularConnectionTrigger = components.getCellularConnectionTrigger()
                CellularConnectedTrigger(CellularConnectedTriggerType.CONNECTED, cellularConnectionTrigger)
            }
            TriggerType.CELLULAR_DISCONNECTED -> {
                val cellularConnectionTrigger = components.getCellularConnectionTrigger()
                CellularConnectedTrigger(CellularConnectedTriggerType.DISCONNECTED, cellularConnectionTrigger)
            }
            TriggerType.WIFI_CONNECTED -> {
                val wifiConnectionHelper = getWifiConnectionHelper()
                // The SSID matcher is null here and in the disconnected case; only
                // WIFI_CONNECTED_TO_SSID supplies one from the locator.
                WifiConnectedTrigger(WifiConnectedTriggerType.CONNECTED, wifiConnectionHelper, null)
            }
            TriggerType.WIFI_CONNECTED_TO_SSID -> {
                val wifiConnectionHelper = getWifiConnectionHelper()
                val ssidMatcher = components.getSsidMatcher()
                WifiConnectedTrigger(WifiConnectedTriggerType.CONNECTED_TO_SSID, wifiConnectionHelper, ssidMatcher)
            }
            TriggerType.WIFI_DISCONNECTED -> {
                val wifiConnectionHelper = getWifiConnectionHelper()
                WifiConnectedTrigger(WifiConnectedTriggerType.DISCONNECTED, wifiConnectionHelper, null)
            }
            // WIFI_ON and WIFI_OFF share the Wi-Fi state source, and the WifiOnOffTriggerType
            // variant selects the state to match.
            TriggerType.WIFI_ON -> {
                val wifiStateSource = components.getWifiStateSource()
                WifiOnOffTrigger(WifiOnOffTriggerType.ON, wifiStateSource)
            }
            TriggerType.WIFI_OFF -> {
                val wifiStateSource = components.getWifiStateSource()
                WifiOnOffTrigger(WifiOnOffTriggerType.OFF, wifiStateSource)
            }
            TriggerType.POWER_CONNECTED -> {
                val batteryStateListener = components.getBatteryListener()
                PowerStateTrigger(PowerStateTriggerType.CONNECTED, batteryStateListener)
            }
            TriggerType.POWER_DISCONNECTED -> {
                val batteryStateListener = components.getBatteryListener()
                PowerStateTrigger(PowerStateTriggerType.DISCONNECTED, batteryStateListener)
            }
            // Boot and shutdown have no variant enum, so their triggers are built from the locator
            // dependency alone.
            TriggerType.DEVICE_BOOT -> {
                val deviceBootHelper = components.getDeviceBootHelper()
                DeviceBootTrigger(deviceBootHelper)
            }
            TriggerType.DEVICE_SHUTDOWN -> {
                val deviceShutdownTrigger = components.getDeviceShutdownTrigger()
                DeviceShutdownTriggerWrapper(deviceShutdownTrigger)
            }
            TriggerType.BATTERY_LOW -> {
                val appLifecycle = components.getAppLifecycle()
                BatteryLevelTrigger(BatteryStateTriggerType.LOW, appLifecycle)
            }
            TriggerType.BATTERY_OK -> {
                val appLifecycle = components.getAppLifecycle()
                BatteryLevelTrigger(BatteryStateTriggerType.OK, appLifecycle)
            }
            TriggerType.SCREEN_ON -> {
                val phoneStateHelper = components.getPhoneStateHelper()
                ScreenStateTrigger(ScreenStateTriggerType.SCREEN_ON, phoneStateHelper)
            }
            TriggerType.SCREEN_OFF -> {
                val phoneStateHelper = components.getPhoneStateHelper()
                ScreenStateTrigger(ScreenStateTriggerType.SCREEN_OFF, phoneStateHelper)
            }
            TriggerType.ON_CALL -> {
                val locationHelper = components.getLocationHelper()
                CallStateTrigger(CallStateTriggerType.ON_CALL, locationHelper)
            }
            TriggerType.NOT_ON_CALL -> {
                val locationHelper = components.getLocationHelper()
                CallStateTrigger(CallStateTriggerType.NOT_ON_CALL, locationHelper)
            }
            // For these six audio types, first() throws NoSuchElementException if no
            // AudioStateTriggerType constant carries the matching triggerType. For example,
            // AUDIO_NOT_ON_VOIP_CALL resolves to the constant whose triggerType is
            // AUDIO_NOT_ON_VOIP_CALL.
            TriggerType.AUDIO_ON_CALL,
            TriggerType.AUDIO_NOT_ON_CALL,
            TriggerType.AUDIO_ON_TELEPHONY_CALL,
            TriggerType.AUDIO_NOT_ON_TELEPHONY_CALL,
            TriggerType.AUDIO_ON_VOIP_CALL,
            TriggerType.AUDIO_NOT_ON_VOIP_CALL -> {
                // Resolve the audio state variant bound to this trigger type
                val eventType = AudioStateTriggerType.values().first { it.triggerType == triggerType }
                // The helper adds the audio state source from the locator, so all six audio
                // variants share one construction path.
                audioStateTrigger(eventType)
            }
            TriggerType.LOCATION_HAS_IMPROVED -> {
                val source = components.getLocationHasImprovedSource()
                LocationTrigger(LocationTriggerType.LOCATION_HAS_IMPROVED, source)
            }
            TriggerType.LOCATION_EXPIRED -> {
                val source = components.getLocationExpiredSource()
                LocationTrigger(LocationTriggerType.LOCATION_EXPIRED, source)
            }
            // The four location settings cases differ only in the variant passed; the public
            // helper fetches the settings helper for each call.
            TriggerType.LOCATION_ENABLED_MANDATORY -> {
                createLocationSettingsTrigger(LocationSettingsTriggerType.LOCATION_ENABLED_MANDATORY)
            }
            TriggerType.LOCATION_ENABLED_OPTIONAL -> {
                createLocationSettingsTrigger(LocationSettingsTriggerType.LOCATION_ENABLED_OPTIONAL)
            }
            TriggerType.LOCATION_DISABLED_MANDATORY -> {
                createLocationSettingsTrigger(LocationSettingsTriggerType.LOCATION_DISABLED_MANDATORY)
            }
            TriggerType.LOCATION_DISABLED_OPTIONAL -> {
                createLocationSettingsTrigger(LocationSettingsTriggerType.LOCATION_DISABLED_OPTIONAL)
            }
            TriggerType.APP_FOREGROUND -> {
                val appLifecycleHelper = getAppLifecycleHelper()
                AppForegroundTrigger(appLifecycleHelper)
            }
            TriggerType.APP_BACKGROUND -> {
                val appLifecycleHelper = getAppLifecycleHelper()
                AppBackgroundTrigger(appLifecycleHelper)
            }
            TriggerType.APP_BUCKET_ACTIVE,
            TriggerType.APP_BUCKET_WORKING_SET,
            TriggerType.APP_BUCKET_FREQUENT,
            TriggerType.APP_BUCKET_RARE,
            TriggerType.APP_BUCKET_RESTRICTED -> {
                // Resolved in the same way as the audio group: APP_BUCKET_RARE maps to the
                // AppStandbyBucketTriggerType constant whose triggerType is APP_BUCKET_RARE, and a
                // missing mapping throws.
                val bucketType = AppStandbyBucketTriggerType.values().first { it.triggerType == triggerType }
                appStandByBucketTrigger(bucketType)
            }
            TriggerType.TWO_G_CONNECTED,
            TriggerType.TWO_G_DISCONNECTED,
            TriggerType.THREE_G_CONNECTED,
            TriggerType.THREE_G_DISCONNECTED,
            TriggerType.FOUR_G_CONNECTED,
            TriggerType.FOUR_G_DISCONNECTED,
            TriggerType.FIVE_G_CONNECTED,
            TriggerType.FIVE_G_DISCONNECTED,
            TriggerType.FIVE_G_AVAILABLE,
            TriggerType.FIVE_G_MMWAVE_ENABLED,
            TriggerType.FIVE_G_MMWAVE_DISABLED,
            TriggerType.FIVE_G_STANDALONE_CONNECTED,
            TriggerType.FIVE_G_STANDALONE_DISCONNECTED -> {
                // All thirteen generation cases go through one lookup and share the data poller
                // dependency, which is supplied by networkGenerationTrigger.
                val generationType = NetworkGenerationTriggerType.values().first { it.triggerType == triggerType }
                networkGenerationTrigger(generationType)
            }
            TriggerType.CDMA_CELL,
            TriggerType.WCDMA_CELL,
            TriggerType.GSM_CELL,
            TriggerType.NR_CELL,
            TriggerType.LTE_CELL -> {
                // The five cell technologies map to CellTriggerType constants, and each created
                // trigger gets a cell type matcher from the locator.
                val cellTriggerType = CellTriggerType.values().first { it.triggerType == triggerType }
                val cellTypeMatcher = components.getCellTypeMatcher()
                CellTypeTrigger(cellTriggerType, cellTypeMatcher)
            }
            TriggerType.NETWORK_CONNECTED,
            TriggerType.NETWORK_DISCONNECTED -> {
                // NETWORK_CONNECTED and NETWORK_DISCONNECTED resolve to their
                // NetworkConnectedTriggerType constant and share the network connection source.
                val connectedType = NetworkConnectedTriggerType.values().first { it.triggerType == triggerType }
                val source = components.getNetworkConnectionSource()
                NetworkConnectedTrigger(connectedType, source)
            }
            TriggerType.WIFI_SCAN -> {
                val wifiScanHelper = components.getWifiScanHelper()
                // WIFI_SCAN needs no lookup, because it always maps to the WIFI_SCAN_AVAILABLE
                // variant.
                WifiScanTrigger(WifiScanTriggerType.WIFI_SCAN_AVAILABLE, wifiScanHelper)
            }
            TriggerType.CONNECTION_CHANGED -> {
                // Although this is a single case, it still uses first(), which throws if no
                // ConnectionChangedTriggerType constant links back to CONNECTION_CHANGED.
                val changedType = ConnectionChangedTriggerType.values().first { it.triggerType == triggerType }
                val source = components.getConnectionChangedSource()
                ConnectionChangedTrigger(changedType, source)
            }
        }
    }


    /**
     * Names must match enum constant names exactly, including case. For example, ["WIFI_ON",
     * "wifi_on", "BOGUS"] yields one trigger. An empty list yields an empty list. Duplicate names
     * yield separate trigger objects, and output order follows input order. An exception thrown by
     * a failed variant lookup escapes and discards the whole list.
     */
    fun createTriggers(triggers: List<String>): ArrayList<Trigger> {
        val validTriggers = ArrayList<Trigger>()
        triggers.forEach { type ->
            val triggerType = TriggerType.values().find { it.name == type }
            // An unknown name gives a null triggerType, which is passed on so that createTrigger's
            // null branch performs the filtering.
            val trigger = createTrigger(triggerType)

            // Only non-null results are kept, so unrecognised names are dropped without any error.
            trigger?.let { validTriggers.add(it) }
        }
        return validTriggers
    }

    /**
     * Every network generation variant is built with the data poller fetched from the locator at
     * call time.
     */
    private fun networkGenerationTrigger(triggerType: NetworkGenerationTriggerType): NetworkGenerationTrigger {
        val dataPoller = components.getDataPoller()
        return NetworkGenerationTrigger(triggerType, dataPoller)
    }

    /**
     * AppStandbyBucketTrigger takes the locator dependency before the variant, which is the
     * reverse of the argument order used by the other constructors in this file.
     */
    private fun appStandByBucketTrigger(triggerType: AppStandbyBucketTriggerType): AppStandbyBucketTrigger {
        val appBucketTrigger = components.getAppBucketTrigger()
        return AppStandbyBucketTrigger(appBucketTrigger, triggerType)
    }

    /**
     * Wraps the resolved audio variant with the audio state source taken from the locator.
     */
    private fun audioStateTrigger(triggerType: AudioStateTriggerType): AudioStateTrigger {
        val audioStateSource = components.getAudioStateSource()
        return AudioStateTrigger(triggerType, audioStateSource)
    }

    /**
     * This helper is public, unlike the other builders, so callers can create a location settings
     * trigger for a known variant without going through TriggerType.
     */
    fun createLocationSettingsTrigger(triggerType: LocationSettingsTriggerType): LocationSettingsTrigger {
        val locationSettingsHelper = components.getLocationSettingsHelper()
        return LocationSettingsTrigger(triggerType, locationSettingsHelper)
    }

    /**
     * A plain pass-through to the locator, shared by the three app lifecycle branches.
     */
    fun getAppLifecycleHelper(): AppLifecycleHelper {
        val appLifecycleHelper = components.getAppLifecycleHelper()
        return appLifecycleHelper
    }

    /**
     * A plain pass-through to the locator, shared by the three Wi-Fi connection branches.
     */
    fun getWifiConnectionHelper(): WifiConnectionHelper {
        val wifiConnectionHelper = components.getWifiConnectionHelper()
        return wifiConnectionHelper
    }


}
