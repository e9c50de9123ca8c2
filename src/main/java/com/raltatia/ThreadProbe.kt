/*
 * Tracks live threads so they can all be interrupted together.
 */
package com.raltatia

import java.util.concurrent.CopyOnWriteArraySet

/** The threads measurement jobs are running on, so that [interruptAll] can stop them. */
class ThreadProbe {
    /**
     * A copy-on-write set, so interruptAll walks a snapshot while threads register or unregister
     * concurrently; duplicates are ignored.
     */
    val threads: MutableSet<Thread> = CopyOnWriteArraySet()

    fun register(thread: Thread) {
        threads.add(thread)
    }

    fun unregister(thread: Thread) {
        threads.remove(thread)
    }

    fun interruptAll() {
        threads.forEach { it.interrupt() }
    }
}
