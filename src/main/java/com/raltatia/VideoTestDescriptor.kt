package com.raltatia

/** The video asked of the remote resolver: the platform, the quality and the platform's resource. */
data class VideoTestDescriptor(val platform: String, val quality: String, val resource: String)
