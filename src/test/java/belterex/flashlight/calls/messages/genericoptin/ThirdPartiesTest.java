/*
 * Robolectric tests of how the data partners start and stop, driven through the real app start,
 * broadcasts and scheduled jobs. setUp switches the partner on in remote config, in host config
 * and in the consent preferences. Each test then acts and polls until background threads have
 * produced the expected effect, and tearDown clears process-wide statics bound to the finished
 * application. Jobs are checked through JobScheduler, and services through the shadow
 * application's queue of started services.
 */
package belterex.flashlight.calls.messages.genericoptin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import belterex.flashlight.calls.messages.StartedApp;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.lookup.data.config.store.ConfigStore;
import com.calldorado.lookup.server.LocalLookupServer;
import com.calldorado.optin.PreferencesManager;
import com.calldorado.ui.settings.SettingsActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obrazo.sdk.database.DatabaseHolder;
import com.raltatia.JobResultTable;
import com.raltatia.ServiceLocator;
import com.raltatia.TaskSdk;
import com.raltatia.TriggerSourceReceiver;
import com.raltatia.UriFactory;
import com.raltatia.sdk.data.task.ExecutionType;
import com.raltatia.sdk.data.task.JobSchedulerTaskExecutorService;
import com.raltatia.sdk.data.task.TaskSdkService;
import com.raltatia.sdk.framework.AnalyticsSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import localserver.LocalTaskConfigServer;
import localserver.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.StatModel;
import unnamed.StatsDatabase;

/**
 * The data partners as ThirdParties runs them: remote config enables Raltatia ("os"), the host JSON
 * allows it and the user gave location consent.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartiesTest {
    /**
     * The application Robolectric made for this test. It is set in setUp, so every helper works on
     * the same instance.
     */
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // With a synchronous executor, enqueued WorkManager work runs on the thread that enqueues
        // it. The test WorkManager has to exist before the app's start code asks for WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        Map<String, Object> remote = new HashMap<>();
        remote.put("os_enable", true);
        // Set both as defaults and as served values, so os_enable reads true whether or not a
        // fetch has been activated.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(remote);
        FirebaseRemoteConfig.setServedValues(remote);
        // The host JSON key is os-enable with a hyphen, unlike the remote key os_enable. The class
        // comment needs both switches on.
        CalldoradoApplication.getInstance(context).configs.getHostAppConfig().hostAppData.add("{\"os-enable\": true}");
        // Cleared first so that getInstance builds the preferences manager on this test's
        // application.
        PreferencesManager.instance = null;
        // commit writes synchronously, so the consent is stored before the app starts in the test.
        PreferencesManager.getInstance(context).prefs.edit().putBoolean("location_consent_given", true).commit();
    }

    @After
    public void tearDown() {
        // ObraZo's database is a process-wide static: leave none bound to this test's application.
        DatabaseHolder.database = null;
        // So is Raltatia's locator, which ThirdParties hands this test's application.
        ServiceLocator.INSTANCE.application = null;
    }

    private boolean taskScheduled(ExecutionType type) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // A job counts as scheduled when one with the id JOB_ID_BASE plus the type's ordinal is
        // pending. For example, ordinal 2 gives JOB_ID_BASE + 2, so reordering ExecutionType
        // changes these ids.
        return jobScheduler.getPendingJob(JobSchedulerTaskExecutorService.JOB_ID_BASE + type.ordinal()) != null;
    }

    /** Runs the task SDK's scheduled job of that type as the system would: its bundle on the task service. */
    private void runScheduledTask(ExecutionType type) throws Exception {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job must be pending. Otherwise getPendingJob returns null and this line throws a
        // NullPointerException.
        Bundle bundle = jobScheduler.getPendingJob(JobSchedulerTaskExecutorService.JOB_ID_BASE + type.ordinal()).getTransientExtras();
        TaskSdkService service = Robolectric.buildService(TaskSdkService.class, TaskSdkService.createIntent(context, bundle)).create().startCommand(0, 1).get();
        // shutdown lets already submitted work finish but accepts no new tasks. awaitTermination
        // then blocks for up to 30 seconds, and the assertion fails if work is still running after
        // that.
        service.bundleTask.worker.shutdown();
        assertTrue(service.bundleTask.worker.awaitTermination(30, TimeUnit.SECONDS));
    }

    /** The actions of the collector service starts so far (the start also comes from a thread of its own). */
    private List<String> collectorActions(String awaited) throws Exception {
        List<String> actions = new ArrayList<>();
        // Up to 300 rounds of 100 ms each, about thirty seconds. Each round drains every queued
        // started service and keeps only the collector's actions, so actions accumulate across
        // rounds.
        for (int i = 0; i < 300 && !actions.contains(awaited); i++) {
            Intent started;
            while ((started = shadowOf(context).getNextStartedService()) != null) {
                if (AnalyticsSDK.SERVICE_CLASS.equals(started.getComponent().getClassName())) actions.add(started.getAction());
            }
            if (!actions.contains(awaited)) Thread.sleep(100);
        }
        return actions;
    }

    @Test
    public void consentsStartRaltatiaAndDoNotSellStopsIt() throws Exception {
        StartedApp.openMain();
        // The SET_CONSENT job must already be pending when openMain returns. The collector's start
        // can come later, so it is polled.
        assertTrue(taskScheduled(ExecutionType.SET_CONSENT));
        assertTrue(collectorActions(AnalyticsSDK.ACTION_START).contains(AnalyticsSDK.ACTION_START));

        // Opting out is both stored and broadcast. The preference holds the new state, and the
        // CCPA broadcast, limited to this package, carries the change to the app's receivers.
        PreferencesManager.getInstance(context).prefs.edit().putBoolean("sell_my_info_enabled", true).commit();
        context.sendBroadcast(new Intent("optin.action.ccpa.STATE_CHANGED").setPackage(context.getPackageName()).putExtra("ccpaState", true));
        // Runs the broadcast's receivers on the main looper before the STOP_MONITORING job is
        // looked for.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(taskScheduled(ExecutionType.STOP_MONITORING));
        assertTrue(collectorActions(AnalyticsSDK.ACTION_STOP).contains(AnalyticsSDK.ACTION_STOP));
    }

    /**
     * The served task config's latency and download tasks run on screen on against the local server,
     * its SEND_RESULTS task posts their stored results there and removes them; after "do not sell" no
     * trigger receiver is left to run a task.
     */
    @Test
    public void servedTasksRunOnScreenOnAndSendTheirResultsUntilDoNotSell() throws Exception {
        RecordingServer server = new RecordingServer();
        server.answer("/download", new String(new char[100000]).replace('\0', 'x')); // the MICRO_TEST file
        // The stub task config is served with the recording server's base URL passed in, so the
        // traffic of the served tasks can be observed on the recording server.
        LocalTaskConfigServer configServer = LocalTaskConfigServer.start(new File("stubs/localserver/task_config.json"), server.baseUrl());
        try {
            // Stored before openMain, so the app's start reads the local config URL.
            TaskSdk.preferences(context).edit().putString(TaskSdk.CONFIG_URL, configServer.url()).commit();
            StartedApp.openMain();
            // The SET_CONSENT job is run by hand, because Robolectric's JobScheduler only records
            // pending jobs and does not execute them.
            runScheduledTask(ExecutionType.SET_CONSENT);

            // Screen-on triggers the served tasks. Idling the looper delivers the broadcast to the
            // registered receivers.
            context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            // Waits up to 60 seconds for a /results request that contains THROUGHPUT_DOWNLOAD. The
            // same body must also hold a LATENCY result.
            RecordingServer.Request sent = server.await("/results", "THROUGHPUT_DOWNLOAD", 60000);
            // On failure, the message lists every request the server received.
            assertNotNull(server.requests().toString(), sent);
            assertTrue(sent.body.contains("\"job_type\":\"LATENCY\""));
            assertNotNull(server.await("/download/micro_test", "", 0));
            // Starts at -1 so the loop below runs at least once. The loop re-queries the result
            // table up to 300 times, 100 ms apart, and stops once no rows are left, since the rows
            // are removed on another thread after sending.
            int stored = -1;
            for (int i = 0; i < 300 && stored != 0; i++, Thread.sleep(100)) {
                try (Cursor cursor = context.getContentResolver().query(new UriFactory(context).uriFor(new JobResultTable()), null, null, null, null)) {
                    stored = cursor.getCount();
                }
            }
            assertEquals(0, stored);

            PreferencesManager.getInstance(context).prefs.edit().putBoolean("sell_my_info_enabled", true).commit();
            context.sendBroadcast(new Intent("optin.action.ccpa.STATE_CHANGED").setPackage(context.getPackageName()).putExtra("ccpaState", true));
            shadowOf(Looper.getMainLooper()).idle();
            // STOP_MONITORING is run by hand like SET_CONSENT. After that, no registered receiver
            // may be a TriggerSourceReceiver, so screen-on can no longer start a task.
            runScheduledTask(ExecutionType.STOP_MONITORING);
            for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(context).getRegisteredReceivers()) {
                assertFalse(wrapper.getBroadcastReceiver() instanceof TriggerSourceReceiver);
            }
        } finally {
            // Both servers are stopped even when an assertion fails, so their threads do not
            // outlive the test.
            configServer.stop();
            server.stop();
        }
    }

    @Test
    public void dauAlarmSendsTheEventsOfTheActivePartnerOnly() throws Exception {
        StartedApp.openMain();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Takes the next scheduled alarm as the daily active-user alarm and fires its
        // PendingIntent as AlarmManager would.
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The events are stored by the stats worker; the overlay event is the receiver's last one.
        List<String> events = new ArrayList<>();
        // Re-reads all stored events each round, up to 300 rounds of 100 ms each, until the
        // overlay event appears.
        for (int i = 0; i < 300 && !events.contains("active_user_overlay_disabled"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            events.clear();
            for (StatModel model : StatsDatabase.getInstance(context).getEvents(-1)) events.add(model.event);
        }
        // setUp enables only the os partner, so only its daily event may be stored.
        assertTrue(events.toString(), events.contains("daily_init_data_partner_os"));
        assertFalse(events.contains("daily_init_data_partner_obrazo"));
        assertFalse(events.contains("daily_init_data_partner_cu"));
    }

    @Test
    public void upgradeCarriesTheEulaAcceptanceIntoTheOptinAndStartsThePartners() throws Exception {
        // Location consent is removed, so a true value later can only come from the upgrade path,
        // not from setUp.
        PreferencesManager.getInstance(context).prefs.edit().remove("location_consent_given").commit();
        HashMap<Calldorado.Condition, Boolean> conditions = new HashMap<>();
        conditions.put(Calldorado.Condition.EULA, true);
        // EULA acceptance goes in through the SDK's own conditions, not through the optin
        // preferences checked below.
        Calldorado.acceptConditions(context, conditions);

        // The package-replaced broadcast, which the system sends after an update, limited here to
        // this package.
        context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PreferencesManager.getInstance(context).prefs.getBoolean("optin_eula_accepted", false));
        assertTrue(PreferencesManager.getInstance(context).prefs.getBoolean("location_consent_given", false));
        assertTrue(taskScheduled(ExecutionType.SET_CONSENT));
    }

    @Test
    public void deleteMyDataStopsAndClearsEveryPartner() throws Exception {
        // A local lookup server takes the core's requests. After the deletion, its recorded
        // requests must include a batch call.
        LocalLookupServer server = LocalLookupServer.start(0);
        try {
            new ConfigStore(context).setServerUrl(server.url());
            // A resettable id is stored first, so its absence afterwards shows that the task SDK's
            // preferences were cleared.
            TaskSdk.preferences(context).edit().putLong(TaskSdk.RESETTABLE_ID, 1L).commit();
            // Starts the partners directly, without openMain.
            ThirdParties.runThirdParties(context, "test");

            // The local broadcast reaches FlashApplication's receiver, which hands its cleaner to the core's
            // settings screen; the screen runs it.
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("CDO_SETTINGS_DELETE_MY_DATA_APP"));
            // The expected toast text comes from the app's resources. The loop below polls up to
            // 300 times, 100 ms apart, until the latest toast shows it.
            String deleted = settings.getString(belterex.flashlight.calls.messages.R.string.cdo_settings_data_deleted);
            for (int i = 0; i < 300 && !deleted.equals(ShadowToast.getTextOfLatestToast()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertEquals(deleted, ShadowToast.getTextOfLatestToast());
            assertFalse(TaskSdk.preferences(context).contains(TaskSdk.RESETTABLE_ID));
            // The deletion must also stop the collector service, which is checked through its
            // started actions.
            assertTrue(collectorActions(AnalyticsSDK.ACTION_STOP).contains(AnalyticsSDK.ACTION_STOP));
            assertTrue(server.requests.toString(), server.requests.toString().contains("batch"));
        } finally {
            server.stop();
        }
    }
}
