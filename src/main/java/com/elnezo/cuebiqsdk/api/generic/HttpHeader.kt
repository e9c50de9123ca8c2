/*
 * Models outgoing HTTP headers as a closed set of cases. Each case fixes its wire name in the
 * constructor and holds the raw data that the value property renders for sending.
 */
package com.elnezo.cuebiqsdk.api.generic

sealed class HttpHeader(val name: String) {
    data class Accept(val mediaType: StandardMediaType) : HttpHeader("accept")
    data class ContentType(val mediaType: StandardMediaType) : HttpHeader("content-type")
    /**
     * The wire name differs from the class name, so code matching on name must use this string.
     */
    data class ElnezoAuth(val appKey: String) : HttpHeader("x-beintoo-auth")
    data class PackageName(val packageName: String) : HttpHeader("x-elnezo-package")
    /**
     * This is the only name here written in mixed case; HTTP header names compare
     * case-insensitively.
     */
    data class IfNoneMatch(val etag: String) : HttpHeader("If-None-Match")
    data class IpHeader(val ip: String) : HttpHeader("x-forwarded-for")

    /**
     * Accept and ContentType render their media type through mediaType. Every other header sends
     * its stored string unchanged.
     */
    val value: String
        get() = when (this) {
            is Accept -> mediaType.toString()
            is ContentType -> mediaType.toString()
            is PackageName -> packageName
            is ElnezoAuth -> appKey
            is IfNoneMatch -> etag
            is IpHeader -> ip
        }
}
