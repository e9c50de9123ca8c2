/*
 * Creates one connectivity provider, one network client and one response parser that video address
 * getters can share.
 */
package com.raltatia

import android.content.Context

/** What the video address getters share: the connection state, the HTTP client and the page parser. */
class VideoResourceFactory(context: Context, probe: ThreadProbe) {
    val networkStateRepository = ConnectivityProvider(context)
    val httpClient = NetworkProbe(probe)
    val responseParser = ResponseParser()
}
