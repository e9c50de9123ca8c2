/*
 * Each item becomes one row through the table's toContentValues and is inserted on its own, in
 * list order; an empty list inserts nothing.
 */
package com.raltatia

/** Stores the items of a job run (started at [startTime]) in the task SDK's results table. */
class ResultSaver(val dataStore: DataStore, val table: JobResultTable = JobResultTable()) {
    fun saveResults(startTime: Long, results: List<ResultItem>) {
        for (item in results) dataStore.insert(table, table.toContentValues(item))
    }
}
