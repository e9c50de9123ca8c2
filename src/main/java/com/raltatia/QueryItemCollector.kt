/*
 * Run with a provider client, it queries the uri sorted by id and appends each mapped row to the
 * shared items list.
 */
package com.raltatia

import android.content.ContentProviderClient
import android.net.Uri

/** Queries the provider and adds each row, mapped by [table], to [items]. */
class QueryItemCollector(
    val uri: Uri,
    val selection: String?,
    val selectionArgs: Array<String>,
    val dataStore: ResolverDataStore,
    val table: EntityTable<*>,
    val items: ArrayList<Any?>,
) : (ContentProviderClient?) -> Unit {
    override fun invoke(provider: ContentProviderClient?) {
        // A null client or cursor adds nothing; use closes the cursor even if mapping a row
        // throws.
        provider?.query(uri, null, selection, selectionArgs, "id")?.use { cursor ->
            while (cursor.moveToNext()) {
                items.add(table.fromCursor(cursor))
            }
        }
    }
}
