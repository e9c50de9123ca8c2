/*
 * A pair of callbacks, one for each visibility change; neither gets an argument.
 */
package com.raltatia

/** Told when the host app becomes visible or hidden. */
interface AppVisibilityListener {
    fun onAppVisible()
    fun onAppHidden()
}
