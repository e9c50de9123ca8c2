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
        ServiceLocator.INSTANCE.application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ResolverContentProvider.class, ResolverContentProvider.authorityFor(context));
        store = new ResolverDataStore(context.getContentResolver(), new UriFactory(context), new SdkVersionInfo(), new Logger2());
    }

    private void storeResult(String taskName, long timeOfResult) {
        store.insert(results, results.toContentValues(
                new ResultJsonCodec.TaskResult(taskName, "LATENCY", "https://127.0.0.1/results", 0L, 7L, timeOfResult)));
    }

    /** The task a task config names, built by the framework's JobFactory (owner keeps results daysToKeep days). */
    private Filter buildTask(TaskItemConfig config, int daysToKeep, DatabaseTrimmer trimmer) {
        TaskLimits limits = new TaskLimits() {
            public long budget(int priority) { return 0L; }
            public long window(int priority) { return 0L; }
            public long delay(int priority) { return 0L; }
        };
        JobContext jobContext = new JobContext(context, clock);
        JobResolver resolver = new JobResolver(jobContext, trimmer, new JobSchedulerInfoSource(context));
        JobFactory factory = new JobFactory(clock, new TriggerFactory2(ServiceLocator.INSTANCE), resolver, () -> true, new ScheduleMapper(),
                store, null, null, new JobConfig(limits, 0, clock, null, null), null, null,
                taskId -> new TaskOwner(taskId, new TaskOwnerConfig(new TaskOwnerConfig.JobSettings(daysToKeep))));
        return factory.buildJob(config);
    }

    @Test
    public void trimTaskRunOnItsScreenTriggerDeletesOnlyOldResults() throws Exception {
        long now = System.currentTimeMillis();
        storeResult("old", now - 10 * DatabaseTrimmer.DAY_MS);
        storeResult("recent", now - DatabaseTrimmer.DAY_MS);
        DatabaseTrimmer trimmer = new DatabaseTrimmer(store, clock, results);
        TaskItemConfig config = new TaskItemConfig("trim-task", "", new Schedule("immediate", 0L, 0L, 0, 0L, false, false),
                Arrays.asList("TRIM_DATABASE_TABLES", "SCHEDULER_INFO", "NO_SUCH_JOB"), Arrays.asList("SCREEN_ON", "no_such_trigger"),
                Collections.singletonList("SCREEN_OFF"), false, false, "", null, new DataUsageLimits(0L, 0L, DataUsageLimitType.DEFAULT),
                true, Collections.emptyList(), 0, null);
        Filter task = buildTask(config, 3, trimmer);
        assertEquals(2, task.getSubtasks().size());
        BaseTrigger onScreenOn = (BaseTrigger) task.getExecutionTriggers().get(0);
        ScreenStateTrigger2 screen = ServiceLocator.INSTANCE.getPhoneStateHelper();
        JobExecutor executor = new JobExecutor(new TaskExecutorService(), clock);
        TriggerMonitor monitor = new TriggerMonitor(executor);
        monitor.addTask(task);
        screen.setListener(monitor.listener);
        new ReceiverRegistrar(RuntimeEnvironment.getApplication(), new ReceiverFactory(Collections.singletonMap(ReceiverType.SCREEN_STATE, screen)),
                new DefaultReceiverStore(), new TriggerReceiverMapper(), Collections.emptyList()).registerForTrigger(onScreenOn);

        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        executor.getFutures().get(task.getId()).get(30, TimeUnit.SECONDS);

        assertEquals(1, trimmer.deletedRows);
        List<Object> names = new ArrayList<>(store.getTaskNames(results));
        // the recent result stays; the jobs' own results (task name = the task id) are stored
        assertEquals(Arrays.asList("recent", task.getId()), names);
        assertEquals(1, store.queryItems(results, Collections.singletonList("job_type"), Collections.singletonList("SCHEDULER_INFO")).size());
    }
}
