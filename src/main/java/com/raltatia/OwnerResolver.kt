/*
 * A Kotlin fun interface, so a lambda can implement it; the owner it returns may be null.
 */
package com.raltatia

/** Finds the owner of a task by its id. */
fun interface OwnerResolver {
    fun resolve(taskId: String): TaskOwner?
}
