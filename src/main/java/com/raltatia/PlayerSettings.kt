package com.raltatia

/** The video player's settings: whether the video's size may exceed the screen's. */
data class PlayerSettings(val ignoreDeviceScreenResolution: Boolean = false)
