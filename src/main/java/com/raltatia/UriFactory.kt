/*
 * Builds content-provider URIs for entity tables from one authority string.
 */
package com.raltatia

import android.content.Context
import android.net.Uri

/** The content uri of each table: content://<app package>.raltatia.provider/<table name>. */
class UriFactory(val authority: String) {
    constructor(context: Context) : this(ResolverContentProvider.authorityFor(context))

    fun uriFor(table: EntityTable<*>): Uri = Uri.parse("content://$authority/${table.tableName()}")
}
