package com.calldorado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.calldorado.configs.StatsConfig;
import com.calldorado.stats.LocalStatsServer;
import com.calldorado.stats.StatsReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.StatsDatabase;

@RunWith(RobolectricTestRunner.class)
public class StatsPipelineTest {

    @Test
    public void statsAreStoredThenSentInOneBatch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        LocalStatsServer server = LocalStatsServer.start();
        try {
            StatsConfig statsConfig = CalldoradoApplication.getInstance(context).configs.getStatsConfig();
            statsConfig.statsServerUrl = server.url();

            Calldorado.sendStat(context, "app_dau");
            Calldorado.sendStat(context, "app_session");
            assertEquals(2, StatsDatabase.getInstance(context).getEvents(-1).size());

            StatsReceiver.dispatchStats(context, "test", null);
            assertEquals(1, server.batches.size());
            JSONObject batch = new JSONObject(server.batches.get(0));
            assertEquals(2, batch.getJSONArray("events").length());
            assertEquals("app_session", batch.getJSONArray("events").getJSONObject(1).getString("event"));
            assertTrue(StatsDatabase.getInstance(context).getEvents(-1).isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void siblingsDeviceIdIsCopiedAndTheStatsAreSentWithIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        LocalStatsServer server = LocalStatsServer.start();
        try {
            CalldoradoApplication.getInstance(context).configs.getStatsConfig().statsServerUrl = server.url();
            Calldorado.sendStat(context, "app_dau");

            context.sendBroadcast(new Intent("com.calldorado.android.intent.CDOID").setPackage(context.getPackageName())
                    .putExtra("CALLDORADO_PACKAGES_EXTRA_4", "sibling-device-id")
                    .putExtra("CALLDORADO_PACKAGES_EXTRA_5", "Calldorado")
                    .putExtra("CALLDORADO_PACKAGES_EXTRA_6", "com.example.sibling"));
            ShadowLooper.idleMainLooper();

            assertEquals("sibling-device-id", CalldoradoApplication.getInstance(context).configs.getDeviceConfig().getDeviceId());
            assertEquals(1, server.batches.size());
            assertEquals("sibling-device-id", new JSONObject(server.batches.get(0)).getString("device_id"));
        } finally {
            server.stop();
        }
    }
}
