/*
 * Opens a fresh POST connection to the stored URL each time one is asked for.
 */
package com.raltatia

import java.net.HttpURLConnection
import java.net.URL

/** The legacy upload test's body: a POST to [url] whose data the test writes (10 s connect and read timeouts, chosen). */
class HttpUploadBody(private val url: String) : WriteBody {
    override fun openConnection(): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.connectTimeout = 10000
        connection.readTimeout = 10000
        return connection
    }

    /**
     * Parses the URL again on each call and gives its host part; a malformed URL throws
     * MalformedURLException.
     */
    override fun getName(): String = URL(url).host

    override fun getUrl(): String = url
}
