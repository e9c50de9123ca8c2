/*
 * setIndex computes one cutoff, asks the store to delete older rows from every table, and keeps
 * the total deleted.
 */
package com.raltatia;

/**
 * Trims the task store: rows of the result tables older than the number of days the owning task
 * keeps (its job index) are deleted.
 */
public final class DatabaseTrimmer {
    public static final long DAY_MS = 24L * 60 * 60 * 1000;

    public final DataStore dataStore;
    public final EntityTable<?>[] tables;
    public final Helper clock;
    public int deletedRows;

    public DatabaseTrimmer(DataStore dataStore, Helper clock, EntityTable<?>... tables) {
        this.dataStore = dataStore;
        this.clock = clock;
        this.tables = tables;
    }

    public void setIndex(int daysToKeep) {
        // For example, daysToKeep 7 puts the cutoff 7 × 86,400,000 = 604,800,000 ms before now.
        // DAY_MS is long, so the product cannot overflow int, and 0 days deletes everything older
        // than now.
        long cutoff = clock.currentTimeMillis() - daysToKeep * DAY_MS;
        int deleted = 0;
        for (EntityTable<?> table : tables) {
            deleted += dataStore.deleteOlderThan(table, cutoff);
        }
        // Each call overwrites this count rather than adding to it.
        deletedRows = deleted;
    }
}
