/*
 * toString gives the full media type with its charset, ready to use as a header value.
 */
package com.elnezo.cuebiqsdk.api.generic

enum class StandardMediaType(private val mediaType: String) {
    JSON("application/json; charset=utf-8");

    override fun toString(): String = mediaType
}
