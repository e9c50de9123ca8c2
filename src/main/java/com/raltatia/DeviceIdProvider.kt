package com.raltatia

class DeviceIdProvider(
    storeBase: StoreBase,
    val helper: Helper
) {

    val preferences: KeyValueStore = storeBase

    /**
     * Returns the stored device ID. If there is none yet, one is built from the current time
     * and a random alphanumeric suffix, stored and returned.
     */
    fun getDeviceId(): String {
        // An empty stored string counts as missing, so a new ID of the form <millis>_<random
        // alphanumeric> is generated and stored over it.
        return preferences.get("DEVICE_ID_TIME")?.takeIf { it.isNotEmpty() }
            ?.also { "Device id - $it" }
            ?: run {
                "${System.currentTimeMillis()}_${Randoms.randomAlphaNumeric()}"
                    .also { "Generate device id - $it" }
                    .also { preferences.put("DEVICE_ID_TIME", it) }
            }
    }
}
