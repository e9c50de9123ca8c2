package com.raltatia

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import com.raltatia.sdk.data.receiver.ReceiverType

/**
 * Register and unregister [android.content.BroadcastReceiver] objects based on trigger type.
 */
class ReceiverRegistrar(
    application: Application,
    val receiverFactory: ReceiverFactory,
    receiverStore: DefaultReceiverStore,
    val triggerMapper: TriggerReceiverMapper,
    val receivers: List<ReceiverEntry>
) {
    val context = application as Context
    val receiverStore: ReceiverStore = receiverStore

    /**
     * Register the receiver with the application context, using the receiver's own intent filter
     */
    fun registerReceiver(receiver: BroadcastReceiver) {
        "Register ${receiver.javaClass.name}"
        // Every receiver passed here must implement FilteredReceiver. Otherwise the cast throws a
        // ClassCastException, which is not caught.
        val r = receiver as FilteredReceiver
        // An IllegalArgumentException from registration is swallowed and not rethrown to the
        // caller.
        try {
            context.applicationContext.registerReceiver(receiver, r.intentFilter())
        } catch (e: IllegalArgumentException) {
            "Error registering ${receiver.javaClass.name}"
            "$e".toString()
        }
    }

    /**
     * Unregister the receiver from the application context
     */
    fun unregisterReceiver(receiver: BroadcastReceiver) {
        "Unregister ${receiver.javaClass.name}"
        // Unregistering a receiver that is not registered throws an IllegalArgumentException. It
        // is swallowed, so unregistering twice has no further effect.
        try {
            context.applicationContext.unregisterReceiver(receiver)
            "******** Unregister ${receiver.javaClass.name}"
        } catch (e: IllegalArgumentException) {
            "Error unregistering ${receiver.javaClass.name}"
            "$e".toString()
        }
    }

    /**
     * Create and register a [BroadcastReceiver], depending on the trigger type passed in.
     * Does nothing if the receiver has previously been registered.
     */
    fun registerForTrigger(trigger: BaseTrigger) {
        // The store lock covers lookup, creation and registration, so two triggers of the same
        // receiver type register only one receiver.
        synchronized(receiverStore) {
            val triggerType = trigger.triggerType
            val receiverType = TriggerReceiverMapper.toReceiverType(triggerType)
            "$receiverType".toString()
            "$triggerType".toString()
            // Trigger types with no receiver mapping are ignored.
            if (receiverType != null) {
                var receiver = receiverStore[receiverType]
                val prevRegistered = receiver != null
                if (receiver == null) receiver = receiverFactory.create(receiverType)
                if (!prevRegistered) {
                    "Register receiver - ${receiver.javaClass.simpleName}"
                    receiverStore[receiverType] = receiver
                    registerReceiver(receiver)
                }
            }
        }
    }

    /**
     * Unregister and forget the [BroadcastReceiver] for the trigger's type, if one was registered.
     */
    fun unregisterForTrigger(trigger: BaseTrigger) {
        synchronized(receiverStore) {
            val triggerType = trigger.triggerType
            val receiverType = TriggerReceiverMapper.toReceiverType(triggerType)
            if (receiverType != null) {
                val receiver = receiverStore[receiverType]
                if (receiver != null) {
                    // The receiver is removed from the store before unregistering. A later trigger
                    // of this type then creates a fresh receiver even if unregistering fails.
                    receiverStore.remove(receiverType)
                    unregisterReceiver(receiver)
                } else {
                    "$triggerType".toString()
                }
            }
        }
    }

    class ReceiverEntry(receiver: ReceiverInstance, val flags: Int) {
        val receiver: BroadcastReceiver = receiver
    }
}
