/*
 * Runnable that resolves a VideoTest's video information. It then copies the test's settings into
 * a VideoInfoHolder and reports it through the callback. Resolution runs only with a non-empty URL
 * that urlValidator accepts. With a positive timeout, a ResolveTask runs on a one-thread executor
 * and the caller waits at most timeoutMs. Otherwise the video is resolved and cached on the
 * calling thread. The report is sent whether or not resolution ran or timed out.
 */
package com.raltatia;

import android.text.TextUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class VideoInfoLoader implements Runnable {

    @Override
    public final void run() {
        VideoTest test = this.owner;
        String videoUrl = test.videoUrl;
        if (!TextUtils.isEmpty(videoUrl) && test.urlValidator.isValid()) {
            test.updateStatus("GETTING_INFORMATION", null);
            long timeoutMs = test.timeoutMs;
            if (timeoutMs > 0) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                VideoTest.ResolveTask task = test.new ResolveTask(videoUrl);
                Future<?> future = executor.submit(task);
                try {
                    // If the task is not done within timeoutMs, a TimeoutException is thrown. The
                    // task is then cancelled with an interrupt and the status becomes
                    // TIMEOUT_GETTING_VIDEO_INFORMATION.
                    future.get(timeoutMs, TimeUnit.MILLISECONDS);
                } catch (TimeoutException e) {
                    future.cancel(true);
                    test.updateStatus("TIMEOUT_GETTING_VIDEO_INFORMATION", null);
                } catch (ExecutionException | InterruptedException e) {
                    Thread thread = Thread.currentThread();
                    String name = thread.getName();
                } finally {
                    // Runs on every path and interrupts a task that is still running.
                    executor.shutdownNow();
                }
            } else {
                // With a timeout of zero or less, resolution and caching block this thread with no
                // limit.
                test.resolveVideoInfo(test.videoUrl);
                test.cacheVideoInfo(test.videoUrl);
            }
        }

        // The test's values are copied after the resolution step has finished, failed or timed
        // out.
        long durationMs = test.durationMs;
        VideoInfoHolder result = this.resultHolder;
        result.durationMs = durationMs;
        result.startDelay = test.startDelay;
        result.endDelay = test.endDelay;
        result.bufferSize = test.bufferSize;
        result.quality = test.quality;
        result.format = test.format;
        result.codec = test.codec;

        VideoTest.report(this.callback, result);
    }

    public final VideoTest owner;
    public final VideoInfoHolder resultHolder;
    public final VideoTest.Callback callback;

    public VideoInfoLoader(VideoTest test, VideoInfoHolder holder, VideoInfoCallback callback) {
        this.owner = test;
        this.resultHolder = holder;
        this.callback = callback;
    }
}
