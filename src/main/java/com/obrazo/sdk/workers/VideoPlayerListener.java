/*
 * Turns player callbacks for one video test into a VideoMetric on the PingMonitor, covering time
 * to start, initial buffering, rebuffering count and time, time spent at each quality, a score and
 * failure flags. In the usual order, onReady sets loadStartTime and schedules a poll task, and
 * PLAYING then cancels it; separately, onVideoDuration schedules a stall task on the monitor's
 * timerExecutor. ENDED or onError submits the metric through submitMetric. monitor.videoMetric is
 * then set to null, so callbacks that check it do nothing more. Player teardown and release tasks
 * are posted to the main thread.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

import com.obrazo.sdk.networking.beans.request.VideoMetric;
import com.obrazo.sdk.utils.CellInfoManager;
import com.obrazo.sdk.utils.LocationHolder;
import com.obrazo.sdk.youtube.player.PlaybackQuality;
import com.obrazo.sdk.youtube.player.PlayerError;
import com.obrazo.sdk.youtube.player.PlayerState;
import com.obrazo.sdk.youtube.player.YouTubePlayer;
import com.obrazo.sdk.youtube.player.listeners.YouTubePlayerListener;

import java.util.concurrent.TimeUnit;

class VideoPlayerListener implements YouTubePlayerListener {

    public final PingMonitor monitor;

    @Override
    public final void onVideoDuration(float duration) {
        // A zero duration is ignored, so the stall timer waits for a later non-zero report.
        if (duration == 0) {
            return;
        }
        try {
            if (monitor.videoMetric == null) {
                return;
            }

            // Length in milliseconds: 12.5 seconds gives 12,500.
            monitor.videoMetric.videoLength((int) (1000.0F * duration));

            if (monitor.stallFuture == null) {
                // The duration is truncated before multiplying: 12.5 seconds with
                // stallSecondsPerUnit 3 gives 36 seconds. The null check keeps this to a single
                // stall task.
                int delay = (int) duration * monitor.stallSecondsPerUnit;
                monitor.stallFuture = monitor.timerExecutor.schedule(new PlayerErrorTask(this, player, 2), delay, TimeUnit.SECONDS);
            }
        } catch (OutOfMemoryError | Exception ignore) {
        }
    }

    @Override
    public final void onVideoId(String videoId) {
    }

    @Override
    public final void onVideoLoadedFraction(float fraction) {
    }

    @Override
    public final void onReady() {
        try {
            // The player is ready, so the pending load task scheduled by PingMonitor.start is
            // cancelled.
            if (monitor.loadFuture != null) {
                monitor.loadFuture.cancel(true);
                monitor.loadFuture = null;
            }

            PlayerReleaseTask releaseTask = new PlayerReleaseTask(this, 0);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(releaseTask);

            player.setSize(width, height);
            player.getInfo();

            PlayerErrorTask playerErrorTask = new PlayerErrorTask(this, player, 0);
            handler = new Handler(Looper.getMainLooper());
            handler.post(playerErrorTask);

            player.getInfo();

            // Time to start is measured from this point to the first PLAYING.
            loadStartTime = System.currentTimeMillis();
            // If playback has not started after loadDelaySeconds, a PlayerErrorTask of type 1
            // runs; PLAYING cancels it.
            monitor.pollFuture = monitor.timerExecutor.schedule(new PlayerErrorTask(this, player, 1), monitor.loadDelaySeconds, TimeUnit.SECONDS);
        } catch (OutOfMemoryError | Exception ignore) {
        }
    }

    @Override
    public final void onPlaybackUpdate() {
        try {
            player.getInfo();
        } catch (OutOfMemoryError | Exception ignore) {
        }
    }

    @Override
    public final void onError(PlayerError error) {
        try {
            error.toString();

            if (monitor.stallFuture != null) {
                // Cancelled without interrupting, unlike the other cancellations. A failure here
                // returns before teardown and flagging.
                monitor.stallFuture.cancel(false);
                monitor.stallFuture = null;
            }

            if (monitor.pollFuture != null) {
                monitor.pollFuture.cancel(false);
                monitor.pollFuture = null;
            }
        } catch (OutOfMemoryError | Exception ignore) {
            return;
        }

        try {
            PlayerReleaseTask task;
            Handler handler;

            // The detach, stop and release steps mirror PingMonitor.stop, with the release posted
            // to the main thread.
            YouTubePlayerListener playerListener = monitor.playerListener;
            if (playerListener != null) {
                player.removeListener(playerListener);
            }

            if (player != null) {
                player.getInfo();
                player.stop();
                task = new PlayerReleaseTask(this, 1);
                handler = new Handler(Looper.getMainLooper());
                handler.post(task);
            }
        } catch (OutOfMemoryError | Exception ignore) {
        }

        try {
            if (monitor.videoMetric == null) {
                return;
            }

            // wasPlaying is cleared on BUFFERING and PAUSED, so an error during mid-play buffering
            // or a pause is flagged as a failure to start.
            if (wasPlaying) {
                monitor.videoMetric.inStreamFailure(true);
            } else {
                monitor.videoMetric.isVideoFailsToStart(true);
            }

            try {
                monitor.videoMetric.videoRebufferingCount(rebufferingCount);
                monitor.videoMetric.videoRebufferingTime(rebufferingTime);
            } catch (OutOfMemoryError | Exception ignore) {
            }

            // submitMetric also counts down finishLatch. Clearing videoMetric afterwards makes a
            // later ENDED or state change return early.
            submitMetric(monitor.videoMetric);

            monitor.videoMetric = null;
        } catch (OutOfMemoryError | Exception ignore) {
        }
    }

    @Override
    public final void onPlaybackQualityChange(PlaybackQuality quality) {
        try {
            quality.name();
            player.getInfo();
            // The time since the last mark is credited to the old quality before currentQuality
            // changes; swapping the two lines would credit it to the new quality.
            recordQualityTime();
            currentQuality = quality;
        } catch (OutOfMemoryError | Exception ignore) {
        }
    }

    @Override
    public final void onApiChange() {
    }

    @Override
    public final void onStateChange(PlayerState state) {
        try {
            // After a metric is submitted, further state changes are ignored and lastState is left
            // unchanged.
            if (monitor.videoMetric == null) {
                return;
            }

            player.getInfo();

            state.name();

            switch (state) {
                case PLAYING: {
                    if (monitor.pollFuture != null) {
                        monitor.pollFuture.cancel(true);
                        monitor.pollFuture = null;
                    }

                    // Initial buffering runs from the first BUFFERING before playback to this
                    // PLAYING. It is set only once, while the field is still 0.
                    if (bufferStartTime != 0 && monitor.videoMetric.videoInitialBufferingTime == 0) {
                        monitor.videoMetric.videoInitialBufferingTime = System.currentTimeMillis() - bufferStartTime;
                    }

                    wasPlaying = true;
                    // Starts the quality interval, so paused or buffering time is not added to any
                    // quality bucket.
                    qualityStartTime = System.currentTimeMillis();

                    // bufferEndTime holds the time mid-play buffering began, so returning from it
                    // counts one stall: buffering at 10,000 ms and playing at 12,500 ms adds 2,500
                    // ms.
                    if (lastState.equals(PlayerState.BUFFERING) && bufferEndTime != 0) {
                        long rebufTime = System.currentTimeMillis() - bufferEndTime;
                        rebufferingCount++;
                        rebufferingTime += rebufTime;
                    }

                    // The time to start is set once, on the first PLAYING before any mid-play
                    // buffering.
                    if (bufferEndTime == 0 && monitor.videoMetric.videoTimeToStart() == 0) {
                        long timeToStart = System.currentTimeMillis() - loadStartTime;
                        monitor.videoMetric.videoTimeToStart(timeToStart);
                        // These cell readings decide in submitMetric whether the metric is saved
                        // through SaveMetricsTask or sent directly.
                        monitor.cellInfos = CellInfoManager.getInstance().getCellInfos(context);
                    }

                    double score = 0;
                    // The score is the configured video score minus time to start in seconds,
                    // divided by 2 when rebufferingTime in milliseconds exceeds the threshold,
                    // otherwise by 1. For a score of 10, a start of 2,500 ms and 4,000 ms of
                    // rebuffering against a threshold of 3,000, this gives 7.5 / 2 = 3.75.
                    if (monitor.videoMetric.videoTimeToStart() > 0 && monitor.settings.videoBufferingThreshold != null) {
                        score = (monitor.settings.connectionTestVideoScore() -
                                (monitor.videoMetric.videoTimeToStart / 1000.0)) / (rebufferingTime > monitor.settings.videoBufferingThreshold.intValue() ? 2 : 1);
                    } else if (monitor.videoMetric.videoTimeToStart() > 0) {
                        // Without a threshold, the divisor is the rebuffering count plus one: 7.5
                        // with 2 stalls gives 2.5.
                        score = (monitor.settings.connectionTestVideoScore() -
                                (monitor.videoMetric.videoTimeToStart / 1000.0)) / (rebufferingCount + 1.0);
                    }

                    // A negative score, which comes from a start slower than the configured score
                    // in seconds, is stored as 0.
                    monitor.scoreHolder.score = score > 0 ? score : 0;
                }
                break;
                case BUFFERING:
                    // Buffering after playback is a stall, while buffering before it is initial
                    // loading. The quality interval is closed before wasPlaying is cleared,
                    // because recordQualityTime ignores calls when not playing.
                    if (wasPlaying) {
                        bufferEndTime = System.currentTimeMillis();
                        recordQualityTime();
                    } else {
                        bufferStartTime = System.currentTimeMillis();
                    }

                    wasPlaying = false;
                    break;
                case PAUSED: {
                    recordQualityTime();

                    wasPlaying = false;

                    // One second after a pause, a WorkerActionTask of type 0 runs on the main
                    // thread with the player.
                    WorkerActionTask task = new WorkerActionTask(player, 0);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(task, 1000);
                }
                break;
                case ENDED: {
                    if (monitor.stallFuture != null) {
                        monitor.stallFuture.cancel(true);
                        monitor.stallFuture = null;
                    }

                    // A metric already flagged as failed is not submitted again here.
                    if (!monitor.videoMetric.inStreamFailure && !monitor.videoMetric.isVideoFailsToStart) {
                        recordQualityTime();

                        if (monitor.videoMetric == null) {
                            return;
                        }

                        try {
                            monitor.videoMetric.videoRebufferingCount(rebufferingCount);
                            monitor.videoMetric.videoRebufferingTime(rebufferingTime);
                        } catch (OutOfMemoryError | Exception ignore) {
                        }

                        submitMetric(monitor.videoMetric);

                        monitor.videoMetric = null;
                    }
                }
                break;
            }

            // Recorded so the next PLAYING can tell whether it is a return from buffering.
            lastState = state;
        } catch (OutOfMemoryError | Exception ignore) {
        }
    }

    @Override
    public final void onCurrentSecond(float second) {
    }

    /**
     * Cancels the poll and stall tasks, then reads the access technology again as the end value.
     * It sets bytes sent and received since the monitor's baselines and dispatches the metric.
     */
    public final void submitMetric(VideoMetric metric) {
        Context context = this.context;
        try {
            if (monitor.pollFuture != null) {
                monitor.pollFuture.cancel(true);
                monitor.pollFuture = null;
            }

            if (monitor.stallFuture != null) {
                monitor.stallFuture.cancel(true);
                monitor.stallFuture = null;
            }

            monitor.database = LocationHolder.getInstance().readAccessTech(context);

            metric.accessTechEnd(monitor.database.value);
            metric.accessTechNumChanges(monitor.accessTechChanges);
            // TrafficStats totals are device-wide, so these deltas include all traffic since the
            // baselines: 8,000,000 bytes received now against 5,000,000 at the start gives
            // 3,000,000.
            metric.bytesSent(TrafficStats.getTotalTxBytes() - monitor.startTxBytes);
            metric.bytesReceived(TrafficStats.getTotalRxBytes() - monitor.startRxBytes);

            // With cell readings, the metric goes through SaveMetricsTask with a VideoTimingTask
            // of type 0; otherwise BaseWorker.sendMetric sends it with a VideoTimingTask of type
            // 1.
            if (monitor.cellInfos != null && !monitor.cellInfos.isEmpty()) {
                (new SaveMetricsTask(context, metric, monitor.cellInfos, new VideoTimingTask(this, metric, 0))).execute();
            } else {
                VideoTimingTask task = new VideoTimingTask(this, metric, 1);
                BaseWorker.sendMetric(context, metric, task);
            }

            // Reached only when nothing above threw.
            monitor.finishLatch.countDown();
        } catch (OutOfMemoryError | Exception ignore) {
        }
    }

    /**
     * Size applied to the player in onReady.
     */
    public final int width;
    public final int height;

    public final YouTubePlayer player;
    public PlayerState lastState;
    public PlaybackQuality currentQuality;

    /**
     * Set in onReady; it stays 0 until then.
     */
    public long loadStartTime;
    public boolean wasPlaying;
    public int rebufferingCount;
    public long rebufferingTime;
    /**
     * Time buffering began while not playing; used for the initial buffering time.
     */
    public long bufferStartTime;
    /**
     * Time the latest mid-play buffering began; it is set in BUFFERING only when wasPlaying is
     * true.
     */
    public long bufferEndTime;

    public final Context context;
    public long qualityStartTime;

    public VideoPlayerListener(int width, int height, Context context, PingMonitor monitor, YouTubePlayer player) {
        this.monitor = monitor;
        this.width = width;
        this.height = height;
        this.player = player;
        this.context = context;
        this.loadStartTime = 0;
    }

    /**
     * Adds the milliseconds since qualityStartTime to the bucket for currentQuality and restarts
     * the interval. With no known quality, or while not playing, it does nothing. Example: MEDIUM
     * from 20,000 ms to 26,000 ms adds 6,000 to the 360p time.
     */
    public final void recordQualityTime() {
        try {
            if (currentQuality == null) {
                return;
            }

            if (!wasPlaying) {
                return;
            }

            long currentTime = System.currentTimeMillis();
            long timeDiff = currentTime - qualityStartTime;

            if (currentQuality == PlaybackQuality.UNKNOWN) {
                monitor.videoMetric.videoQualityTimeUnknown += timeDiff;
            } else if (currentQuality == PlaybackQuality.DEFAULT) {
                monitor.videoMetric.videoQualityTimeDefault += timeDiff;
            } else if (currentQuality == PlaybackQuality.TINY) {
                monitor.videoMetric.videoQualityTime144p += timeDiff;
            } else if (currentQuality == PlaybackQuality.SMALL) {
                monitor.videoMetric.videoQualityTime240p += timeDiff;
            } else if (currentQuality == PlaybackQuality.MEDIUM) {
                monitor.videoMetric.videoQualityTime360p += timeDiff;
            } else if (currentQuality == PlaybackQuality.LARGE) {
                monitor.videoMetric.videoQualityTime480p += timeDiff;
            } else if (currentQuality == PlaybackQuality.HD720) {
                monitor.videoMetric.videoQualityTime720p += timeDiff;
            } else if (currentQuality == PlaybackQuality.HD1080) {
                monitor.videoMetric.videoQualityTime1080p += timeDiff;
            } else if (currentQuality == PlaybackQuality.HD1440) {
                monitor.videoMetric.videoQualityTime1440p += timeDiff;
            } else if (currentQuality == PlaybackQuality.HD2160) {
                monitor.videoMetric.videoQualityTime2160p += timeDiff;
            } else if (currentQuality == PlaybackQuality.HIGH_RES) {
                monitor.videoMetric.videoQualityTimeHighRes += timeDiff;
            }

            qualityStartTime = currentTime;
        } catch (OutOfMemoryError | Exception ignore) {
        }
    }
}
