/*
 * An AdModel variant that carries only an error message string.
 */
package com.pelririx.android.ads.model.ads

internal data class NoAdAvailable(
    val error: String
) : AdModel
