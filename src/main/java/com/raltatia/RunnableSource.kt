/*
 * Being a fun interface, it can be given as a lambda that returns the run or null.
 */
package com.raltatia

/** Gives the run in progress, if any. */
fun interface RunnableSource {
    fun current(): CancellableRunnable?
}
