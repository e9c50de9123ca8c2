package com.applovin.impl.mediation.debugger.ui.a

import android.app.Activity
import com.applovin.impl.sdk.o
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity

/**
 * Shared callback holder; the meaning of its four values depends on the callback that is invoked.
 */
class g : com.applovin.impl.sdk.utils.b_2.a_2,
    com.applovin.impl.mediation.debugger.ui.d.d.a_2 {
    /**
     * The fields are typed Any so one class can serve two callbacks (its Volley listener is now
     * com.calldorado.util.workmanagers.CommunicationResponseListener). Each callback casts them to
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
