/*
 * Each call makes a new receiver with the map's current source for that type, or null when the map
 * has none.
 */
package com.raltatia

import android.content.BroadcastReceiver
import com.raltatia.sdk.data.receiver.ReceiverType

/** Creates the receiver of a [ReceiverType], wired to the trigger source that type feeds (EnableCollectionCommand adds each task trigger's source). */
class ReceiverFactory(val sources: MutableMap<ReceiverType, NetworkTrigger>) {
    fun create(receiverType: ReceiverType): BroadcastReceiver = TriggerSourceReceiver(receiverType, sources[receiverType])
}
