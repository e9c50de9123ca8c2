package com.calldorado.lookup

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.calldorado.lookup.client.LookupClient
import com.calldorado.lookup.data.config.store.ConfigStore
import com.calldorado.lookup.server.LocalLookupServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Calls DailyInitAppData as the app's OutLogicHelper does, against the local lookup server.
 */
@RunWith(RobolectricTestRunner::class)
class DailyInitAppDataTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = LocalLookupServer.start(0)

    @Before
    fun pointClientAtLocalServer() {
        LookupClient.instance = null
        ReminderDb.instance = null
        ConfigStore(context).serverUrl = server.url()
    }

    @After
    fun stop() {
        ReminderDb.instance?.close()
        server.stop()
    }

    private fun callerRows(): Int =
        ReminderDb.getInstance(context).query("SELECT COUNT(*) FROM caller", null).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun statusCheckReachesServerAndStoresItsAnswer() = runBlocking {
        assertEquals(3, DailyInitAppData.startConcealmentCipher(context).await())
        assertTrue(server.requests.single().startsWith("GET /status?package=" + context.packageName))
        assertTrue(ConfigStore(context).status!!.contains("\"status\":\"active\""))
    }

    @Test
    fun batchLookupStoresRowsAndDeleteFlowClearsThem() = runBlocking {
        assertTrue(DailyInitAppData.startDistractedDriving(context, 2, listOf(2, 3)).await() is FontColorConstant)
        assertEquals(2, callerRows())

        assertTrue(DailyInitAppData.startDistractedDriving(context, 1, listOf(2, 3)).await() is FontColorConstant)
        assertEquals(0, callerRows())
    }

    @Test
    fun batchLookupWithoutServerFailsAndStoresNothing() = runBlocking {
        server.stop()
        assertTrue(DailyInitAppData.startDistractedDriving(context, 2, listOf(2, 3)).await() is MessageDeliveryReport)
        assertEquals(0, callerRows())
    }
}
