/*
 * Sends each named analytics event at most once per app version code.
 */
package com.calldorado.inappupdate

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.calldorado.doralytics.sdk.DoraSDK

class InAppUpdateLogHelper(context: Context, private val versionCode: Long) {
    private val preferences : SharedPreferences = context.getSharedPreferences("IN_APP_UPDATE_PREFERENCES", Context.MODE_PRIVATE)

    fun sendEventOnce(logPoint: String) {
        // Each log point's key stores the version code it was last sent for.
        val lastVersionCode = preferences.getLong(logPoint, 0L)
        // Example: with version 42, the first call sends and stores 42, and later calls skip until
        // the version changes.
        if(lastVersionCode != versionCode){
            Log.d("InAppUpdateLogHelper", "Log point: $logPoint was send")
            DoraSDK.sendEvent(logPoint, "IN_APP_UPDATE_LIB")
            preferences.edit().putLong(logPoint, versionCode).apply()
        }
    }

}
