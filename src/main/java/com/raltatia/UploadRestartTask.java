/*
 * A TimerTask that, when run, ends the owner's upload test with finishTest(UPLOAD), on the Timer's
 * thread.
 */
package com.raltatia;

import com.raltatia.sdk.common.measurements.speedtest.BaseSpeedTest;

import java.util.TimerTask;

public final class UploadRestartTask extends TimerTask {
   public final UploadThreadRunnable owner;


   @Override public final void run() {
      owner.test.finishTest(BaseSpeedTest.TestType.UPLOAD);
   }


   public UploadRestartTask(UploadThreadRunnable owner) {
      super();
      this.owner = owner;
   }
}
