/*
 * A concurrent map, so saves from several threads need no lock; each save replaces that resource's
 * earlier address.
 */
package com.raltatia

import java.util.concurrent.ConcurrentHashMap

/** The media address last played for each video resource. */
class MediaStore {
    val lastUrls = ConcurrentHashMap<String, String>()

    fun save(resource: String, url: String) {
        lastUrls[resource] = url
    }
}
