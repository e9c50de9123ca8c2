/*
 * Filters media addresses by a regular expression.
 */
package com.raltatia

/** Keeps the addresses that match the configured [rule] (a regular expression; an empty rule keeps all). */
class VideoFormatFilter(val rule: String) {
    /**
     * A rule of only whitespace also keeps every address. The rule may match anywhere in an
     * address, so "mp4" keeps "a.mp4?x=1".
     */
    fun filter(urls: List<String>): List<String> =
        if (rule.isBlank()) urls else Regex(rule).let { pattern -> urls.filter { pattern.containsMatchIn(it) } }
}
