package com.calldorado.lookup

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.calldorado.lookup.data.config.store.ConfigStore
import com.calldorado.lookup.server.LocalLookupServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A batch lookup as the app's OutLogicHelper calls it, with the lookup server down (the app's path
 * with the server up is OutLogicFromStartTest).
 */
@RunWith(RobolectricTestRunner::class)
class DailyInitAppDataTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun batchLookupWithoutServerFailsAndStoresNothing() = runBlocking {
        val server = LocalLookupServer.start(0)
        ConfigStore(context).serverUrl = server.url()
        server.stop()
        assertTrue(DailyInitAppData.startDistractedDriving(context, 2, listOf(2, 3)).await() is MessageDeliveryReport)
        assertEquals(0, ReminderDb.getInstance(context).query("SELECT COUNT(*) FROM caller", null).use { it.moveToFirst(); it.getInt(0) })
    }
}
