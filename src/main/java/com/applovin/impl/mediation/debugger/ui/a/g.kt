package com.applovin.impl.mediation.debugger.ui.a

import android.app.Activity
import com.android.volley.Response
import com.applovin.impl.sdk.o
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity
import com.calldorado.ui.aftercall.reengagement.database.dao.Bo
import com.calldorado.util.UpgradeUtil
import com.calldorado.util.workmanagers.CalldoradoCommunicationWorker
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import unnamed.InvestigationUtil
import unnamed.Logger2

/**
 * Shared callback holder; the meaning of its four values depends on the callback that is invoked.
 */
class g : com.applovin.impl.sdk.utils.b_2.a_2,
    com.applovin.impl.mediation.debugger.ui.d.d.a_2, Response.Listener<Any?> {
    /**
     * The fields are typed Any so one class can serve three callbacks. Each callback casts them to
     * its own types, so an instance built for one callback throws ClassCastException if another
     * callback is invoked on it.
     */
    val owner: Any
    val data: Any
    val state: Any
    val config: Any

    /**
     * The config argument comes second here but is stored in the last field. onClick and
     * onActivityCreated read it back from config.
     */
    constructor(
        owner: a_2,
        config: o,
        data: com.applovin.impl.mediation.debugger.b.a.a_2,
        state: com.applovin.impl.mediation.debugger.b.a.b_2
    ) {
        this.owner = owner
        this.config = config
        this.data = data
        this.state = state
    }
    constructor(owner: Any, data: Any, state: Any, config: Any) {
        this.owner = owner
        this.data = data
        this.state = state
        this.config = config
    }

    override fun onResponse(response: Any?) {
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
            worker.e = true
            worker.b()
        }
    }

    override fun onActivityCreated(activity: Activity) {
        a_2.c(owner as com.applovin.impl.mediation.debugger.ui.d.c,
            data as com.applovin.impl.mediation.debugger.b.a.a_2,
            state as com.applovin.impl.mediation.debugger.b.a.b_2, config as o,
            activity as MaxDebuggerAdUnitDetailActivity)
    }

    override fun onClick(item: com.applovin.impl.mediation.debugger.ui.d.a_2,
                         cell: com.applovin.impl.mediation.debugger.ui.d.c
    ) {
        a_2.b(owner as a_2,
            config as o, data as com.applovin.impl.mediation.debugger.b.a.a_2,
            state as com.applovin.impl.mediation.debugger.b.a.b_2, item, cell)
    }

}
