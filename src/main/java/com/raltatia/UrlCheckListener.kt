/*
 * Copies a resolved host address onto the test configuration.
 */
package com.raltatia

/** Stores the video host's address the [UrlChecker] found on the test. */
class UrlCheckListener(val testConfig: TestConfig) {
    fun onChecked(ipAddress: String?) {
        // A failed lookup keeps the earlier address.
        if (ipAddress != null) testConfig.ipAddress = ipAddress
    }
}
