package com.raltatia;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.raltatia.sdk.data.receiver.ReceiverType;
import com.raltatia.sdk.data.trigger.ScreenStateTriggerType;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskFrameworkTest {
    private Context context;
    private ResolverDataStore store;
    private final JobResultTable results = new JobResultTable();
    private final Helper clock = new Helper();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ResolverContentProvider.class, ResolverContentProvider.authorityFor(context));
        store = new ResolverDataStore(context.getContentResolver(), new UriFactory(context), new SdkVersionInfo(), new Logger2());
    }

    private void storeResult(String taskName, long timeOfResult) {
        store.insert(results, results.toContentValues(
                new ResultJsonCodec.TaskResult(taskName, "LATENCY", "https://127.0.0.1/results", 0L, 7L, timeOfResult)));
    }

    private Filter task(String id, List<BaseTask> jobs, int daysToKeep, List<Object> executionTriggers) {
        TaskLimits limits = new TaskLimits() {
            public long budget(int priority) { return 0L; }
            public long window(int priority) { return 0L; }
            public long delay(int priority) { return 0L; }
        };
        TaskOwner owner = new TaskOwner(id, new TaskOwnerConfig(new TaskOwnerConfig.JobSettings(daysToKeep)));
        return new Filter(id, "trim-task", "", executionTriggers, Collections.emptyList(), new ScheduleJob(0L, false),
                jobs, () -> true, store, new JobConfig(limits, 0, clock, null, null), taskId -> owner, null, false);
    }

    @Test
    public void trimTaskRunOnItsScreenTriggerDeletesOnlyOldResults() throws Exception {
        long now = System.currentTimeMillis();
        storeResult("old", now - 10 * DatabaseTrimmer.DAY_MS);
        storeResult("recent", now - DatabaseTrimmer.DAY_MS);
        DatabaseTrimmer trimmer = new DatabaseTrimmer(store, clock, results);
        ScreenStateTrigger2 screen = new ScreenStateTrigger2(new SdkVersionInfo(), context.getSystemService(PowerManager.class));
        ScreenStateTrigger onScreenOn = new ScreenStateTrigger(ScreenStateTriggerType.SCREEN_ON, screen);
        JobContext jobContext = new JobContext(context, clock);
        Filter task = task("trim-1", Arrays.asList(new TrimDatabaseTablesJob(trimmer, clock, jobContext),
                        new SchedulerInfoJob(jobContext, new JobSchedulerInfoSource(context), clock)), 3,
                Collections.singletonList(onScreenOn));
        JobExecutor executor = new JobExecutor(new TaskExecutorService(), clock);
        TriggerMonitor monitor = new TriggerMonitor(executor);
        monitor.addTask(task);
        screen.setListener(monitor.listener);
        new ReceiverRegistrar(RuntimeEnvironment.getApplication(), new ReceiverFactory(Collections.singletonMap(ReceiverType.SCREEN_STATE, screen)),
                new DefaultReceiverStore(), new TriggerReceiverMapper(), Collections.emptyList()).registerForTrigger(onScreenOn);

        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        executor.getFutures().get("trim-1").get(30, TimeUnit.SECONDS);

        assertEquals(1, trimmer.deletedRows);
        List<Object> names = new ArrayList<>(store.getTaskNames(results));
        // the recent result stays; the jobs' own results (task name = the task id) are stored
        assertEquals(Arrays.asList("recent", "trim-1"), names);
        assertEquals(1, store.queryItems(results, Collections.singletonList("job_type"), Collections.singletonList("SCHEDULER_INFO")).size());
    }
}
