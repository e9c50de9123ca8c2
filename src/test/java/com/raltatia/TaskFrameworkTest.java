/*
 * Tests the task framework end to end under Robolectric. Each test builds a task from a
 * TaskItemConfig through JobFactory, with the wiring in buildTask: a content-provider-backed
 * ResolverDataStore, zero task limits and a per-test TaskOwnerConfig. The task runs when a
 * screen-on broadcast passes through a trigger monitor and a receiver registration, and the test
 * waits on the job's future. It then reads the stored results back from the provider's results
 * table as JSON, with JDK HttpServers on free loopback ports as targets. setUp must run before any
 * helper, and JUnit gives each test a fresh instance of the fields.
 */
package com.raltatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;
import com.raltatia.sdk.common.throughput.TTQoSTestStatusEnum;
import com.raltatia.sdk.data.receiver.ReceiverType;
import com.raltatia.sdk.domain.job.JobState;
import com.raltatia.sdk.domain.task.TaskState;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import localserver.LocalTaskConfigServer;

import org.json.JSONObject;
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
    /**
     * The one results table shared by the store inserts, every trimmer and every query below.
     */
    private final JobResultTable results = new JobResultTable();
    /**
     * The same Helper is handed as the clock to the job context, the factory, the executor and
     * every trimmer, so they all read one time source.
     */
    private final Helper clock = new Helper();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ServiceLocator.INSTANCE.application = RuntimeEnvironment.getApplication();
        // The provider is registered under its authority before the store is built, so the
        // resolver has a provider to route the store's calls to.
        Robolectric.setupContentProvider(ResolverContentProvider.class, ResolverContentProvider.authorityFor(context));
        store = new ResolverDataStore(context.getContentResolver(), new UriFactory(context), new SdkVersionInfo(), new Logger2());
    }

    /**
     * Inserts a result row with the given task name and time of result; the trim test uses it to
     * seed rows of known age.
     */
    private void storeResult(String taskName, long timeOfResult) {
        store.insert(results, results.toContentValues(
                new ResultJsonCodec.TaskResult(taskName, "LATENCY", "https://127.0.0.1/results", 0L, 7L, timeOfResult)));
    }

    /** The task a task config names, built by the framework's JobFactory (owner keeps results daysToKeep days). */
    private Filter buildTask(TaskItemConfig config, int daysToKeep, DatabaseTrimmer trimmer) {
        // Delegates to the full builder with an owner config holding only daysToKeep and with null
        // latency servers.
        return buildTask(config, new TaskOwnerConfig(new TaskOwnerConfig.JobSettings(daysToKeep)), trimmer, null);
    }

    /** The legacy upload speed test's settings the tasks get. */
    private SpeedTestConfig speedTestConfig = new SpeedTestConfig();

    private Filter buildTask(TaskItemConfig config, TaskOwnerConfig ownerConfig, DatabaseTrimmer trimmer, List<String> latencyServers) {
        TaskLimits limits = new TaskLimits() {
            public long budget(int priority) { return 0L; }
            public long window(int priority) { return 0L; }
            public long delay(int priority) { return 0L; }
        };
        JobContext jobContext = new JobContext(context, clock);
        // The resolver is given a supplier of Settings; the latency servers passed here are the
        // addresses the latency job measures.
        JobResolver resolver = new JobResolver(jobContext, trimmer, new JobSchedulerInfoSource(context),
                new Dependencies(context, new ThreadProbe(), new SdkVersionInfo(), () -> { }),
                () -> {
                    Settings settings = new Settings(new LatencyConfig(latencyServers, 2000L, 3));
                    // speedTestConfig is read when the supplier runs, not when buildTask is
                    // called; the upload speed test assigns it before it builds its task.
                    settings.speedTestConfig = speedTestConfig;
                    return settings;
                }, store);
        // The last argument maps every task id to a TaskOwner carrying ownerConfig, so each task
        // built here gets this test's measurement and retention settings.
        JobFactory factory = new JobFactory(clock, new TriggerFactory2(ServiceLocator.INSTANCE), resolver, () -> true, new ScheduleMapper(),
                store, null, null, new JobConfig(limits, 0, clock, null, null), null, null,
                taskId -> new TaskOwner(taskId, ownerConfig));
        // buildJob leaves out job names it does not know, as the trim test shows: three names
        // yield two subtasks.
        return factory.buildJob(config);
    }

    /**
     * Every task built here is named task, reports to the same results URL and has an immediate
     * schedule. Each also has SCREEN_OFF in the list after its execution triggers, which the
     * interruption test fires to stop a running task; only the jobs and execution triggers vary.
     */
    private static TaskItemConfig config(List<String> jobs, List<String> executionTriggers) {
        return new TaskItemConfig("task", "https://127.0.0.1/results", new Schedule("immediate", 0L, 0L, 0, 0L, false, false),
                jobs, executionTriggers, Collections.singletonList("SCREEN_OFF"), false, false, "", null,
                new DataUsageLimits(0L, 0L, DataUsageLimitType.DEFAULT), true, Collections.emptyList(), 0, null);
    }

    /** Runs the task on a screen-on broadcast, the way the trigger receivers hand it to the task's trigger. */
    private void runOnScreenOn(Filter task) throws Exception {
        // Waits up to 30 s for the job's future; a timeout throws and fails the test.
        startOnScreenOn(task).get(30, TimeUnit.SECONDS);
    }

    /**
     * Created by the first startOnScreenOn call and reused afterwards. Later calls and the
     * interruption test therefore inspect the futures of the same executor that ran the task.
     */
    private JobExecutor executor;

    /**
     * Hands the task a screen-on broadcast, as runOnScreenOn does, and gives its running job without waiting.
     * The first call hands the task to a trigger monitor and registers its trigger's receiver, once.
     */
    private Future<?> startOnScreenOn(Filter task) {
        // The setup runs once per test instance, so a different task passed to a later call would
        // not be added to the monitor. Tests that run twice pass the same task.
        if (executor == null) {
            // The screen trigger from the locator gets the monitor's listener, so screen
            // broadcasts reach the monitor and from it the executor.
            ScreenStateTrigger2 screen = ServiceLocator.INSTANCE.getPhoneStateHelper();
            executor = new JobExecutor(new TaskExecutorService(), clock);
            TriggerMonitor monitor = new TriggerMonitor(executor);
            monitor.addTask(task);
            screen.setListener(monitor.listener);
            // Registers a receiver for the task's first execution trigger only; with SCREEN_ON as
            // that trigger, the screen-state entry of the factory map is the one used.
            new ReceiverRegistrar(RuntimeEnvironment.getApplication(), new ReceiverFactory(Collections.singletonMap(ReceiverType.SCREEN_STATE, screen)),
                    new DefaultReceiverStore(), new TriggerReceiverMapper(), Collections.emptyList())
                    .registerForTrigger((BaseTrigger) task.getExecutionTriggers().get(0));
        }
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Idling the main looper delivers the broadcast, so the job has been submitted before its
        // future is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The future is keyed by task id. It is null if the broadcast did not start the task, and
        // runOnScreenOn would then throw on it.
        return executor.getFutures().get(task.getId());
    }

    @Test
    public void latencyAndDownloadTaskFromItsConfigMeasuresTheLocalServerAndStoresTheResults() throws Exception {
        // The served file is exactly the MICRO_TEST download size, so the stored test size can be
        // compared with file.length.
        byte[] file = new byte[(int) TTQoSTestSize.MICRO_TEST.getDownloadSize()];
        String url;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/micro_test", exchange -> {
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
        });
        server.start();
        try {
            // The same loopback address serves as the download server and as the single latency
            // server.
            url = "http://127.0.0.1:" + server.getAddress().getPort();
            TaskOwnerConfig ownerConfig = new TaskOwnerConfig(new TaskOwnerConfig.JobSettings(3), new MeasurementConfig(new DownloadConfig(
                    Collections.singletonList(new DownloadServerConfig(url, TTQoSTestSize.MICRO_TEST, 10000L, 20L)))));
            Filter task = buildTask(config(Arrays.asList("LATENCY", "THROUGHPUT_DOWNLOAD"), Collections.singletonList("SCREEN_ON")),
                    ownerConfig, new DatabaseTrimmer(store, clock, results), Collections.singletonList(url));
            // The task runs to completion while the server is still up; the finally block stops
            // the server only afterwards.
            runOnScreenOn(task);
        } finally {
            server.stop(0);
        }

        // the results reported, serialised whole into the provider's job_results table: the latency sample
        // result, the sample of its one server, the download result
        try (Cursor cursor = context.getContentResolver().query(new UriFactory(context).uriFor(results), null, null, null, "id")) {
            // Rows are sorted by id, and the checks below rely on that order.
            assertEquals(3, cursor.getCount());
            cursor.moveToFirst();
            JSONObject latency = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("result")));
            assertEquals("LATENCY", latency.getString("job_type"));
            assertEquals("https://127.0.0.1/results", latency.getString("data_endpoint"));
            assertEquals(1, latency.getInt("LATENCY_SAMPLES"));
            // The median is only checked to be non-negative, since loopback timings vary.
            assertTrue(latency.getInt("LATENCY_MEDIAN") >= 0);
            cursor.moveToNext();
            JSONObject sample = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("result")));
            assertEquals(url, sample.getString("server"));
            // latencies is a comma-separated list, and three entries are expected for the one
            // server.
            assertEquals(3, sample.getString("latencies").split(",").length);
            assertEquals("https://127.0.0.1/results", sample.getString("data_endpoint"));
            cursor.moveToNext();
            JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("result")));
            assertEquals("THROUGHPUT_DOWNLOAD", json.getString("job_type"));
            assertEquals("https://127.0.0.1/results", json.getString("data_endpoint"));
            assertEquals(TTQoSTestStatusEnum.COMPLETED.getStatusCode(), json.getInt("THROUGHPUT_DOWNLOAD_TEST_STATUS"));
            assertEquals(file.length, json.getLong("THROUGHPUT_DOWNLOAD_TEST_SIZE"));
            // The server field holds the loopback address twice, separated by a comma.
            assertEquals("127.0.0.1,127.0.0.1", json.getString("THROUGHPUT_DOWNLOAD_TEST_SERVER"));
        }
    }

    @Test
    public void latencyTaskRunTwiceStoresTheResultOfEachRun() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The server has no context, so every request receives the JDK server's default 404; each
        // latency run must still store its result.
        server.start();
        try {
            Filter task = buildTask(config(Collections.singletonList("LATENCY"), Collections.singletonList("SCREEN_ON")), new TaskOwnerConfig(
                    new TaskOwnerConfig.JobSettings(3)), new DatabaseTrimmer(store, clock, results),
                    Collections.singletonList("http://127.0.0.1:" + server.getAddress().getPort()));
            runOnScreenOn(task);
            // The second run reuses the executor and monitor set up by the first call.
            runOnScreenOn(task);
        } finally {
            server.stop(0);
        }

        // each run waits for its own measurement: two latency results of their own time, each with its server's sample
        try (Cursor cursor = context.getContentResolver().query(new UriFactory(context).uriFor(results), null, null, null, "id")) {
            int samples = 0;
            java.util.Set<Long> times = new java.util.HashSet<>();
            while (cursor.moveToNext()) {
                JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("result")));
                // Rows with a server field are samples; every other row is a latency result, and
                // its time_of_result goes into a set. Two runs with the same time would count once
                // and fail the check below.
                if (json.has("server")) samples++; else times.add(json.getLong("time_of_result"));
            }
            assertEquals(2, samples);
            assertEquals(2, times.size());
        }
    }

    @Test
    public void downloadOfAFileTheServerLacksStoresTheFailedStage() throws Exception {
        // Again no context: the MICRO_TEST request receives a 404, and the stored result must
        // record READ_EXCEPTION with a speed of 0.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        TaskOwnerConfig ownerConfig = new TaskOwnerConfig(new TaskOwnerConfig.JobSettings(3), new MeasurementConfig(new DownloadConfig(
                Collections.singletonList(new DownloadServerConfig(url, TTQoSTestSize.MICRO_TEST, 10000L, 20L)))));
        try {
            runOnScreenOn(buildTask(config(Collections.singletonList("THROUGHPUT_DOWNLOAD"), Collections.singletonList("SCREEN_ON")),
                    ownerConfig, new DatabaseTrimmer(store, clock, results), null));
        } finally {
            server.stop(0);
        }

        try (Cursor cursor = context.getContentResolver().query(new UriFactory(context).uriFor(results), null, null, null, "id")) {
            assertTrue(cursor.moveToFirst());
            JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("result")));
            assertEquals(TTQoSTestStatusEnum.READ_EXCEPTION.getStatusCode(), json.getInt("THROUGHPUT_DOWNLOAD_TEST_STATUS"));
            assertEquals(0.0, json.getDouble("THROUGHPUT_DOWNLOAD_SPEED"), 0.0);
        }
    }

    @Test
    public void uploadTaskFromItsConfigPostsItsSizeToTheLocalServerAndStoresTheResult() throws Exception {
        long[] received = new long[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            byte[] buffer = new byte[8192];
            // Reads the whole request body in 8192-byte chunks and adds up the bytes, so
            // received[0] ends as the uploaded size.
            for (int read; (read = exchange.getRequestBody().read(buffer)) != -1; ) received[0] += read;
            // Status 200 with length -1 answers with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            UploadConfig upload = new UploadConfig(Collections.singletonList(new UploadTestConfig(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/upload", TTQoSTestSize.MICRO_TEST, 10000L, 20L)));
            // Of the download, ping, video and upload settings given here, only the upload
            // settings name a server.
            TaskOwnerConfig ownerConfig = new TaskOwnerConfig(new TaskOwnerConfig.JobSettings(3), new MeasurementConfig(new DownloadConfig(), new PingConfig(), new VideoJobSettings(), upload));
            runOnScreenOn(buildTask(config(Collections.singletonList("THROUGHPUT_UPLOAD"), Collections.singletonList("SCREEN_ON")),
                    ownerConfig, new DatabaseTrimmer(store, clock, results), null));
        } finally {
            server.stop(0);
        }

        // The server must have received exactly the MICRO_TEST upload size.
        assertEquals(TTQoSTestSize.MICRO_TEST.getUploadSize(), received[0]);
        try (Cursor cursor = context.getContentResolver().query(new UriFactory(context).uriFor(results), null, null, null, "id")) {
            assertTrue(cursor.moveToFirst());
            JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("result")));
            assertEquals("THROUGHPUT_UPLOAD", json.getString("job_type"));
            assertEquals(TTQoSTestStatusEnum.COMPLETED.getStatusCode(), json.getInt("THROUGHPUT_UPLOAD_TEST_STATUS"));
            assertEquals(TTQoSTestSize.MICRO_TEST.getUploadSize(), json.getLong("THROUGHPUT_UPLOAD_TEST_SIZE"));
            assertEquals("127.0.0.1,127.0.0.1", json.getString("THROUGHPUT_UPLOAD_TEST_SERVER"));
        }
    }

    @Test
    public void uploadSpeedTaskPostsToTheConfiguredLocalServerUpToItsThresholdAndStoresTheResult() throws Exception {
        // The handler runs on the server's thread and adds to the count there; the test thread
        // reads it after the run.
        AtomicLong received = new AtomicLong();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/speed", exchange -> {
            byte[] buffer = new byte[8192];
            for (int read; (read = exchange.getRequestBody().read(buffer)) != -1; ) received.addAndGet(read);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        int port = server.getAddress().getPort();
        try {
            // Among these settings are 1000000L and the /speed address; the check below expects at
            // least 1000000 bytes to arrive there.
            speedTestConfig = new SpeedTestConfig(1, false, 1000000L, "http://127.0.0.1:" + port + "/speed", 10000L, 10000L, 10000L, 100, 0, 16384, 0, 16384);
            runOnScreenOn(buildTask(config(Collections.singletonList("UPLOAD_SPEED"), Collections.singletonList("SCREEN_ON")), 3,
                    new DatabaseTrimmer(store, clock, results)));
        } finally {
            server.stop(0);
        }

        assertTrue(received.get() >= 1000000L);
        try (Cursor cursor = context.getContentResolver().query(new UriFactory(context).uriFor(results), null, null, null, "id")) {
            assertTrue(cursor.moveToFirst());
            JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("result")));
            assertEquals("UPLOAD_SPEED", json.getString("job_type"));
            assertEquals("127.0.0.1", json.getString("UPLOAD_SPEED_TEST_SERVER"));
            // The stored port must equal the port the system chose for this server.
            assertEquals(port, json.getInt("UPLOAD_SPEED_SERVER_PORT"));
        }
    }

    @Test
    public void pingTaskWithoutThePingProgramStoresAnErrorForTheResolvedHost() throws Exception {
        PingConfig ping = new PingConfig();
        // Only the host is set; the job must store an ERROR status and report the host's resolved
        // address.
        ping.host = "127.0.0.1";
        TaskOwnerConfig ownerConfig = new TaskOwnerConfig(new TaskOwnerConfig.JobSettings(3), new MeasurementConfig(new DownloadConfig(), ping));
        runOnScreenOn(buildTask(config(Collections.singletonList("THROUGHPUT_ICMP"), Collections.singletonList("SCREEN_ON")),
                ownerConfig, new DatabaseTrimmer(store, clock, results), null));

        try (Cursor cursor = context.getContentResolver().query(new UriFactory(context).uriFor(results), null, null, null, "id")) {
            assertTrue(cursor.moveToFirst());
            JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("result")));
            assertEquals("THROUGHPUT_ICMP", json.getString("job_type"));
            assertEquals(TTQoSTestStatusEnum.ERROR.getStatusCode(), json.getInt("ICMP_STATUS"));
            // The resolved address is stored twice, inside brackets.
            assertEquals("[127.0.0.1,127.0.0.1]", json.getString("ICMP_HOST_IP"));
            assertEquals(-32768, json.getInt("ICMP_PACKETS_SENT"));
        }
    }

    @Test
    public void runningTaskIsStoppedWhenItsInterruptionTriggerFires() throws Exception {
        // requested tells the test that the download has reached the server. release holds the
        // response back, so the job is still running when screen-off arrives.
        CountDownLatch requested = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/micro_test", exchange -> {
            requested.countDown();
            try {
                // Waits at most 30 s, so the server thread is freed even if the test fails before
                // releasing it.
                release.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the caught exception cleared.
                Thread.currentThread().interrupt();
            }
            // Once released, the handler answers 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            TaskOwnerConfig ownerConfig = new TaskOwnerConfig(new TaskOwnerConfig.JobSettings(3), new MeasurementConfig(new DownloadConfig(
                    Collections.singletonList(new DownloadServerConfig("http://127.0.0.1:" + server.getAddress().getPort(),
                            TTQoSTestSize.MICRO_TEST, 10000L, 20L)))));
            Filter task = buildTask(config(Collections.singletonList("THROUGHPUT_DOWNLOAD"), Collections.singletonList("SCREEN_ON")),
                    ownerConfig, new DatabaseTrimmer(store, clock, results), null);
            // The task is started without waiting, since its job is blocked on the held response.
            startOnScreenOn(task);
            assertTrue(requested.await(30, TimeUnit.SECONDS));
            // The task is checked as STARTED only after the server has seen the request, so the
            // job is known to be in progress.
            assertEquals(TaskState.STARTED, task.getState());

            // The power manager is set non-interactive together with the broadcast, so its
            // interactive state agrees with SCREEN_OFF.
            shadowOf(context.getSystemService(PowerManager.class)).setIsInteractive(false);
            context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            shadowOf(Looper.getMainLooper()).idle();

            // The stop must complete within the looper idle: the task and its first job are
            // STOPPED, and the executor no longer holds the task's future.
            assertEquals(TaskState.STOPPED, task.getState());
            assertEquals(JobState.STOPPED, task.getSubtasks().get(0).state);
            assertFalse(executor.getFutures().containsKey(task.getId()));
        } finally {
            // Releases the held handler whether or not the checks passed, before the server is
            // stopped.
            release.countDown();
            server.stop(0);
        }
    }

    @Test
    public void uploadResultReadsBackFromItsCodecWithEachValueInItsPlace() {
        JsonConverter<ThroughputUploadResult, JSONObject> codec = new ThroughputUploadSerializer();
        ThroughputUploadResult written = new ThroughputUploadResult(1L, 2L, "task", "THROUGHPUT_UPLOAD", "https://127.0.0.1/results", 3L,
                10.5, 9.5, "127.0.0.1", 4L, 500000L, 3, 12, 34, null, "edge", "0,20", "0,1000", null);

        // Round trip through toJson and then fromJson; the cast is needed because fromJson's
        // result is typed more widely than ThroughputUploadResult.
        ThroughputUploadResult read = (ThroughputUploadResult) codec.fromJson(codec.toJson(written));

        // Each distinct input value is checked against the field it must land in, so two fields
        // swapped by the codec would fail.
        assertEquals("task", read.taskName);
        assertEquals(10.5, read.uploadSpeed, 0.0);
        assertEquals(9.5, read.uploadSpeedTestBytesOnly, 0.0);
        assertEquals(500000L, read.testSize);
        assertEquals(3, read.testStatus);
        assertEquals(12, read.dnsLookupTime);
        assertEquals(34, read.ttfa);
        assertEquals("edge", read.awsEdgeLocation);
        assertEquals("0,1000", read.cumulativeBytes);
        // Inputs given as null must read back as null.
        assertNull(read.awsDiagnostics);
        assertNull(read.events);
    }

    @Test
    public void trimTaskRunOnItsScreenTriggerDeletesOnlyOldResults() throws Exception {
        long now = System.currentTimeMillis();
        // Seeds one row 10 days old and one 1 day old; with daysToKeep set to 3 below, only the
        // first is past the limit.
        storeResult("old", now - 10 * DatabaseTrimmer.DAY_MS);
        storeResult("recent", now - DatabaseTrimmer.DAY_MS);
        DatabaseTrimmer trimmer = new DatabaseTrimmer(store, clock, results);
        Filter task = buildTask(config(Arrays.asList("TRIM_DATABASE_TABLES", "SCHEDULER_INFO", "NO_SUCH_JOB"),
                Arrays.asList("SCREEN_ON", "no_such_trigger")), 3, trimmer);
        // Of three job names, NO_SUCH_JOB builds no subtask, which leaves two.
        assertEquals(2, task.getSubtasks().size());
        runOnScreenOn(task);

        // deletedRows counts the rows the trimmer removed, and only the 10-day-old row qualifies.
        assertEquals(1, trimmer.deletedRows);
        List<Object> names = new ArrayList<>(store.getTaskNames(results));
        // the recent result stays; the jobs' own results (task name = the task id) are stored
        assertEquals(Arrays.asList("recent", task.getId()), names);
        // The run must have stored exactly one SCHEDULER_INFO result.
        assertEquals(1, store.queryItems(results, Collections.singletonList("job_type"), Collections.singletonList("SCHEDULER_INFO")).size());
    }

    /**
     * A task config naming VIDEO runs on SCREEN_ON: the job plays the configured address from the local
     * server; the server's answer is no video the player can start, so the test ends (player error or
     * initialisation timeout) and its result is stored with the address, host and error.
     */
    @Test
    public void videoTaskPlaysTheLocalAddressAndStoresTheResultOfTheFailedPlayback() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video.mp4", exchange -> {
            requests.incrementAndGet();
            byte[] body = new byte[4096];
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            // HEAD requests receive headers only (length -1); other requests receive a 4096-byte
            // body of zeros labelled video/mp4.
            exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) ? -1 : body.length);
            if (!"HEAD".equals(exchange.getRequestMethod())) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/video.mp4";
            JSONObject json = runVideoTask(address);
            assertEquals("VIDEO", json.getString("job_type"));
            assertEquals("UNKNOWN", json.getString("VT_PLATFORM_TESTED"));
            assertEquals(address, json.getString("VT_RESOURCE_USED"));
            assertEquals("127.0.0.1", json.getString("VT_HOST"));
            // Robolectric decodes no video: the player errs or a timeout ends the test first.
            assertTrue(json.getString("VT_ERROR_CODE"), Arrays.asList("PLAYER_ERROR", "TIMEOUT_LOADING_PLAYER", "INITIALISATION_TIMEOUT",
                    "BUFFERING_TIMEOUT", "GLOBAL_TIMEOUT").contains(json.getString("VT_ERROR_CODE")));
            // At least one request must have reached the server, which shows the player used the
            // address.
            assertTrue(requests.get() > 0);
        } finally {
            server.stop(0);
        }
    }

    /** Without a connection the job plays nothing: the test ends at once and its result says NO_CONNECTION. */
    @Test
    public void videoTaskWithoutAConnectionStoresNoConnection() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network is how the shadow reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        JSONObject json = runVideoTask("http://127.0.0.1:9/video.mp4");
        assertEquals("NO_CONNECTION", json.getString("VT_ERROR_CODE"));
        // With no connection the result must show no timeout and zero playing time.
        assertEquals(0, json.getInt("VT_TIMED_OUT"));
        assertEquals(0, json.getLong("VT_PLAYING_TIME"));
    }

    /** Builds a task of one video job for [address] from its config, runs it on SCREEN_ON and gives its stored result. */
    private JSONObject runVideoTask(String address) throws Exception {
        // The job gets this single address and six timing values in ms; the largest of them is
        // 8000L.
        VideoJobSettings video = new VideoJobSettings(Collections.singletonList(new VideoConfigItem(100, "local", address)),
                2000L, 8000L, 3000L, 3000L, 0L, 2000L);
        TaskOwnerConfig ownerConfig = new TaskOwnerConfig(new TaskOwnerConfig.JobSettings(3),
                new MeasurementConfig(new DownloadConfig(), new PingConfig(), video));
        Future<?> run = startOnScreenOn(buildTask(config(Collections.singletonList("VIDEO"), Collections.singletonList("SCREEN_ON")),
                ownerConfig, new DatabaseTrimmer(store, clock, results), null));
        // The player's timeouts run on the simulated clock: let it go on until the job has ended.
        for (int i = 0; i < 300 && !run.isDone(); i++) {
            // Each round moves simulated time on by 100 ms and sleeps 20 ms of real time, up to
            // 300 rounds (30 s simulated). The loop ends early once the future is done, and 30 s
            // exceeds the largest timing value.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Fails if the job has not ended after all the rounds.
        assertTrue(run.isDone());

        try (Cursor cursor = context.getContentResolver().query(new UriFactory(context).uriFor(results), null, null, null, "id")) {
            // Only the first stored row is returned, since one video run stores one result.
            assertTrue(cursor.moveToFirst());
            return new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("result")));
        }
    }

    /** A config server that answers an error page in place of a task config leaves the stored config in use. */
    @Test
    public void taskConfigServedAsAnErrorPageKeepsTheStoredConfig() throws Exception {
        // A temp file holding an HTML error page is served in place of a config, and it is deleted
        // in the finally block.
        File errorPage = File.createTempFile("error", ".html");
        Files.write(errorPage.toPath(), "<html>503 Service Unavailable</html>".getBytes(StandardCharsets.UTF_8));
        LocalTaskConfigServer good = LocalTaskConfigServer.start(new File("stubs/localserver/task_config.json"), "http://127.0.0.1:9/");
        LocalTaskConfigServer broken = LocalTaskConfigServer.start(errorPage, "");
        try {
            TaskSdk.preferences(context).edit().putString(TaskSdk.CONFIG_URL, good.url()).commit();
            // The first load from the good server stores a config, and its task count is kept for
            // comparison.
            int tasks = TaskConfig.load(context, store).getTasks().size();

            TaskSdk.preferences(context).edit().putString(TaskSdk.CONFIG_URL, broken.url()).commit();
            // The load pointed at the error page must still return a config with the same task
            // count as the one stored by the first load.
            TaskConfig config = TaskConfig.load(context, store);
            assertNotNull(config);
            assertEquals(tasks, config.getTasks().size());
        } finally {
            // Both servers are stopped and the temp file removed even when a check fails.
            good.stop();
            broken.stop();
            errorPage.delete();
        }
    }
}
