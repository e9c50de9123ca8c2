/*
 * Holds the shared state for one video playback test, which VideoPlayerListener and the scheduled
 * tasks read and update. start records the access technology at the start of the test, schedules a
 * VideoPlayerTask of type 1 after loadDelaySeconds and posts one of type 2 to the main thread.
 * stop cancels the pending futures and tears the player down. The metric being built, the score,
 * the byte baselines and the futures all live here so that any callback can reach them.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obrazo.sdk.database.CellDatabase;
import com.obrazo.sdk.database.VideoLoadScoreEntity;
import com.obrazo.sdk.networking.beans.request.VideoMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.LocationHolder;
import com.obrazo.sdk.youtube.player.YouTubePlayer;
import com.obrazo.sdk.youtube.player.YouTubePlayerView;
import com.obrazo.sdk.youtube.player.listeners.YouTubePlayerListener;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PingMonitor extends BaseWorker {

    public final VideoLoadScoreEntity scoreHolder = new VideoLoadScoreEntity();
    public CellDatabase database;
    /**
     * Starts at 2; the listener's submitMetric counts it down once for each metric it dispatches.
     */
    public CountDownLatch finishLatch = new CountDownLatch(2);
    public VideoMetric videoMetric = new VideoMetric();

    public final ScheduledExecutorService loaderExecutor = Executors.newSingleThreadScheduledExecutor();
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final ScheduledExecutorService timerExecutor = Executors.newSingleThreadScheduledExecutor();
    public final ScheduledExecutorService cleanupExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * The listener's onReady cancels loadFuture and PLAYING cancels pollFuture; stallFuture is
     * cancelled when playback ends, fails or is submitted.
     */
    public ScheduledFuture loadFuture;
    public ScheduledFuture pollFuture;
    public ScheduledFuture stallFuture;
    public YouTubePlayerView playerView;
    public YouTubePlayer player;
    public YouTubePlayerListener playerListener;

    /**
     * Traffic counter baselines that are subtracted from the current totals when the metric is
     * submitted.
     */
    public long startRxBytes;
    public long startTxBytes;
    public List cellInfos;
    public Settings settings;
    public int accessTechChanges;
    public volatile boolean completed;
    public int loadDelaySeconds;
    /**
     * Multiplied by the truncated video duration in seconds to give the stall timeout: a 12-second
     * video with a value of 3 gives 36 seconds.
     */
    public int stallSecondsPerUnit;
    public String videoUrl;
    public String videoId;
    public String videoTitle;
    public String channel;

    public final void start(final Context context) {
        this.database = LocationHolder.getInstance().readAccessTech(context);
        videoMetric.accessTechStart(database.value);

        loadFuture = scheduler.schedule(new VideoPlayerTask(this, context, 1), loadDelaySeconds, TimeUnit.SECONDS);
        (new Handler(Looper.getMainLooper())).post(new VideoPlayerTask(this, context, 2));
    }

    public final void stop() {
        try {
            if (loadFuture != null) {
                // cancel(true) interrupts a task that is already running. Each future is set to
                // null, so a later stop or listener call sees nothing pending.
                loadFuture.cancel(true);
                loadFuture = null;
            }

            if (pollFuture != null) {
                pollFuture.cancel(true);
                pollFuture = null;
            }

            if (stallFuture != null) {
                stallFuture.cancel(true);
                stallFuture = null;
            }

            if (playerListener != null) {
                player.removeListener(playerListener);
            }

            if (player != null) {
                player.getInfo();
                player.stop();
                // The player is stopped here and released afterwards on the main thread by
                // ReleaseTask.
                new Handler(Looper.getMainLooper()).post(new ReleaseTask(this, 0));
            }
        } catch (OutOfMemoryError | Exception ignore) {
        }
    }
}
