/*
 * Receivers kept by type; the operators allow store[type] reads and writes, and a read may yield
 * null.
 */
package com.raltatia

import android.content.BroadcastReceiver
import com.raltatia.sdk.data.receiver.ReceiverType

/** The receivers registered so far, by type. */
interface ReceiverStore {
    operator fun get(type: ReceiverType): BroadcastReceiver?
    operator fun set(type: ReceiverType, receiver: BroadcastReceiver)
    fun remove(type: ReceiverType)
}
