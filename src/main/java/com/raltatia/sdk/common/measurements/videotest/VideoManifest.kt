/*
 * Plain constants with no fields; their ordinals are NONE 0, HLS 1 and DASH 2.
 */
package com.raltatia.sdk.common.measurements.videotest

/** The manifest a video item names: an HLS playlist, a DASH manifest or none. */
enum class VideoManifest {
    NONE,
    HLS,
    DASH
}
