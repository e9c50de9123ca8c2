/*
 * Wraps the storing of one video result as a Runnable, so the work runs on whichever thread or
 * executor runs the task.
 */
package com.raltatia;

/** Stores one finished video test (queued by ActiveMeasurements.VideoTestTask). */
public final class VideoResultInsertTask implements Runnable {
    public final CellInfoSnapshot result;

    public VideoResultInsertTask(CellInfoSnapshot result) {
        this.result = result;
    }

    @Override
    public final void run() {
        InsertDataHelper.insertVideo(this.result);
    }
}
