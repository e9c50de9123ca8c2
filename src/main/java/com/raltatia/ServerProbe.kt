/*
 * The three constructor values are fixed; only owner changes, and it stays null until a test sets
 * it.
 */
package com.raltatia

/** Holds the download test a server probe reports to ([owner]), with the config, thread probe and settings it was made with. */
class ServerProbe(val config: DownloadConfig, val probe: ThreadProbe, val settings: SdkVersionInfo) {
    var owner: ThroughputDownloadTest? = null
}
