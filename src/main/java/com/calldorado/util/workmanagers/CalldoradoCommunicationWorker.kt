/*
 * A WorkManager job that posts the device id and the stored events as JSON, then blocks until the
 * answer has been handled. doWork builds a private Volley queue, sends one POST and waits on a
 * latch. parseNetworkResponse keeps the raw page in d, and CommunicationResponseListener checks
 * the status string. Every outcome ends in b, which opens the latch, and e then decides between
 * retry and success.
 */
package com.calldorado.util.workmanagers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.android.volley.ExecutorDelivery
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import com.android.volley.toolbox.StringRequest
import com.calldorado.CalldoradoApplication
import com.calldorado.ui.aftercall.reengagement.database.dao.Bo
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The core's communication with its server: posts {"device_id", "events"} (the stored re-engagement
 * events) to DeviceConfig.communicationServerUrl (a setting, empty = no exchange). The answer page
 * is kept in [d]; CommunicationResponseListener keeps its body and sets [e] when the exchange failed.
 */
class CalldoradoCommunicationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    companion object i

    val c_3: Context = context
    var d: String? = null
    var e = false
    /**
     * Count of one, opened by b. Further countDown calls leave it at zero, so a second call to b
     * does no harm.
     */
    private val finished = CountDownLatch(1)

    override fun doWork(): Result {
        val url = CalldoradoApplication.getInstance(c_3).configs.getDeviceConfig().communicationServerUrl
        // With no server address set, the job ends as a success without touching the network, so
        // WorkManager does not retry it.
        if (url.isNullOrEmpty()) return Result.success()
        val events = Bo.b(applicationContext).getEvents()
        val payload = JSONObject().put("device_id", CalldoradoApplication.getInstance(c_3).configs.getDeviceConfig().getDeviceId())
            .put("events", events)
        // The queue has one network thread, no cache, and delivers on its own executor rather than
        // the main thread. This lets the callbacks run while doWork blocks its own thread on the
        // latch.
        val queue = RequestQueue(NoCache(), BasicNetwork(HurlStack() as BaseHttpStack), 1, ExecutorDelivery(Executors.newSingleThreadExecutor()))
        val listener = CommunicationResponseListener(this, events, Ref.BooleanRef(), payload)
        queue.add(object : StringRequest(Request.Method.POST, url, { listener.onResponse(it) }, { e = true; b() }) {
            override fun getBody() = payload.toString().toByteArray()
            override fun getBodyContentType() = "application/json"
            override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
                // This runs before the listener, on Volley's network thread, so worker.d already
                // holds the whole page when onResponse reads it. The success value is only the
                // status code, such as "200".
                d = String(response.data)
                return Response.success(response.statusCode.toString(), HttpHeaderParser.parseCacheHeaders(response))
            }
        })
        queue.start()
        // If no callback arrives within 60 seconds, the wait simply ends. e is then still false
        // and the job reports success.
        finished.await(60, TimeUnit.SECONDS)
        queue.stop()
        return if (e) Result.retry() else Result.success()
    }

    /** The exchange is over (answered or failed). */
    fun b() {
        finished.countDown()
    }
}
