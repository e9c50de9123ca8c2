/*
 * Exercises the dispatcher with tasks that count their runs. A repeating task must be run again
 * each time it comes due until isFinished turns true. Two tasks share id 7 and are scheduled back
 * to back, so the second arrives while the first still waits and must never run at all.
 */
package com.bytedance.sdk.openadsdk.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scheduler: a repeating task runs again until it is finished; a second task with a waiting id is dropped. */
@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    /**
     * Each runFirst call counts one run. The latch opens exactly on the run that reaches times,
     * and isFinished reports done from then on. A fourth run would therefore show up in runs but
     * not in the latch.
     */
    static final class CountingTask implements MessageTask {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch finished = new CountDownLatch(1);
        final int id;
        final long delay;
        final int times;

        CountingTask(int id, long delay, int times) {
            this.id = id;
            this.delay = delay;
            this.times = times;
        }

        public int getId() { return id; }
        public long getDelay() { return delay; }
        public int getType() { return 1; }
        public void runFirst() { if (runs.incrementAndGet() == times) finished.countDown(); }
        public void runSecond() { }
        public boolean isFinished() { return runs.get() >= times; }
        public boolean isRepeating() { return true; }
    }

    @Test
    public void repeatsUntilFinishedAndDropsATaskWhoseIdWaits() throws Exception {
        CountingTask repeating = new CountingTask(7, 10, 3);
        CountingTask sameId = new CountingTask(7, 10, 1);
        MessageDispatcher.schedule(repeating);
        MessageDispatcher.schedule(sameId);
        // Delays run on Robolectric's clock: move it on while the dispatcher's thread works.
        for (int i = 0; i < 3000 && repeating.finished.getCount() > 0; i++) {
            // Each round advances the scheduler's clock by 10 ms and then waits up to 10 ms of
            // real time for the latch. The 3000-round cap bounds the whole wait to about 30
            // seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            repeating.finished.await(10, TimeUnit.MILLISECONDS);
        }
        // Extra clock and real time after finishing give any further run of the repeating task, or
        // a late run of the dropped one, the chance to happen before the counts are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
        assertEquals(0, repeating.finished.getCount());
        assertEquals(3, repeating.runs.get());
        assertEquals(0, sameId.runs.get());
    }
}
