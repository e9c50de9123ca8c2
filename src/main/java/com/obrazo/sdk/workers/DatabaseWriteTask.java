/*
 * Writes a monitor's score record to the Room database, with the path chosen by kind. Kinds 0 and
 * 1 take a VideoPlayerListener and insert its monitor's scoreHolder; kind 1 first checks that
 * DatabaseHolder.database is set, while kind 0 has no check of its own (VideoTimingTask checks
 * before submitting kind 0). Any other kind takes a PingMonitor, stores a zero score with the
 * current time, inserts it, then counts down finishLatch. Errors inside the try blocks, including
 * OutOfMemoryError, are swallowed, and call returns null.
 */
package com.obrazo.sdk.workers;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.VideoLoadScoreEntity;

import java.util.concurrent.Callable;

public final class DatabaseWriteTask implements Callable {
    /**
     * Selects the branch in call: 0, 1, or any other value.
     */
    public final int kind;
    public final Object target;

    public DatabaseWriteTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                VideoPlayerListener listener = (VideoPlayerListener) target;
                // Throws NullPointerException for a null target before the try, so that failure is
                // not swallowed but propagates out of call.
                listener.getClass();
                try {
                    DatabaseHolder.database.videoLoadScoreDao().insert(listener.monitor.scoreHolder);
                } catch (OutOfMemoryError | Exception ignored) {
                }
                break;
            case 1:
                listener = (VideoPlayerListener) target;
                listener.getClass();
                try {
                    if (DatabaseHolder.database != null) {
                        DatabaseHolder.database.videoLoadScoreDao().insert(listener.monitor.scoreHolder);
                    }
                } catch (OutOfMemoryError | Exception ignored) {
                }
                break;
            default:
                PingMonitor monitor = (PingMonitor) target;
                VideoLoadScoreEntity scoreHolder = monitor.scoreHolder;
                try {
                    // Score is overwritten with 0 and timestamped now, so whatever score the
                    // holder had is not what gets stored.
                    scoreHolder.score = 0;
                    scoreHolder.timestamp = System.currentTimeMillis();
                    if (DatabaseHolder.database != null) {
                        DatabaseHolder.database.videoLoadScoreDao().insert(scoreHolder);
                    }
                } catch (OutOfMemoryError | Exception ignored) {
                }
                // Separate try so the latch is released even when the insert fails; otherwise a
                // thread waiting on finishLatch would stay blocked.
                try {
                    monitor.finishLatch.countDown();
                } catch (OutOfMemoryError | Exception ignored) {
                }
                break;
        }

        return null;
    }
}
