/*
 * The volatile flags make a visibility change visible at once on every thread, and the listeners
 * list holds the listeners to tell.
 */
package com.raltatia

/** Whether the host app is visible, and whether it has been visible or hidden since the SDK started. */
class AppVisibilityState {
    @Volatile var isAppVisible = false
    @Volatile var hasBeenVisible = false
    @Volatile var hasBeenHidden = false
    val listeners = ArrayList<AppVisibilityListener>()
}
