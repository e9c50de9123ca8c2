/*
 * Measures transfer rate by reading TrafficCounter every 50 ms on its own HandlerThread. Each rate
 * since start() is appended to the listener's ThroughputCollector samples. Once there are at least
 * 30 samples and the collector isn't locked, the sampler looks for a stable rate in the latest 30.
 * When found, it locks the collector and publishes the rate in TrafficCounter.estimatedSpeed.
 * start() records the byte baseline and start time, then posts the sampler. stop() cancels it and
 * quits the looper, so an instance runs for one start/stop cycle only.
 */
package com.raltatia;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class ThroughputMonitor {
    public final int sourceId;
    public final int sourceType;
    public final ThroughputListener listener;
    public final HandlerThread thread;
    public final Handler handler;
    /**
     * startTimeMillis uses SystemClock.elapsedRealtime, and baselineBytes is the counter at
     * start(). Every sample is measured against both, so each rate is an average since start, not
     * since the last sample.
     */
    public long startTimeMillis;
    public long baselineBytes;
    public boolean running;
    public final boolean wifi;

    public interface ThroughputListener {
    }

    /**
     * The thread starts here and the handler is bound to its looper, so the sampler always runs on
     * "TU_Mon", not the caller's thread. The listener must be a CollectorListener, because the
     * sampler casts it to reach the collector.
     */
    public ThroughputMonitor(int sourceId, int sourceType, CollectorListener listener, SettingsBundle settings) {
        super();
        this.startTimeMillis = 0;
        this.baselineBytes = 0;
        this.running = false;
        this.wifi = false;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.listener = listener;
        this.thread = new HandlerThread("TU_Mon");
        this.thread.setUncaughtExceptionHandler(settings.config);
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    public void start() {
        if(this.handler != null) {
            this.running = true;
            this.baselineBytes = TrafficCounter.readBytes(this.wifi, this.sourceType, this.sourceId);
            this.startTimeMillis = SystemClock.elapsedRealtime();
            this.handler.postDelayed(this.sampler, 50);
        }
    }

    public void stop() {
        // A second stop(), or one after the thread ended, does nothing.
        if(this.handler != null && this.thread.isAlive()) {
            this.running = false;
            this.handler.removeCallbacks(this.sampler);
            // quitSafely lets already-due messages run but drops later ones, and the cleared
            // running flag stops the sampler from posting itself again.
            this.handler.getLooper().quitSafely();
        }
    }

    public final Runnable sampler = new Runnable() {
        @Override
        public final void run() {
            long bytes = TrafficCounter.readBytes(ThroughputMonitor.this.wifi, ThroughputMonitor.this.sourceType, ThroughputMonitor.this.sourceId);
            double elapsedSeconds = ((double)(SystemClock.elapsedRealtime() - ThroughputMonitor.this.startTimeMillis)) / 1000.0;
            long baseline = ThroughputMonitor.this.baselineBytes;
            double speedMbps_ThroughputThread = (double)(bytes - baseline);
            // No sample is recorded when no time has passed, no new bytes were counted, or the
            // baseline read was zero. Rescheduling below still happens.
            if (elapsedSeconds > 0 && speedMbps_ThroughputThread > 0 && baseline > 0) {
                // Rate = bytes since start / 1000 / seconds × 8; for example, 250,000 bytes over 2
                // s gives 250 / 2 × 8 = 1000.
                speedMbps_ThroughputThread = ((speedMbps_ThroughputThread / 1000.0D) / elapsedSeconds) * 8.0D;
                ThroughputListener currentListener = ThroughputMonitor.this.listener;
                if (currentListener != null && speedMbps_ThroughputThread > 0) {
                    ThroughputCollector collector = ((CollectorListener) currentListener).collector;
                    collector.samples.add(speedMbps_ThroughputThread);
                    // Once locked, samples keep accumulating but no new estimate is attempted.
                    // Below 30 samples, the estimate is not attempted either.
                    if (!collector.locked && collector.samples.size() >= 30) {
                        // the 30 most recent samples, newest first
                        List<Double> recent = new ArrayList<>();
                        // Indexes run from size-1 down to size-30, so recent[0] is the newest
                        // sample.
                        for (int j = collector.samples.size() - 1; j >= collector.samples.size() - 30; --j) {
                            recent.add((Double) collector.samples.get(j));
                        }

                        int count = 0;
                        int lastPeak = -1;
                        int max_vSize = 0;

                        // count local peaks and the widest distance between neighbouring peaks
                        for (int i = 1; i < recent.size() - 1; ++i) {
                            double cur = recent.get(i);
                            double prev = cur - recent.get(i - 1);
                            double gapVal = cur - recent.get(i + 1);

                            // A peak is strictly higher than both neighbours. It is ignored if it
                            // rises less than 5% of its value above both of them.
                            if (prev > 0.0 && gapVal > 0.0) {
                                if ((prev / cur) < 0.05 && (gapVal / cur) < 0.05) {
                                    continue;
                                }

                                ++count;
                                // The first peak's distance is its own index, and later peaks use
                                // their gap to the previous peak. For peaks at 3, 10 and 12,
                                // max_vSize is max(3, 7, 2) = 7.
                                if (lastPeak == -1) {
                                    max_vSize = i;
                                } else if ((i - lastPeak) > max_vSize) {
                                    max_vSize = i - lastPeak;
                                }

                                lastPeak = i;
                            }
                        }

                        double windowSize = 10.0;
                        boolean shouldEstimate = true;
                        if (count != 0) {
                            // With no peaks the window stays 10. ceil(30/count) drops below 4 only
                            // when count is 10 or more. For 3 to 9 peaks the window is the
                            // ceiling, for example 5 peaks give 6. For 1 or 2 peaks the ceiling is
                            // 30 or 15, above 10, so the window stays 10.
                            double ceil = Math.ceil(30.0 / count);
                            if (ceil < 4.0) {
                                // many close peaks: only estimate when they are far apart
                                if (max_vSize < 10) {
                                    shouldEstimate = false;
                                }
                            } else {
                                if (ceil <= 10.0) {
                                    windowSize = ceil;
                                }

                                if (windowSize < 4.0) {
                                    windowSize = 4.0;
                                }
                            }
                        }

                        if (shouldEstimate) {
                            int windowLength = (int) windowSize;
                            double reference = 0.0;
                            double previousAverage = 0.0;
                            double trend = 0.0;
                            double sum = 0.0;
                            int start = 0;
                            int stableCount = 0;
                            double estimate;
                            // slide a moving average until enough averages stay close to a reference without drifting
                            while (true) {
                                // Windows start at 0, 1, 2, … and stop while end is below 30. With
                                // a window of 10 that allows 20 windows, enough for one reference
                                // plus nine stable averages.
                                int end = start + windowLength;
                                if (end >= recent.size()) {
                                    estimate = 0.0;
                                    break;
                                }

                                double total = 0.0;
                                for (int j = start; j < end; ++j) {
                                    total += recent.get(j);
                                }

                                double average = total / windowLength;
                                // The first window after a start or reset becomes the reference
                                // and counts as the first stable average.
                                if (reference == 0.0) {
                                    ++start;
                                    trend = 0.0;
                                    reference = average;
                                    previousAverage = reference;
                                    sum = previousAverage;
                                    stableCount = 1;
                                    continue;
                                }

                                if (previousAverage != 0.0) {
                                    // trend adds up the relative change between each average and
                                    // the one before it, so slow drift builds up even when each
                                    // step is small.
                                    trend += ((average - previousAverage) / previousAverage);
                                }

                                boolean reset;
                                // The average counts as stable within 15% of the reference. For
                                // reference 100, 114 is kept and 116 resets.
                                if (Math.abs((average - reference) / reference) <= 0.15) {
                                    sum += average;
                                    ++stableCount;
                                    if (stableCount < 10) {
                                        reset = false;
                                    } else {
                                        // After ten stable averages the estimate is their mean,
                                        // but only if the total drift is about 5% or less.
                                        // Otherwise everything resets and the next window becomes
                                        // the new reference.
                                        if (Math.abs(trend) <= 0.049999999999999996) {
                                            estimate = sum / stableCount;
                                            break;
                                        }
                                        reset = true;
                                    }
                                } else {
                                    reset = true;
                                }

                                if (reset) {
                                    reference = 0.0;
                                    trend = 0.0;
                                    sum = 0.0;
                                    stableCount = 0;
                                }

                                ++start;
                                previousAverage = average;
                            }

                            // If no estimate was found, or the collector has no listener, nothing
                            // changes and a later sample tries again.
                            if (estimate > 0 && collector.listener != null) {
                                collector.locked = true;
                                TrafficCounter.estimatedSpeed = estimate;
                            }
                        }
                    }
                }
            }
            // The sampler reposts only while running and the looper thread is alive, which is how
            // stop() ends the cycle.
            if (ThroughputMonitor.this.running && ThroughputMonitor.this.handler.getLooper().getThread().isAlive()) {
                ThroughputMonitor.this.handler.postDelayed(this, 50);
            }

        }
    };
}
