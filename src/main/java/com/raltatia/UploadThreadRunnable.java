/*
 * Runs one upload worker. It registers its thread with the test scheduler, waits at the shared
 * start barrier, and opens a connection set up for a chunked, streaming POST. It then writes the
 * request body and runs the upload loop into result. Afterwards it either reports that the
 * threshold was reached or reads the response. Errors of any kind are reported with the elapsed
 * time. Cleanup always unregisters the thread and releases the stream and connection. When the
 * test's finished flag is set, the test is finished from a separate Timer thread.
 */
package com.raltatia;

import com.raltatia.sdk.common.measurements.speedtest.SpeedMeasurementResult;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.concurrent.BrokenBarrierException;

public final class UploadThreadRunnable implements Runnable {
   public final UploadTestRunner test;
   public final UploadProvider connector;
   public final SpeedMeasurementResult result;

   @Override public final void run() {
      EventRecord.EventAttribute[] attributes = new EventRecord.EventAttribute[] { new EventRecord.EventAttribute("THREAD_NAME", Thread.currentThread().getName()) };
      DataOutputStream os = null;
      HttpURLConnection connection = null;
      try {
         test.scheduler.register(Thread.currentThread());
         // Blocks until every worker at the barrier has arrived, so all uploads start together. A
         // broken barrier lands in the BrokenBarrierException handler below.
         test.startBarrier.await();
         test.reportEvent("THREAD_STARTED", attributes);

         connection = connector.openConnection();

         // The write size and the chunked-mode length come from the same useLargeChunks() flag: 1
         // MiB when it is true, 1 KiB otherwise.
         int chunkSize = (test.useLargeChunks() ? 1024 * 1024 : 1024); //in bytes

         test.applyChunkedMode(connection, !test.useLargeChunks() ? 1024 : 1024 * 1024);
         test.applyPostHeaders(connection);
         test.applyStreamingMode(connection);

         UploadTestRunner.markStart(test);

         os = UploadTestRunner.createOutputStream(connection);
         UploadTestRunner.writeRequestBody(connector, os);

         test.uploadLoop(os, chunkSize, result);

         // When the finished flag was set during the loop, the response is not read.
         if (test.finished.get()) {
            test.reportEvent("UPLOAD_THRESHOLD_REACHED", attributes);
         } else {
            UploadTestRunner.readResponse(test, connector, connection);
         }
      } catch (InterruptedIOException | InterruptedException e) {
         test.reporter.reportError(e, test.elapsedSinceStart());
      } catch (IllegalArgumentException e) {
         test.reporter.reportError(e, test.elapsedSinceStart());
      } catch (BrokenBarrierException | IOException e) {
         test.reporter.reportError(e, test.elapsedSinceStart());
      } catch (Exception streamURLMisconfiguredException) {
         // Only unexpected exceptions reach errorListener, and only when one is set. All exception
         // kinds are passed to the reporter.
         if (test.errorListener != null) {
            test.errorListener.onError(streamURLMisconfiguredException);
         }

         test.reporter.reportError(streamURLMisconfiguredException, test.elapsedSinceStart());
      } finally {
         test.scheduler.unregister(Thread.currentThread());
         SdkUtils.closeQuietly(os);

         // connection stays null if openConnection threw, so there is nothing to disconnect.
         if (connection != null) {
            connection.disconnect();
         }
      }

      int state = UploadTestRunner.DEFAULT_STATE;
      test.reportEvent("THREAD_FINISHED", attributes);

      if (test.finished.get()) {
         // finishTest(UPLOAD) runs at once on a new Timer's thread, not on this worker thread.
         new Timer().schedule(new UploadRestartTask(this), 0L);
      }
   }

   public UploadThreadRunnable(UploadTestRunner runner, UploadProvider handle, SpeedMeasurementResult result) {
      test = runner;
      connector = handle;
      this.result = result;
   }
}
