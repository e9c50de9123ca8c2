/*
 * handleWork does the work for both workers and chooses by the action string in the input data:
 * insert one event, insert an array of events, or send the batch. Events stay in StatsDatabase
 * until a batch gets a 2xx answer, so any failure just leaves them for the next dispatch.
 */
package com.calldorado.stats;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.StatsConfig;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import unnamed.Logger2;
import unnamed.StatModel;
import unnamed.StatsDatabase;

/**
 * Runs the stat work StatsEnqueuer queues: inserts events into StatsDatabase and posts the stored
 * events in one batch to the stats server (StatsConfig.statsServerUrl), deleting them once the
 * server accepts them.
 */
public class StatsCommunicationWorker extends Worker {
    private static final String TAG = "StatsCommunicationWorker";

    public StatsCommunicationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        return handleWork(getApplicationContext(), getInputData());
    }

    /**
     * Shared by doWork and AsyncStatsCommunicationWorker; an unknown or missing action does
     * nothing.
     */
    public static Result handleWork(Context context, Data data) {
        String action = data.getString("action");
        StatsDatabase database = StatsDatabase.getInstance(context);
        StatsConfig statsConfig = CalldoradoApplication.getInstance(context).configs.getStatsConfig();
        if ("com.calldorado.stats.action.insert_stat_event".equals(action)) {
            insert(database, data.getString(StatsReceiver.EXTRA_EVENT_STRING));
            // Example: with a batch size of 10 and 9 events stored, one insert makes 10 and
            // triggers a dispatch marked batch_full.
            if (database.getEvents(-1).size() >= statsConfig.statsBatchSize) {
                dispatch(context, database, statsConfig, "batch_full");
            }
        } else if ("com.calldorado.stats.action.dispatch_stat_array_event_string".equals(action)) {
            // The array action only stores the events; nothing is sent until a later insert fills
            // the batch or a dispatch action arrives.
            String[] events = data.getStringArray(StatsReceiver.EXTRA_EVENT_STRING);
            if (events != null) {
                for (String event : events) {
                    insert(database, event);
                }
            }
        } else if ("com.calldorado.stats.action.dispatch_stat_event".equals(action)) {
            // A null from value drops the from key from the body, since org.json's put removes
            // keys whose value is null.
            dispatch(context, database, statsConfig, data.getString("from"));
        }
        // Success is returned even when sending failed, so WorkManager does not retry; the events
        // kept in the database take the place of a retry.
        return Result.success();
    }

    private static void insert(StatsDatabase database, String eventString) {
        try {
            StatModel model = StatEventParser.parse(eventString);
            database.insertEvent(model);
        } catch (Exception e) {
            Logger2.error(TAG, "invalid stat " + eventString);
        }
    }

    /**
     * Sends every stored event as {"device_id", "from", "events": [...]}; the events are deleted
     * only on a 2xx answer, so a failed batch is sent again with the next one.
     */
    private static void dispatch(Context context, StatsDatabase database, StatsConfig statsConfig, String from) {
        StatEventList events = database.getEvents(-1);
        if (events.isEmpty() || statsConfig.statsServerUrl == null || statsConfig.statsServerUrl.isEmpty()) {
            Logger2.debug(TAG, "dispatch from " + from + ": " + events.size() + " events kept");
            return;
        }
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("device_id", CalldoradoApplication.getInstance(context).configs.getDeviceConfig().getDeviceId());
            body.put("from", from);
            body.put("events", events.toJson());
            connection = (HttpURLConnection) new URL(statsConfig.statsServerUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting and reading each give up after 15 seconds, and the timeout lands in the
            // catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            Logger2.debug(TAG, "dispatch from " + from + ": " + events.size() + " events, answer " + code);
            // code / 100 == 2 holds for 200 to 299, so 204 deletes the batch while 301 or 500
            // keeps it.
            if (code / 100 == 2) {
                database.deleteEvents(events);
            }
        } catch (Exception e) {
            // On any exception, including an unreachable server, the events stay stored for the
            // next dispatch.
            Logger2.error(TAG, "dispatch failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
