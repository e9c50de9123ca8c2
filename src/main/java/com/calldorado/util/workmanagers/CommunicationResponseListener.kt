/*
 * Handles the answer to the worker's POST. A status of 200 records the network end time, hands the
 * stored events on when any were sent, cuts the kept page down to its body and calls
 * UpgradeUtil.g. Any other status, or any exception, sets the worker's e, so doWork asks for a
 * retry. Every path ends by calling the worker's b, which releases doWork.
 */
package com.calldorado.util.workmanagers

import com.android.volley.Response
import com.calldorado.ui.aftercall.reengagement.database.dao.Bo
import com.calldorado.util.UpgradeUtil
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import unnamed.InvestigationUtil
import unnamed.Logger2

/**
 * The Volley listener of CalldoradoCommunicationWorker (moved here from the merged callback class
 * com.applovin.impl.mediation.debugger.ui.a.g): owner is the worker, data the events sent, state
 * whether to continue, config the request's payload; the response is the HTTP status as a string.
 */
class CommunicationResponseListener(val owner: Any, val data: Any, val state: Any, val config: Any) :
    Response.Listener<Any?> {

    override fun onResponse(response: Any?) {
        // The four constructor values are typed Any and cast back here. A value of another type
        // throws ClassCastException, which the try below does not cover.
        val worker = owner as CalldoradoCommunicationWorker
        val events = data as JSONArray
        val continueProc = state as Ref.BooleanRef
        val payload = config as JSONObject
        val result = response as String
        val companion = CalldoradoCommunicationWorker.i
        try {
            Logger2.log("CalldoradoCommunication", "Volley Response")
            Logger2.log("CalldoradoCommunication", result)
            // A response that is not a number makes toInt throw. The catch below then handles it
            // like an error code.
            if (result.toInt() == 200) {
                InvestigationUtil.saveCurrentTime(
                    worker.c_3, "INVESTIGATION_KEY_NETWORK_COMM_END")
                // Stored events are removed only when this request carried at least one event.
                if (events.length() > 0) {
                    val removedCount = Bo.b(worker.applicationContext).d()

                    Logger2.log(
                        CalldoradoCommunicationWorker::class.java.name,
                        "Events removed:$removedCount"
                    )
                }
                Logger2.log("CalldoradoCommunication",
                    "continueProc=" + continueProc.element
                )
                // d was filled by parseNetworkResponse before this listener ran. A null or empty
                // page skips both the trimming and g.
                val content = worker.d
                if (content != null) {
                    if (content.length != 0) {
                        // Keep only the part between <body> and </body>
                        val start: Int =
                            content.indexOf("<body>", 0) + 6
                        val end: Int =
                            content.indexOf("</body>", start)
                        // If a tag is missing, indexOf gives -1 and substring throws. That lands
                        // in the catch, which sets e.
                        worker.d = content.substring(start, end)
                        worker.e = false
                        UpgradeUtil.g(
                            worker.c_3,
                            payload
                        )
                    }
                }
            } else {
                Logger2.log(
                    "CalldoradoCommunication",
                    "ERROR http response code: $result"
                )
                // Any status other than 200, such as "500", makes doWork return retry.
                worker.e = true
            }
            // This runs after both the 200 and the error branch, and the catch repeats it, so b is
            // called on every path.
            worker.b()
        } catch (ex: java.lang.Exception) {
            Logger2.log(
                "CalldoradoCommunication",
                ex.message
            )
            // Failures inside the 200 branch, such as a page that cannot be cut, also lead to a
            // retry.
            worker.e = true
            worker.b()
        }
    }
}
