/*
 * One shared, nullable context; the last writer wins, and readers must handle null.
 */
package com.raltatia

import android.content.Context

/** The context the running ping job set, for its network checks. */
object AppContextHolder {
    @JvmStatic var context: Context? = null
}
