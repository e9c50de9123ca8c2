/*
 * Resets a shared BitrateEstimator when the NetworkTypeObserver reports a new network type. It
 * works under the estimator's monitor: it stores the type, swaps in the initial estimate for that
 * type, reports the pending sample, and clears all counters and the sample window.
 */
package com.raltatia;

public final class BitrateChangeListener implements com.google.android.exoplayer2.util.NetworkTypeObserver.Listener {
   public final BitrateEstimator estimator;

   @Override
   public final void onNetworkTypeChanged(int networkType) {
      BitrateEstimator estimator = this.estimator;
      synchronized (estimator) {
         int currentNetworkType = estimator.networkType;
         // Acts only on a real change, and only when no type is recorded yet (0) or
         // resetOnNetworkChange is set; e.g. 0 to 2 resets, but 2 to 3 with the flag off does
         // nothing.
         if ((currentNetworkType == 0 || estimator.resetOnNetworkChange) && currentNetworkType != networkType) {
            estimator.networkType = networkType;
            // Types 0, 1 and 8 are recorded above but keep the current estimate and samples.
            if (networkType != 1 && networkType != 0 && networkType != 8) {
               estimator.bitrateEstimate = estimator.getInitialBitrateEstimate(networkType);
               StringBuilderFactory.create("new bitrateEstimate: ").append(estimator.bitrateEstimate);
               long nowMs = estimator.clock.elapsedRealtime();
               int sampleElapsedTimeMs;
               // With no open stream, the reported sample time is 0 ms.
               if (estimator.streamCount > 0) {
                  sampleElapsedTimeMs = (int) (nowMs - estimator.sampleStartTimeMs);
               } else {
                  sampleElapsedTimeMs = 0;
               }
               long sampleBytes = estimator.sampleBytesTransferred;
               long bitrateEstimate = estimator.bitrateEstimate;
               // No event is sent for zero time, zero bytes and an estimate that was already
               // reported.
               if (sampleElapsedTimeMs != 0 || sampleBytes != 0L || bitrateEstimate != estimator.lastReportedBitrateEstimate) {
                  estimator.lastReportedBitrateEstimate = bitrateEstimate;
                  estimator.eventDispatcher.bandwidthSample(sampleElapsedTimeMs, sampleBytes, bitrateEstimate);
               }
               // Measurement restarts from now, so samples from the old network do not feed later
               // estimates.
               estimator.sampleStartTimeMs = nowMs;
               estimator.sampleBytesTransferred = 0L;
               estimator.totalBytesTransferred = 0L;
               estimator.totalElapsedTimeMs = 0L;
               SampleWindow sampleWindow = estimator.sampleWindow;
               sampleWindow.sortedSamples.clear();
               sampleWindow.selectedIndex = -1;
               sampleWindow.sampleCount = 0;
               sampleWindow.sumCount = 0;
            }
         }
      }
   }

   public BitrateChangeListener(BitrateEstimator estimator) {
      this.estimator = estimator;
   }
}
