package com.raltatia

import android.content.Context
import com.raltatia.sdk.data.job.JobType
import com.raltatia.sdk.data.task.dependencies.Dependency

class DependencyChecker(val context: Context) {

    /**
     * Determine whether every Job of the task has all required dependencies.
     * @return whether all Job dependencies exist
     */
    fun hasRequiredDependencies(task: Filter): Boolean {
        // Checking stops at the first missing dependency. A task with no jobs, or only jobs
        // without dependencies, passes.
        var requirementsNotMet = false
        for (i in task.subtasks) {
            val dependency =
                when (i.cancelJob()) {
                    // Only video jobs have a dependency: the ExoPlayer classes must be loadable.
                    JobType.VIDEO.name -> listOf(Dependency.EXOPLAYER)
                    else -> emptyList()
                }
            for (j in dependency) {
                if (!isDependencyAvailable(j)) {
                    requirementsNotMet = true
                    break
                }
            }
            if (requirementsNotMet) break
        }
        return !requirementsNotMet
    }

    companion object {
        /**
         * Check to see if a required dependency's class can be loaded.
         * @param dependency required dependency
         * @return whether the given dependency exists
         */
        fun isDependencyAvailable(dependency: Dependency): Boolean {
            return try {
                // Class.forName also initialises the class, so its static initialiser runs on the
                // first check.
                Class.forName(dependency.className())
                return true
            } catch (e: ClassNotFoundException) {
                "ClassNotFoundException, Dependency is missing: ${dependency.className()}"
                false
            } catch (e: NoClassDefFoundError) {
                "NoClassDefFoundError, Dependency is missing: ${dependency.className()}"
                false
            }
        }
    }
}
