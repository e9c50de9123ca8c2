/*
 * Resolves a URL's host name to an IP address on an AsyncTask, then hands the result to a listener
 * on the main thread.
 */
package com.raltatia

import android.net.Uri
import android.os.AsyncTask
import java.net.InetAddress

/** Looks up the address of a video's host in the background. */
object UrlChecker {
    @Suppress("DEPRECATION")
    class CheckTask(val listener: UrlCheckListener) : AsyncTask<String, Void, String?>() {
        /**
         * Only the first URL is used. Any failure, including no URL given or an unknown host,
         * yields null.
         */
        override fun doInBackground(vararg urls: String): String? = try {
            InetAddress.getByName(Uri.parse(urls[0]).host).hostAddress
        } catch (e: Exception) {
            null
        }

        override fun onPostExecute(ipAddress: String?) {
            listener.onChecked(ipAddress)
        }
    }
}
