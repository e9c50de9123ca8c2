/*
 * Checks the event sender end to end against a local recording server. With no base URL a send
 * fails and the event waits in the store's pending list. Once the URL lambda returns the server's
 * address, a metrics event is delivered and a Refresh sends the pending one again. The URL is read
 * through a lambda over a local var, so changing baseUrl between sends takes effect without
 * building a new sender.
 */
package com.calldorado.lookup.report

import com.calldorado.lookup.control.Refresh
import com.calldorado.lookup.core.data.remote.result.Outcome
import com.calldorado.lookup.metrics.Metrics
import com.calldorado.lookup.model.impl.DefaultEmptyImpl
import com.calldorado.lookup.network2.NetworkStateHolder
import com.calldorado.lookup.state.model.Store
import com.calldorado.lookup.tracking.stats.DecipherEvent
import kotlinx.coroutines.runBlocking
import localserver.RecordingServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The reporting: events go to the reporting server its address setting names (a local one here);
 * a report the server did not take is sent again on Refresh.
 */
@RunWith(RobolectricTestRunner::class)
class EventPayloadSenderTest {
    @Test
    fun reportsReachTheLocalServerAndAFailedOneIsSentAgainOnRefresh() = runBlocking {
        val server = RecordingServer()
        // Null at first, so the first send has nowhere to go and must fail.
        var baseUrl: String? = null
        val store = Store()
        val sender = EventPayloadSender(DefaultEmptyImpl(), store, "1", { baseUrl }, { "client" })
        try {
            assertTrue(sender.send(DecipherEvent("draft")) is Outcome.Failure)
            assertEquals(1, store.pending.size)

            baseUrl = server.baseUrl()
            assertTrue(sender.send(NetworkStateHolder(Metrics(1.5, 3.0, 2, 4))) is Outcome.Success<*>)
            assertTrue(server.await("audio_internal", "1.5", 5000).body.contains("3.0"))

            sender.send(Refresh())
            assertEquals("{\"draft_message\":\"draft\"}", server.await("decipherer", "draft", 5000).body)
            assertEquals(0, store.pending.size)
        } finally {
            server.stop()
        }
    }
}
