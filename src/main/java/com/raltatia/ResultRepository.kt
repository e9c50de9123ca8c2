/*
 * Each save replaces any string already kept under the same run id, and a null argument leaves the
 * map as it was. Concurrent maps let saves and reads run on different threads.
 */
package com.raltatia

import java.util.concurrent.ConcurrentHashMap

/** The traffic samples and player events of the video tests, kept by the id of the run they belong to. */
class ResultRepository {
    val traffic = ConcurrentHashMap<Long, String>()
    val events = ConcurrentHashMap<Long, String>()

    fun saveTraffic(taskId: Long, samples: String?) {
        if (samples != null) traffic[taskId] = samples
    }

    fun saveEvents(taskId: Long, playerEvents: String?) {
        if (playerEvents != null) events[taskId] = playerEvents
    }
}
