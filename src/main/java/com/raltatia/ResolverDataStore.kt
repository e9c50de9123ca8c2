/*
 * Stores EntityTable rows through a content provider, mapping each table to a URI with the
 * factory. Every operation goes through runWithProvider, which frees the client and turns any
 * exception into null, so callers fall back to 0, null or an empty list. Deletes call
 * notifyChanged afterwards, even when the delete fails. Filters come from buildWhereClause and
 * buildInClause.
 */
package com.raltatia

import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class ResolverDataStore(
    val resolver: ContentResolver,
    val uriFactory: UriFactory,
    val sdkVersion: SdkVersionInfo,
    val logger: Logger2,
) : DataStore {

    /**
     * The insert's outcome is discarded, and unlike the deletes, no change notification is sent.
     */
    override fun insert(table: EntityTable<*>, values: ContentValues) {
        uriFactory.uriFor(table).let { uri ->
            runWithProvider(resolver, uri, InsertOperation(uri, values))
        }
    }

    /**
     * Empty ids return 0 before any provider call, which also keeps buildInClause from reading
     * ids[0].
     */
    override fun deleteWhere(table: EntityTable<*>, column: String, ids: List<Any>) =
        if (ids.isNotEmpty()) {
            val uri = uriFactory.uriFor(table)
            val selection = column.buildInClause(ids)
            runWithProvider(resolver, uri) { it?.delete(uri, selection, null) ?: 0 }
                .also { table.notifyChanged() } ?: 0
        } else {
            0
        }

    /**
     * queryDistinct calls TaskIdCollector once per distinct task_id row that matches the keys and
     * args filter, and hands it the returned list.
     */
    override fun getTaskIds(
        table: EntityTable<*>,
        keys: List<String>,
        args: List<String>,
    ) = arrayListOf<Any?>().also { victims ->
        table.queryDistinct("task_id", keys, args, TaskIdCollector(table, victims))
    }

    override fun queryItems(table: EntityTable<*>, keys: List<String>, args: List<String>) =
        arrayListOf<Any?>().also { items ->
            val uri = uriFactory.uriFor(table)
            // Null when keys or args are empty, so the whole table is queried.
            val selection = keys.buildWhereClause(args)
            val selectionArgs = args.toTypedArray()
            runWithProvider(
                resolver,
                uri,
                QueryItemCollector(uri, selection, selectionArgs, this, table, items)
            )
        }

    /**
     * Only the first matching row is mapped. An empty cursor, a missing client or a thrown error
     * gives null, and use closes the cursor.
     */
    override fun getById(table: EntityTable<*>, id: Long) =
        uriFactory.uriFor(table).let { uri ->
            runWithProvider(resolver, uri) { provider ->
                provider?.query(uri, null, "id=?", arrayOf(id.toString()), null)
            }?.use {
                if (it.moveToFirst()) table.fromCursor(it) else null
            }
        }

    override fun deleteAll(table: EntityTable<*>) =
        uriFactory.uriFor(table).let { uri ->
            "Delete all items uri: $uri"
            runWithProvider(resolver, uri) { provider ->
                provider?.delete(uri, null, null) ?: 0
            }
        }.also { table.notifyChanged() } ?: 0

    override fun deleteByIds(table: EntityTable<*>, ids: List<Any>) =
        if (ids.isNotEmpty()) {
            val uri = uriFactory.uriFor(table)
            val selection = "id".buildInClause(ids)
            runWithProvider(resolver, uri) { provider ->
                provider?.delete(uri, selection, null) ?: 0
            }.also { table.notifyChanged() } ?: 0
        } else {
            0
        }

    /**
     * Only strictly older rows are deleted: a cutoff of 1000 deletes a row at 999 and keeps one at
     * 1000.
     */
    override fun deleteOlderThan(table: EntityTable<*>, timeCutoff: Long) =
        uriFactory.uriFor(table).let { uri ->
            runWithProvider(resolver, uri) { provider ->
                provider?.delete(uri, "time_in_millis<?", arrayOf(timeCutoff.toString())) ?: 0
            }
        }.also { table.notifyChanged() } ?: 0

    /**
     * Returns the provider's updated-row count widened to Long, or 0L when there is no client or
     * the call fails.
     */
    override fun update(table: EntityTable<*>, values: ContentValues, id: Long) =
        uriFactory.uriFor(table).let { uri ->
            val selectionArgs = arrayOf(id.toString())
            runWithProvider(resolver, uri) { provider ->
                provider?.update(uri, values, "id=?", selectionArgs)?.toLong() ?: 0L
            }
        } ?: 0L

    /**
     * Empty keys and args leave the selection null, so names are collected across the whole table.
     */
    override fun getTaskNames(table: EntityTable<*>) =
        arrayListOf<Any?>().also { names ->
            table.queryDistinct(
                "task_name",
                emptyList(),
                emptyList(),
                TaskNameCollector(table, names)
            )
        }

    /**
     * Passes a provider client for [uri] to [function] and frees the client afterwards.
     * Returns null if anything throws.
     */
    fun <T> runWithProvider(
        resolver: ContentResolver, uri: Uri, function: (ContentProviderClient?) -> T,
    ): T? = try {
        // The client is freed after function returns, via close() on Nougat or later and release()
        // on earlier versions.
        resolver.acquireContentProviderClient(uri)
            .let { client -> function(client).also { _ -> if (sdkVersion.isNougatOrLater) client?.close() else client?.release() } }
    } catch (e: Exception) {
        logger.logError()
        null
    }

    /**
     * Only ids[0] decides the format, so ids must not be empty. Non-String ids are joined by
     * toString: column id with [3, 7] gives id IN (3, 7).
     */
    fun String.buildInClause(ids: List<Any>): String =
        if (ids[0] is String)
            ids.joinToString(prefix = "$this IN (", postfix = ")", transform = InClause::format)
        else
            ids.joinToString(prefix = "$this IN (", postfix = ")")

    fun List<String>.buildWhereClause(args: List<String>): String? =
        if (this.isEmpty() || args.isEmpty()) {
            null
        } else {
            // Differing keys are joined with AND, so [a, b] gives a = ? AND b = ?. Repeated keys
            // are joined with OR, so [a, a] gives a = ? OR a = ?, which matches any of several
            // values for one column.
            val useAnd = any { it != first() }
            StringBuilder().also { sb ->
                forEachIndexed { index, key ->
                    sb.append("$key = ?")
                    if (index < size - 1) {
                        if (useAnd) sb.append(" AND ") else sb.append(" OR ")
                    }
                }
            }.toString()
        }

    /**
     * Queries a single DISTINCT column ordered by id and calls callback once per row. An empty
     * cursor or a missing client means zero calls.
     */
    fun EntityTable<*>.queryDistinct(
        column: String,
        keys: List<String>,
        args: List<String>,
        callback: (Cursor) -> Unit,
    ) {
        val list = arrayListOf<Any?>()
        val uri = uriFactory.uriFor(this)
        val columns = arrayOf("DISTINCT $column")
        val selection = keys.buildWhereClause(args)
        val selectionArgs = args.toTypedArray()
        runWithProvider(resolver, uri) { provider ->
            provider?.query(uri, columns, selection, selectionArgs, "id")?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        callback(cursor)
                    } while (cursor.moveToNext())
                }
            }
        }
    }
}
