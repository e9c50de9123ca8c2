/*
 * Compiles the pattern on every call. The pattern must match the whole SSID, and an invalid
 * pattern throws.
 */
package com.raltatia

/** Whether a Wi-Fi SSID matches a task's SSID pattern (TaskItemConfig.wifiSsidRegex); no pattern matches none. */
class SsidMatcher {
    fun matches(ssid: String?, pattern: String?): Boolean = ssid != null && pattern != null && Regex(pattern).matches(ssid)
}
