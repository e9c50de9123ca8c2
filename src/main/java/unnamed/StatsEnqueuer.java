/*
 * Turns stat intents into WorkManager input data and appends one-time work to a single unique work
 * chain named "cdo_stats_comm_worker". Three public entry points set an action on the intent and
 * pass it to enqueueStatWork. enqueueStatWork uses intentToData to copy the action and supported
 * extras. It then picks the async or sync worker class from the stats config.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.calldorado.CalldoradoApplication;
import com.calldorado.stats.AsyncStatsCommunicationWorker;
import com.calldorado.stats.StatEventParser;
import com.calldorado.stats.StatsCommunicationWorker;

import java.util.ArrayList;

/**
 * Enqueues stat events as background work.
 */
public abstract class StatsEnqueuer {
    /**
     * These action strings travel to the worker under the "action" data key, which is how it tells
     * the event kinds apart.
     */
    private static final String ACTION_INSERT_STAT_ARRAY_EVENT = "com.calldorado.stats.action.dispatch_stat_array_event_string";
    private static final String ACTION_DISPATCH_STAT = "com.calldorado.stats.action.dispatch_stat_event";
    private static final String ACTION_INSERT_STAT = "com.calldorado.stats.action.insert_stat_event";

    public static void insertStatArrayEvent(Context context, Intent intent) {
        // Any action the caller had set is overwritten.
        intent.setAction(ACTION_INSERT_STAT_ARRAY_EVENT);
        Logger2.debug("Gts", "insertStatArrayEvent - intent=" + intent.toString());
        enqueueStatWork(context, intent);
    }

    /**
     * Copies String, Boolean, Long, Integer, String[] and ArrayList extras; the ArrayList is
     * stored as a String array. Null values are skipped, and other types are logged but not
     * copied. Any exception returns null, including one from Data.Builder.build when the data
     * exceeds WorkManager's size limit. The caller then enqueues the work with no input data at
     * all.
     */
    public static Data intentToData(Intent intent) {
        Data.Builder builder = new Data.Builder();
        builder.putString("action", intent.getAction());
        try {
            BaseBundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    if (bundle.get(key) != null) {
                        if (bundle.get(key) instanceof String) {
                            String value = (String) bundle.get(key);
                            builder.putString(key, value);
                        } else if (bundle.get(key) instanceof Boolean) {
                            boolean value = (boolean) bundle.get(key);
                            builder.putBoolean(key, value);
                        } else if (bundle.get(key) instanceof Long) {
                            long value = (long) bundle.get(key);
                            builder.putLong(key, value);
                        } else if (bundle.get(key) instanceof Integer) {
                            int value = (Integer) bundle.getInt(key);
                            builder.putInt(key, value);
                        } else if (bundle.get(key) instanceof String[]) {
                            String[] value = (String[]) bundle.getStringArray(key);
                            builder.putStringArray(key, value);
                        } else if (bundle.get(key) instanceof ArrayList) {
                            // A list holding non-String elements makes toArray throw
                            // ArrayStoreException. The catch below turns that into a null result
                            // for the whole intent.
                            ArrayList<String> value = (ArrayList<String>) bundle.get(key);
                            builder.putStringArray(key,
                                    value.toArray(new String[0]));
                        }
                        Logger2.debug("Gts", key + " : " + ((bundle.get(key) != null) ? bundle.get(key)
                                : "NULL"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return builder.build();
    }

    public static void enqueueStatWork(Context context, Intent intent) {
        // Any exception from config lookup or WorkManager is swallowed by the empty catch at the
        // end, so callers get no signal that nothing was queued.
        try {
            if (CalldoradoApplication.getInstance(context).configs.getStatsConfig().asyncStatsEnabled) {
                Data data = intentToData(intent);
                Logger2.debug("Gts", "async enqueue: " + intent.getAction());
                WorkRequest.Builder asyncWorker =
                        new OneTimeWorkRequest.Builder(
                                AsyncStatsCommunicationWorker.class);
                if (data != null) {
                    asyncWorker.setInputData(data);
                }
                // APPEND under one shared name runs each new request after the work already queued
                // under that name, keeping events in order across both worker types.
                WorkManager.getInstance(context).beginUniqueWork(
                        "cdo_stats_comm_worker", ExistingWorkPolicy.APPEND,
                        (OneTimeWorkRequest) asyncWorker.build()).enqueue();
            } else {
                Data data = intentToData(intent);
                Logger2.debug("Gts", "sync enqueue: " + intent.getAction());
                WorkRequest.Builder insertHandler =
                        new OneTimeWorkRequest.Builder(
                                StatsCommunicationWorker.class);
                if (data != null) {
                    insertHandler.setInputData(data);
                }

                // validate the event before it is enqueued
                if (data != null) {
                    try {
                        StatEventParser.parse(data.getString("com.calldorado.stats.receiver.extra.event_string"));
                        Logger2.info("Gts",
                                "event to insert " + data.getString("com.calldorado.stats.receiver.extra.event_string"));
                    } catch (Exception e) {
                        Logger2.error("Gts",
                                "onHandleWork: Stat is invalid! " + data.getString("com.calldorado.stats.receiver.extra.event_string"));
                    }
                }
                WorkManager.getInstance(context).beginUniqueWork(
                        "cdo_stats_comm_worker", ExistingWorkPolicy.APPEND,
                        (OneTimeWorkRequest) insertHandler
                                .build()).enqueue();
            }
        } catch (Exception e) {
        }
    }

    public static void dispatchStatEvent(Context context, String from) {
        // The intent is only a carrier for the action and the "from" extra; enqueueStatWork reads
        // it into Data and never starts it.
        Intent intent = new Intent(context, StatsEnqueuer.class);
        intent.setAction(ACTION_DISPATCH_STAT);
        intent.putExtra("from", from);
        enqueueStatWork(context, intent);
    }

    public static void insertStatEvent(Context context, Intent intent) {
        intent.setAction(ACTION_INSERT_STAT);
        // Logs the event string extra the caller put on the intent; the extra itself is forwarded
        // unchanged.
        Logger2.debug("Gts", "insertStatEvent = " + intent.getStringExtra("com.calldorado.stats.receiver.extra.event_string"));
        enqueueStatWork(context, intent);
    }
}
