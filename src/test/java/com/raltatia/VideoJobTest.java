package com.raltatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.raltatia.sdk.data.receiver.ReceiverType;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

    /**
     * A task config naming VIDEO runs on SCREEN_ON: the job plays the configured address from the local
     * server; the server's answer is no video the player can start, so the test ends (player error or
     * initialisation timeout) and its result is stored with the address, host and error.
     */
    @Test
    public void videoTaskPlaysTheLocalAddressAndStoresTheResultOfTheFailedPlayback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServiceLocator.INSTANCE.application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ResolverContentProvider.class, ResolverContentProvider.authorityFor(context));
        ResolverDataStore store = new ResolverDataStore(context.getContentResolver(), new UriFactory(context), new SdkVersionInfo(), new Logger2());
        JobResultTable results = new JobResultTable();
        Helper clock = new Helper();

        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video.mp4", exchange -> {
            requests.incrementAndGet();
            byte[] body = new byte[4096];
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) ? -1 : body.length);
            if (!"HEAD".equals(exchange.getRequestMethod())) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/video.mp4";
            VideoJobSettings video = new VideoJobSettings(Collections.singletonList(new VideoConfigItem(100, "local", address)),
                    2000L, 8000L, 3000L, 3000L, 0L, 2000L);
            TaskOwnerConfig ownerConfig = new TaskOwnerConfig(new TaskOwnerConfig.JobSettings(3),
                    new MeasurementConfig(new DownloadConfig(), new PingConfig(), video));
            TaskLimits limits = new TaskLimits() {
                public long budget(int priority) { return 0L; }
                public long window(int priority) { return 0L; }
                public long delay(int priority) { return 0L; }
            };
            JobContext jobContext = new JobContext(context, clock);
            JobResolver resolver = new JobResolver(jobContext, new DatabaseTrimmer(store, clock, results), new JobSchedulerInfoSource(context),
                    new Dependencies(context, new ThreadProbe(), new SdkVersionInfo(), () -> { }),
                    () -> new Settings(new LatencyConfig(null, 2000L, 3)), store);
            JobFactory factory = new JobFactory(clock, new TriggerFactory2(ServiceLocator.INSTANCE), resolver, () -> true, new ScheduleMapper(),
                    store, null, null, new JobConfig(limits, 0, clock, null, null), null, null,
                    taskId -> new TaskOwner(taskId, ownerConfig));
            Filter task = factory.buildJob(new TaskItemConfig("task", "https://127.0.0.1/results", new Schedule("immediate", 0L, 0L, 0, 0L, false, false),
                    Collections.singletonList("VIDEO"), Collections.singletonList("SCREEN_ON"), Collections.singletonList("SCREEN_OFF"), false, false, "", null,
                    new DataUsageLimits(0L, 0L, DataUsageLimitType.DEFAULT), true, Collections.emptyList(), 0, null));

            ScreenStateTrigger2 screen = ServiceLocator.INSTANCE.getPhoneStateHelper();
            JobExecutor executor = new JobExecutor(new TaskExecutorService(), clock);
            TriggerMonitor monitor = new TriggerMonitor(executor);
            monitor.addTask(task);
            screen.setListener(monitor.listener);
            new ReceiverRegistrar(RuntimeEnvironment.getApplication(), new ReceiverFactory(Collections.singletonMap(ReceiverType.SCREEN_STATE, screen)),
                    new DefaultReceiverStore(), new TriggerReceiverMapper(), Collections.emptyList())
                    .registerForTrigger((BaseTrigger) task.getExecutionTriggers().get(0));
            context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            Future<?> run = executor.getFutures().get(task.getId());
            // The player's timeouts run on the simulated clock: let it go on until the job has ended.
            for (int i = 0; i < 300 && !run.isDone(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertTrue(run.isDone());

            try (Cursor cursor = context.getContentResolver().query(new UriFactory(context).uriFor(results), null, null, null, "id")) {
                assertTrue(cursor.moveToFirst());
                JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("result")));
                assertEquals("VIDEO", json.getString("job_type"));
                assertEquals("UNKNOWN", json.getString("VT_PLATFORM_TESTED"));
                assertEquals(address, json.getString("VT_RESOURCE_USED"));
                assertEquals("127.0.0.1", json.getString("VT_HOST"));
                // Robolectric decodes no video: the player errs or a timeout ends the test first.
                assertTrue(json.getString("VT_ERROR_CODE"), Arrays.asList("PLAYER_ERROR", "TIMEOUT_LOADING_PLAYER", "INITIALISATION_TIMEOUT",
                        "BUFFERING_TIMEOUT", "GLOBAL_TIMEOUT").contains(json.getString("VT_ERROR_CODE")));
            }
            assertTrue(requests.get() > 0);
        } finally {
            server.stop(0);
        }
    }
}
