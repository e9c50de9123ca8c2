/*
 * Reports the version string of each ExoPlayer dependency, taking the values from the
 * ExoPlayerVersion it was built with.
 */
package com.raltatia

import com.raltatia.sdk.data.task.dependencies.Dependency

/** The version of a job's dependency found at run time ("" when absent). */
class DependencyResolver(val exoPlayerVersion: ExoPlayerVersion) {
    fun getVersion(dependency: Dependency): String? = when (dependency) {
        // Only the core ExoPlayer entry is checked for availability first, and gives an empty
        // string when it is absent. The DASH and HLS entries are read directly.
        Dependency.EXOPLAYER -> if (DependencyChecker.isDependencyAvailable(dependency)) exoPlayerVersion.getVersionName() else ""
        Dependency.EXOPLAYER_DASH -> exoPlayerVersion.getVersion()
        Dependency.EXOPLAYER_HLS -> exoPlayerVersion.getHlsVersion()
    }
}
