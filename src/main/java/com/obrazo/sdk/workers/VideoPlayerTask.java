/*
 * Runs one step of a PingMonitor video test, chosen by kind. Kind 0 samples the current access
 * technology and counts changes. Kind 1 tears the player down, records the pending video metric as
 * a failed start with zeroed timings, sends it, and releases the finish latch. Any other kind
 * builds a full-screen YouTubePlayerView that is not attached to a window and starts its
 * initialization; PlayerReadyListener finishes setup once the player is ready. A failure while
 * building the view counts the finish latch down twice.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obrazo.sdk.database.CellDatabase;
import com.obrazo.sdk.networking.beans.request.VideoMetric;
import com.obrazo.sdk.utils.LocationHolder;
import com.obrazo.sdk.youtube.player.YouTubePlayer;
import com.obrazo.sdk.youtube.player.YouTubePlayerView;
import com.obrazo.sdk.youtube.player.listeners.YouTubePlayerListener;

public final class VideoPlayerTask implements Runnable {

    public final PingMonitor target;
    public final int kind;
    public final Context context;

    public VideoPlayerTask(PingMonitor target, Context context, int kind) {
        this.kind = kind;
        this.target = target;
        this.context = context;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0: {
                CellDatabase connectionType = LocationHolder.getInstance().readAccessTech(context);
                // Values are compared by reference with the last stored sample; each difference
                // adds one change, and the new value always replaces the old.
                if (connectionType != target.database) {
                    target.accessTechChanges++;
                }
                target.database = connectionType;
                break;
            }
            case 1: {
                try {
                    // The listener is detached first so no player events reach it while the player
                    // is paused and stopped.
                    YouTubePlayerListener listener = target.playerListener;
                    if (listener != null) {
                        target.player.removeListener(listener);
                    }
                    YouTubePlayer player = target.player;
                    if (player != null) {
                        player.pause();
                        target.player.stop();
                        // Releasing the view is posted to the main thread as ReleaseTask kind 2.
                        new Handler(Looper.getMainLooper()).post(new ReleaseTask(target, 2));
                    }
                } catch (OutOfMemoryError | Exception e) {
                    // Suppressed intentionally
                }
                // Teardown errors are swallowed so the metric below is still reported; without a
                // metric nothing is sent and the latch is not released here.
                VideoMetric videoMetric = target.videoMetric;
                if (videoMetric != null) {
                    videoMetric.isVideoFailsToStart(true);
                    // A failed start reports zero for every quality bucket, for rebuffering count
                    // and time, for initial buffering and for time to start.
                    target.videoMetric.videoQualityTime144p(0L);
                    target.videoMetric.videoQualityTime240p(0L);
                    target.videoMetric.videoQualityTime360p(0L);
                    target.videoMetric.videoQualityTime480p(0L);
                    target.videoMetric.videoQualityTime720p(0L);
                    target.videoMetric.videoQualityTime1080p(0L);
                    target.videoMetric.videoQualityTime1440p(0L);
                    target.videoMetric.videoQualityTime2160p(0L);
                    target.videoMetric.videoQualityTimeHighRes(0L);
                    target.videoMetric.videoQualityTimeDefault(0L);
                    target.videoMetric.videoQualityTimeUnknown(0L);
                    target.videoMetric.videoRebufferingCount(0);
                    target.videoMetric.videoRebufferingTime(0L);
                    target.videoMetric.videoInitialBufferingTime(0L);
                    target.videoMetric.videoTimeToStart(0L);
                    // Takes a fresh access technology reading, stores it on the monitor and
                    // reports it as the end value along with the change count.
                    CellDatabase connectionType = target.database = LocationHolder.getInstance().readAccessTech(context);
                    target.videoMetric.accessTechEnd(connectionType.value);
                    target.videoMetric.accessTechNumChanges(target.accessTechChanges);
                    // Device-wide TrafficStats totals minus the values stored at the start; for
                    // example, a start of 1000000 with a current 1500000 gives 500000 bytes.
                    target.videoMetric.bytesSent(TrafficStats.getTotalTxBytes() - target.startTxBytes);
                    target.videoMetric.bytesReceived(TrafficStats.getTotalRxBytes() - target.startRxBytes);
                    // ReleaseTask kind 3 submits a DatabaseWriteTask when run; clearing the metric
                    // afterwards makes a repeated teardown skip this block.
                    BaseWorker.sendMetric(context, target.videoMetric, new ReleaseTask(target, 3));
                    target.videoMetric = null;
                    try {
                        target.finishLatch.countDown();
                    } catch (OutOfMemoryError | Exception e) {
                        // Suppressed intentionally
                    }
                }
                break;
            }
            default: {
                // The layout is created outside the try, so an error in creating it reaches the
                // caller instead of the latch handling below.
                LinearLayout layout = new LinearLayout(context);
                try {
                    // Screen size in pixels comes from the default display of the window service.
                    WindowManager windowManager = (WindowManager) context.getSystemService("window");
                    DisplayMetrics metrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    int heightPixels = metrics.heightPixels;
                    int widthPixels = metrics.widthPixels;
                    layout.setLayoutParams(new LinearLayout.LayoutParams(widthPixels, heightPixels));
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    (target.playerView = new YouTubePlayerView(context))
                            .setLayoutParams(new ViewGroup.LayoutParams(widthPixels, heightPixels));
                    layout.addView(target.playerView);
                    // The player view and the layout are both measured to the full screen size.
                    target.playerView.measure(View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(heightPixels, View.MeasureSpec.EXACTLY));
                    layout.measure(View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(heightPixels, View.MeasureSpec.EXACTLY));
                    // Initialization is asynchronous, and PlayerReadyListener receives the player;
                    // height is passed before width here.
                    target.playerView.initialize(new PlayerReadyListener(target, heightPixels, widthPixels, context));
                } catch (OutOfMemoryError | Exception e) {
                    // The finish latch is counted down twice on any setup failure, each count in
                    // its own try so one failure does not skip the other.
                    try {
                        target.finishLatch.countDown();
                    } catch (OutOfMemoryError | Exception e2) {
                        // Suppressed intentionally
                    }
                    try {
                        target.finishLatch.countDown();
                    } catch (OutOfMemoryError | Exception e2) {
                        // Suppressed intentionally
                    }
                }
                break;
            }
        }
    }
}
