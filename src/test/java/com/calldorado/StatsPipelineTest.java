/*
 * Checks how the SDK handles the CDOID broadcast that sibling apps send. When the broadcast
 * carries a device id, the app adopts it and releases what waited for an id. The queued stat goes
 * to the stats server and stored re-engagement events go to the communication server, both with
 * the adopted id. When the broadcast carries no id, the app answers the sender's registered
 * receiver directly with its own id.
 */
package com.calldorado;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import localserver.RecordingServer;
import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.calldorado.ui.aftercall.reengagement.database.dao.Bo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class StatsPipelineTest {

    @Test
    public void siblingsDeviceIdIsCopiedAndSentWithTheStatsAndToTheCommunicationServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Synchronous WorkManager, so the uploads triggered by the adopted id finish while the
        // looper is idled.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        RecordingServer server = new RecordingServer();
        RecordingServer communicationServer = new RecordingServer();
        try {
            CalldoradoApplication.getInstance(context).configs.getStatsConfig().statsServerUrl = server.baseUrl() + "stats";
            CalldoradoApplication.getInstance(context).configs.getDeviceConfig().communicationServerUrl = communicationServer.baseUrl() + "stats";
            // One re-engagement event is stored before any id arrives, so its upload can only have
            // been caused by the id broadcast.
            context.getSharedPreferences("cdo_reengagement", Context.MODE_PRIVATE).edit().putString("events", "[{\"event\":\"reengaged\"}]").commit();
            // Held until a device id exists. The single request asserted later shows it was sent
            // exactly once.
            Calldorado.sendStat(context, "app_dau");

            // Extra 4 carries the sibling's id, 6 its package, and 5 the value the next test calls
            // the caller name. All three are present here.
            context.sendBroadcast(new Intent("com.calldorado.android.intent.CDOID").setPackage(context.getPackageName())
                    .putExtra("CALLDORADO_PACKAGES_EXTRA_4", "sibling-device-id")
                    .putExtra("CALLDORADO_PACKAGES_EXTRA_5", "Calldorado")
                    .putExtra("CALLDORADO_PACKAGES_EXTRA_6", "com.example.sibling"));
            // Delivers the broadcast and runs the receiver's posted work.
            ShadowLooper.idleMainLooper();

            assertEquals("sibling-device-id", CalldoradoApplication.getInstance(context).configs.getDeviceConfig().getDeviceId());
            assertEquals(1, server.requests().size());
            assertEquals("sibling-device-id", new JSONObject(server.requests().get(0).body).getString("device_id"));
            JSONObject sent = new JSONObject(communicationServer.requests().get(0).body);
            assertEquals("sibling-device-id", sent.getString("device_id"));
            assertEquals("reengaged", sent.getJSONArray("events").getJSONObject(0).getString("event"));
            // The stored re-engagement list, read back through Bo.b, must be empty once it has
            // been sent.
            assertEquals(0, Bo.b(context).getEvents().length());
        } finally {
            server.stop();
            communicationServer.stop();
        }
    }

    @Test
    public void siblingsDeviceIdWithoutCallerNameIsCopied() {
        Context context = RuntimeEnvironment.getApplication();
        // Same broadcast without extra 5. The id must still be adopted, with no servers set up.
        context.sendBroadcast(new Intent("com.calldorado.android.intent.CDOID").setPackage(context.getPackageName())
                .putExtra("CALLDORADO_PACKAGES_EXTRA_4", "sibling-device-id")
                .putExtra("CALLDORADO_PACKAGES_EXTRA_6", "com.example.sibling"));
        ShadowLooper.idleMainLooper();

        assertEquals("sibling-device-id", CalldoradoApplication.getInstance(context).configs.getDeviceConfig().getDeviceId());
    }

    @Test
    public void siblingWithoutDeviceIdGetsThisAppsIdAtItsReceiverOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers a sibling package with a receiver for CDOID, so the app has a component to
        // address its answer to.
        ActivityInfo siblingReceiver = new ActivityInfo();
        siblingReceiver.packageName = "com.example.sibling";
        siblingReceiver.name = "com.calldorado.receivers.chain.ChainReceiver";
        shadowOf(context.getPackageManager()).addOrUpdateReceiver(siblingReceiver);
        shadowOf(context.getPackageManager()).addIntentFilterForReceiver(new ComponentName(siblingReceiver.packageName, siblingReceiver.name),
                new IntentFilter("com.calldorado.android.intent.CDOID"));
        // The app's start announced it with no id; no sibling answered, so one is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The id created once the three-second wait ran out, which the answer must carry.
        String deviceId = CalldoradoApplication.getInstance(context).configs.getDeviceConfig().getDeviceId();

        // The sibling's broadcast has no extra 4, so it carries no id of its own.
        context.sendBroadcast(new Intent("com.calldorado.android.intent.CDOID").setPackage(context.getPackageName())
                .putExtra("CALLDORADO_PACKAGES_EXTRA_5", "Calldorado")
                .putExtra("CALLDORADO_PACKAGES_EXTRA_6", "com.example.sibling"));
        ShadowLooper.idleMainLooper();

        // The answer goes explicitly to the sibling's receiver, and not back to this app.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last two recorded broadcasts are the sibling's request, sent by the test, followed
        // by the app's answer. The answer's explicit component keeps every other receiver, this
        // app's included, from getting it.
        Intent answer = sent.get(sent.size() - 1);
        assertEquals("com.example.sibling", sent.get(sent.size() - 2).getStringExtra("CALLDORADO_PACKAGES_EXTRA_6"));
        assertEquals(new ComponentName(siblingReceiver.packageName, siblingReceiver.name), answer.getComponent());
        assertEquals(deviceId, answer.getStringExtra("CALLDORADO_PACKAGES_EXTRA_4"));
    }
}
