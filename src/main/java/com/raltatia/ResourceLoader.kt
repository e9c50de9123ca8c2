/*
 * Reads the display metrics afresh on each call and returns width and height in pixels.
 */
package com.raltatia

import android.content.Context

/** Reads the screen's size in pixels (a video test caps the video at it unless it ignores the screen resolution). */
class ResourceLoader(val context: Context) {
    fun screenWidth(): Int = context.resources.displayMetrics.widthPixels
    fun screenHeight(): Int = context.resources.displayMetrics.heightPixels
}
