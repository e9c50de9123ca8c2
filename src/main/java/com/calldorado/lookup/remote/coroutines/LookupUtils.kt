/*
 * Wraps a lookup client and a reminder database behind a main-process check. isMainProcess
 * compares the package name with the current process name, found through
 * Application.getProcessName on API 28 and later or by matching this pid among running processes,
 * and caches the answer. The remove flag, which hasActiveStatus derives from not being in the main
 * process, makes status, name and DAO access return early. lookupTask and searchTask return
 * deferred suspend lambdas whose client Outcome toTaskResult maps to TaskSuccess or TaskFailure.
 */
package com.calldorado.lookup.remote.coroutines

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build

import com.calldorado.lookup.ReminderDb
import com.calldorado.lookup.dao.caller.access.reminder.CallerDao
import com.calldorado.lookup.client.LookupCallback
import com.calldorado.lookup.client.LookupClient
import com.calldorado.lookup.core.LookupResponse
import com.calldorado.lookup.core.data.remote.result.Outcome
import com.calldorado.lookup.core.valueOrNull
import com.calldorado.lookup.domain.TaskFailure
import com.calldorado.lookup.domain.TaskSuccess
import com.calldorado.lookup.model.web.WebAppModel
import com.calldorado.lookup.task.api.result.TaskResult

internal object LookupUtils {

    // Computed on the first call and reused; the process name can't change
    // while the process runs.
    @Volatile private var cachedMainProcess: Boolean? = null

    fun isMainProcess(context: Context?): Boolean {
        // Once the cache is filled, context is never read, so hasActiveStatus passing null relies
        // on an earlier call that supplied a real context.
        cachedMainProcess?.let { return it }
        val packageName = context!!.applicationInfo.packageName
        val processName = if (Build.VERSION.SDK_INT >= 28)
            Application.getProcessName()
        else {
            try {
                val pid = android.os.Process.myPid()
                val am = context.applicationContext
                    .getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                // A missing service or an unlisted pid yields null, so the comparison below gives
                // false, and that false is cached too.
                am?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
            } catch (_: Throwable) {
                null
            }
        }
        return (packageName == processName).also { cachedMainProcess = it }
    }

    // 1 when skipped, 8 when the status request fails, 3 when it succeeds.
    suspend fun checkStatus(context: Context?, remove: Boolean): Int {
        return if (remove) {
            1
        }
        else {
            val tempResultStatus7 =
                when (LookupClient.getInstance(context).fetchStatus()) {
                    is Outcome.Failure -> 8
                    is Outcome.Success -> 3
                }
            var resultStatus7 = tempResultStatus7

            resultStatus7
        }
    }

    /**
     * Outside the main process remove is true and checkStatus returns 1, giving false. Inside it,
     * the result is true only when fetchStatus succeeds with 3.
     */
    suspend fun hasActiveStatus(): Boolean =
        checkStatus(null, !isMainProcess(null)) == 3

    suspend fun fetchLookupName(context: Context?, remove: Boolean): String? {
        return if (remove) {
            null
        }
        else {
            val client = LookupClient.getInstance(context)
            val boxedWebAppModel =
                client.fetchWebAppModel().valueOrNull() as WebAppModel?
            val lookupname = boxedWebAppModel?.lookupName()

            lookupname
        }
    }

    // The caller table's DAO; null when skipped outside the main process.
    fun getCallerDao(context: Context?, remove: Boolean): CallerDao? =
        if (remove) null else ReminderDb.getInstance(context!!).getCallerDao()

    /**
     * Nothing runs here. The client is obtained and the query sent only when the returned lambda
     * is invoked.
     */
    fun lookupTask(context: Context, query: String): suspend () -> TaskResult = {
        val client = LookupClient.getInstance(context)
        toTaskResult(client.lookup(query))
    }

    fun searchTask(
        limit: Int,
        context: Context,
        query: String,
        items: List<Any?>,
        onResult: (Any?) -> Unit
    ): suspend () -> TaskResult = {
        val client = LookupClient.getInstance(context)
        val timestamp = System.currentTimeMillis()
        toTaskResult(client.search(items, limit, timestamp, query, LookupCallback(onResult)))
    }

    private fun toTaskResult(outcome: Outcome<*>): TaskResult =
        when (outcome) {
            is Outcome.Failure -> TaskFailure(outcome.error)
            is Outcome.Success -> TaskSuccess(outcome.value as LookupResponse)
        }
}
