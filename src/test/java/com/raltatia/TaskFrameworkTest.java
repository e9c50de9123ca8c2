package com.raltatia;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContentValues;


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

    private Filter task(String id, BaseTask job, int daysToKeep) {
        TaskLimits limits = new TaskLimits() {
            public long budget(int priority) { return 0L; }
            public long window(int priority) { return 0L; }
            public long delay(int priority) { return 0L; }
        };
        TaskOwner owner = new TaskOwner(id, new TaskOwnerConfig(new TaskOwnerConfig.JobSettings(daysToKeep)));
        return new Filter(id, "trim-task", "", Collections.emptyList(), Collections.emptyList(), new ScheduleJob(0L, false),
                Collections.singletonList(job), () -> true, store, new JobConfig(limits, 0, clock, null, null), taskId -> owner, null, false);
    }

    @Test
    public void trimJobRunByTheExecutorDeletesOnlyOldResults() throws Exception {
        long now = System.currentTimeMillis();
        storeResult("old", now - 10 * DatabaseTrimmer.DAY_MS);
        storeResult("recent", now - DatabaseTrimmer.DAY_MS);
        DatabaseTrimmer trimmer = new DatabaseTrimmer(store, clock, results);
        Filter task = task("trim-1", new TrimDatabaseTablesJob(trimmer, clock, new JobContext(context, clock)), 3);

        JobExecutor executor = new JobExecutor(new TaskExecutorService(), clock);
        executor.start(task, true);
        executor.getFutures().get("trim-1").get(30, TimeUnit.SECONDS);

        assertEquals(1, trimmer.deletedRows);
        List<Object> names = new ArrayList<>(store.getTaskNames(results));
        // the recent result stays; the trim job's own result (task name = the task id) is stored
        assertEquals(Arrays.asList("recent", "trim-1"), names);
    }
}
