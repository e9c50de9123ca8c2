/*
 * Pulls one media address out of a text answer with a regular expression.
 */
package com.raltatia

/** Takes the media address out of a platform's answer the remote resolver passes on (its first match of [pattern], group 1). */
open class VideoInfoExtractor(val pattern: Regex) {
    fun extract(answer: String): String? = pattern.find(answer)?.groupValues?.getOrNull(1)?.replace("\\/", "/")?.replace("\\u0026", "&")
}
