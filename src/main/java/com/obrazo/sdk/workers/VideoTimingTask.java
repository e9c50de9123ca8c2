/*
 * Turns a finished VideoMetric into a connection score for the session's monitor, stores it with
 * the current time and last known location, marks the monitor completed, queues a
 * DatabaseWriteTask to persist the score and counts down finishLatch. Both kinds compute the score
 * the same way; kind 0 submits DatabaseWriteTask kind 1, which checks the database itself, while
 * any other kind submits kind 0 only when DatabaseHolder.database is set. The latch is counted
 * down after the submit returns, not after the write, so a waiting thread may resume before the
 * row is stored.
 */
package com.obrazo.sdk.workers;

import android.location.Location;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.networking.beans.request.VideoMetric;
import com.obrazo.sdk.utils.BackgroundExecutor;
import com.obrazo.sdk.utils.LocationHolder;

public final class VideoTimingTask implements Runnable {
    public final int kind;
    public final VideoPlayerListener session;
    public final VideoMetric metric;

    public VideoTimingTask(VideoPlayerListener session, VideoMetric metric, int kind) {
        this.kind = kind;
        this.session = session;
        this.metric = metric;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Divisor used when rebuffering time exceeds the threshold, which halves the score.
        int weight = 2;
        VideoMetric metric = this.metric;
        VideoPlayerListener session = this.session;
        switch (kind) {
            case 0:
                // Throws NullPointerException for a null session before any state changes.
                session.getClass();

                // The score stays 0 when the start time is 0 or less, as PlayerErrorTask records
                // for a failed start, or when settings are missing.
                double score = 0;
                long videoTimeToStart = metric.videoTimeToStart();
                PingMonitor monitor = session.monitor;
                // Score: configured base score minus start time in seconds, divided by a rebuffering penalty
                if (videoTimeToStart > 0 && monitor.settings != null) {
                    Integer bufferingThreshold = monitor.settings.videoBufferingThreshold;
                    // Example: a base score of 10 and a start time of 2500 ms give 10 - 2.5 = 7.5.
                    score = monitor.settings.connectionTestVideoScore() - (metric.videoTimeToStart / 1000.0);
                    if (bufferingThreshold != null) {
                        // With a threshold set, rebuffering time above it halves the score, e.g.
                        // 7.5 becomes 3.75; at or below it the score is unchanged.
                        score = score / (metric.videoRebufferingTime > monitor.settings.videoBufferingThreshold ? weight : 1);
                    } else {
                        // Without a threshold the score is divided by the rebuffering count plus
                        // one, e.g. 7.5 with 2 rebuffers becomes 2.5; the plus one avoids division
                        // by zero.
                        score = score / ((double) metric.videoRebufferingCount() + 1d);
                    }
                }

                // Negative scores, from a start slower than the base score in seconds, are clamped
                // to 0.
                monitor.scoreHolder.score = score > 0 ? score : 0;
                monitor.scoreHolder.timestamp = System.currentTimeMillis();

                Location bestLastLocation = LocationHolder.getInstance().location;
                // Without a known location, whatever coordinates scoreHolder already had are kept.
                if (bestLastLocation != null) {
                    monitor.scoreHolder.latitude = bestLastLocation.getLatitude();
                    monitor.scoreHolder.longitude = bestLastLocation.getLongitude();
                }

                monitor.completed = true;

                try {
                    BackgroundExecutor.instance.
                            submit(new DatabaseWriteTask(session, 1));
                } catch (OutOfMemoryError | Exception ignored) {
                }

                // Separate try so the latch is released even when submitting the write fails.
                try {
                    monitor.finishLatch.countDown();
                } catch (OutOfMemoryError | Exception ignored) {
                }
                break;
            default:
                // Same scoring as kind 0; only the database write differs.
                session.getClass();

                score = 0;
                videoTimeToStart = metric.videoTimeToStart();
                monitor = session.monitor;
                if (videoTimeToStart > 0 && monitor.settings != null) {
                    Integer bufferingThreshold = monitor.settings.videoBufferingThreshold;
                    score = monitor.settings.connectionTestVideoScore() - (metric.videoTimeToStart / 1000.0);
                    if (bufferingThreshold != null) {
                        score = score / (metric.videoRebufferingTime > monitor.settings.videoBufferingThreshold ? weight : 1);
                    } else {
                        score = score / ((double) metric.videoRebufferingCount() + 1d);
                    }
                }

                monitor.scoreHolder.score = score > 0 ? score : 0;
                monitor.scoreHolder.timestamp = System.currentTimeMillis();

                bestLastLocation = LocationHolder.getInstance().location;
                if (bestLastLocation != null) {
                    monitor.scoreHolder.latitude = bestLastLocation.getLatitude();
                    monitor.scoreHolder.longitude = bestLastLocation.getLongitude();
                }

                monitor.completed = true;

                try {
                    // Checked here because DatabaseWriteTask kind 0 does not check the database
                    // itself.
                    if (DatabaseHolder.database != null) {
                        BackgroundExecutor.instance.
                                submit(new DatabaseWriteTask(session, 0));
                    }
                } catch (OutOfMemoryError | Exception ignored) {
                }

                try {
                    monitor.finishLatch.countDown();
                } catch (OutOfMemoryError | Exception ignored) {
                }
                break;
        }
    }
}
