/*
 * Checks that the batch lookup fails cleanly when no usable lookup server answers. It runs once
 * with the server stopped, so connections are refused, and once against a local page that answers
 * every request with 200 and HTML instead of JSON. In both cases the awaited result must be a
 * MessageDeliveryReport. The caller table must stay empty and no lookup name may be found.
 */
package com.calldorado.lookup

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.calldorado.lookup.data.config.store.ConfigStore
import com.calldorado.lookup.remote.coroutines.LookupUtils
import com.calldorado.lookup.server.LocalLookupServer
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * A batch lookup as the app's OutLogicHelper calls it, with the lookup server down (the app's path
 * with the server up is OutLogicFromStartTest).
 */
@RunWith(RobolectricTestRunner::class)
class DailyInitAppDataTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun batchLookupWithoutServerFailsAndStoresNothing() = runBlocking {
        // Port 0 takes any free port. Stopping the server right after its URL is stored leaves an
        // address nobody listens on.
        val server = LocalLookupServer.start(0)
        ConfigStore(context).serverUrl = server.url()
        server.stop()
        // Flow 2 with keys 2 and 3, the same batch the app's start requests in
        // OutLogicFromStartTest.
        assertTrue(DailyInitAppData.startDistractedDriving(context, 2, listOf(2, 3)).await() is MessageDeliveryReport)
        // use closes the cursor after the single count row is read.
        assertEquals(0, ReminderDb.getInstance(context).query("SELECT COUNT(*) FROM caller", null).use { it.moveToFirst(); it.getInt(0) })
    }

    @Test
    fun captivePortalPageInsteadOfJsonIsAFailedLookup() = runBlocking {
        // A Wi-Fi login page answers every request with 200 and its own HTML.
        val portal = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every path gets the same HTML with status 200 and its exact length. Closing the response
        // body completes the exchange.
        portal.createContext("/") { exchange ->
            val page = "<html><body>Sign in to the Wi-Fi</body></html>".toByteArray()
            exchange.sendResponseHeaders(200, page.size.toLong())
            exchange.responseBody.use { it.write(page) }
        }
        portal.start()
        try {
            // The portal's real port, read after start because it was bound to port 0.
            ConfigStore(context).serverUrl = "http://127.0.0.1:" + portal.address.port + "/"
            // The delete flow as OutLogicHelper awaits it.
            assertTrue(DailyInitAppData.startDistractedDriving(context, 1, listOf(2, 3)).await() is MessageDeliveryReport)
            // An HTML body must not yield a lookup name.
            assertNull(LookupUtils.fetchLookupName(context, false))
        } finally {
            // Stops with no delay, so the port is freed even when an assertion above failed.
            portal.stop(0)
        }
    }
}
