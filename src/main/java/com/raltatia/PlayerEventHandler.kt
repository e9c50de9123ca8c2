/*
 * Keeps a measurement's events in a list and logs its errors; subclasses may override both.
 */
package com.raltatia

import android.util.Log

/** Hears the errors of a running measurement with the time (microseconds into it) they came at. */
open class PlayerEventHandler {
    /** The measurement's events in the order they came ([EventRecord.toJsonArray] writes them). */
    val events = ArrayList<EventRecord>()

    /**
     * Errors are only logged, never added to events.
     */
    open fun reportError(exception: Exception, elapsedMicros: Long) {
        Log.w("PlayerEventHandler", "measurement error at $elapsedMicros us: $exception")
    }

    /** Keeps the event [name] with its [attributes] and the measurement's time ([elapsed]) it came at. */
    open fun recordEvent(name: String, attributes: Array<EventRecord.EventAttribute>?, elapsed: Long) {
        // Appends under the list's own lock; the record's last argument is always 0.
        synchronized(events) { events.add(EventRecord(name, attributes, elapsed, 0)) }
    }
}
