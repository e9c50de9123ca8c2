/*
 * Lets registration code take the IntentFilter from the receiver itself.
 */
package com.raltatia

import android.content.IntentFilter

/** A receiver that knows the broadcasts it is registered for. */
interface FilteredReceiver {
    fun intentFilter(): IntentFilter
}
