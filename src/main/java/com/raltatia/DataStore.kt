/*
 * Every method takes the EntityTable it acts on, so one store serves all task tables. The delete
 * methods return a row count, update returns a Long, and the query methods return ArrayLists of
 * untyped items that callers must cast.
 */
package com.raltatia

import android.content.ContentValues

/** Storage of the task SDK's tables; [ResolverDataStore] keeps them behind a content provider. */
interface DataStore {
    fun insert(table: EntityTable<*>, values: ContentValues)
    fun deleteWhere(table: EntityTable<*>, column: String, ids: List<Any>): Int
    fun getTaskIds(table: EntityTable<*>, keys: List<String>, args: List<String>): ArrayList<Any?>
    fun queryItems(table: EntityTable<*>, keys: List<String>, args: List<String>): ArrayList<Any?>
    fun getById(table: EntityTable<*>, id: Long): Any?
    fun deleteAll(table: EntityTable<*>): Int
    fun deleteByIds(table: EntityTable<*>, ids: List<Any>): Int
    /**
     * DatabaseTrimmer passes an epoch-millisecond cutoff here and sums the returned counts across
     * tables.
     */
    fun deleteOlderThan(table: EntityTable<*>, timeCutoff: Long): Int
    fun update(table: EntityTable<*>, values: ContentValues, id: Long): Long
    fun getTaskNames(table: EntityTable<*>): ArrayList<Any?>
}
