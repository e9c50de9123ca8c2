/*
 * Starts lookup and database calls on GlobalScope. Each call returns a Deferred that runs apart
 * from any caller lifecycle and must be awaited to see its result or failure.
 */
package com.calldorado.lookup

import android.content.Context
import com.calldorado.lookup.flow.LookupRequester
import com.calldorado.lookup.remote.coroutines.LookupUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

object DailyInitAppData {

    @JvmStatic
    fun startConcealmentCipher(
        context: Context
    ) = GlobalScope.async {
        // The second argument is true when running outside the app's main process.
        LookupUtils.checkStatus(context, !LookupUtils.isMainProcess(context))
    }

    @JvmStatic
    fun startDistractedDriving(
        context: Context,
        flow: Int,
        items: List<Int>
    ) = GlobalScope.async {
        // Ids are passed as strings, so [3, 14] becomes ["3", "14"].
        LookupRequester.requestLookupBatch(context, flow, items.map(Int::toString), null, null)
    }

    fun dailyMixRequests(context: Context) = GlobalScope.async {
        LookupRequester.requestLookup(context, null)
    }

    fun dropTableIfExistsConversations(
        context: Context
    ) = GlobalScope.async {
        LookupUtils.getCallerDao(
            context,
            !LookupUtils.isMainProcess(context)
        )
    }
}
