/*
 * One finished HTTP response; body is null when the response had none.
 */
package com.elnezo.cuebiqsdk.api.generic

import com.elnezo.cuebiqsdk.utils.CaseInsensitiveMap

data class RestClientResponse(
    val code: Int,
    val status: ResponseStatus,
    val headers: CaseInsensitiveMap<String>,
    val body: String?
)
