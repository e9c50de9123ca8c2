/*
 * Chooses one media address by a quality hint.
 */
package com.raltatia

/** Picks the address to play among a page's media addresses: the first naming the [quality] asked, else the first. */
open class VideoFormatSelector {
    /**
     * The match is a case-insensitive substring: quality "720p" picks "b_720P" from ["a_360p",
     * "b_720P"]. An empty list gives null.
     */
    open fun select(urls: List<String>, quality: String): String? =
        urls.firstOrNull { quality.isNotEmpty() && it.contains(quality, ignoreCase = true) } ?: urls.firstOrNull()
}
