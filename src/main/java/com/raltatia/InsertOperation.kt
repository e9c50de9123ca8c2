/*
 * A function object that inserts its uri and values through whatever provider client it is given.
 */
package com.raltatia

import android.content.ContentProviderClient
import android.content.ContentValues
import android.net.Uri

/** Inserts one row through the provider; gives the new row's uri. */
class InsertOperation(val uri: Uri, val values: ContentValues) : (ContentProviderClient?) -> Uri? {
    /**
     * A null client means no insert and a null result.
     */
    override fun invoke(provider: ContentProviderClient?): Uri? = provider?.insert(uri, values)
}
