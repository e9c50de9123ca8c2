package com.raltatia

/** Holds the upload test it reports to ([testListener]), with the config, thread probe and settings it was made with. */
class UploadMeter(val config: UploadConfig, val probe: ThreadProbe, val settings: SettingsBundle) {
    var testListener: ThroughputUploadTest? = null
}
