/*
 * An action that takes no input and returns nothing; calling run performs it.
 */
package com.raltatia

/** One thing the task SDK is asked to do (consent, visibility, collection on/off). */
interface Command {
    fun run()
}
