/*
 * Keeps at most one broadcast receiver per receiver type in a HashMap. set replaces any earlier
 * receiver of that type, get gives null when none is stored, and remove of an absent type does
 * nothing.
 */
package com.raltatia

import android.content.BroadcastReceiver
import com.raltatia.sdk.data.receiver.ReceiverType

/** [ReceiverStore] in memory. */
class DefaultReceiverStore : ReceiverStore {
    val receivers = HashMap<ReceiverType, BroadcastReceiver>()

    override fun get(type: ReceiverType): BroadcastReceiver? = receivers[type]

    override fun set(type: ReceiverType, receiver: BroadcastReceiver) {
        receivers[type] = receiver
    }

    override fun remove(type: ReceiverType) {
        receivers.remove(type)
    }
}
