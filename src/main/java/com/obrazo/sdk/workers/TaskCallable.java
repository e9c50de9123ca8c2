/*
 * Runs one of six background jobs chosen by kind, and each branch casts the two untyped arguments
 * itself. The jobs save a page-load score, fetch device data for a page-load worker, restore game
 * metrics as unsent, initialize the database and client id, start tracking once the database
 * exists, and store a time-to-interaction metric before releasing its worker's latch. Callers must
 * pass argument types that match the kind, since a mismatch throws ClassCastException out of call.
 * The result is always null.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.PageLoadEntity;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.database.dao.GameInfoMetricDao;
import com.obrazo.sdk.networking.beans.request.GameInfoMetric;
import com.obrazo.sdk.networking.beans.request.PageLoadMetric;
import com.obrazo.sdk.networking.beans.request.TimeToInteractionMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.DeviceDataProvider;
import com.obrazo.sdk.utils.LocationHolder;
import com.obrazo.sdk.utils.SettingsManager;
import com.obrazo.sdk.utils.SharedCache;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TaskCallable implements Callable {

    public final Object first;
    public final Object second;
    public final int kind;

    public TaskCallable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() {

        switch (this.kind) {
            case 0:
                PageLoadTask task = (PageLoadTask) first;
                PageLoadMetric metric = (PageLoadMetric) second;

                Settings settings = SettingsManager.getInstance().getSettings();
                // Only page loads whose URL occurs within the configured test URL are scored; null
                // settings means nothing is saved.
                if (settings != null && settings.connectionTestPageLoadUrl.contains(metric.pageUrl())) {
                    PageLoadEntity entity = new PageLoadEntity();
                    double score;
                    if (!metric.isPageFailsToLoad()) {
                        // Score is the configured base minus the load time in seconds. Example: a
                        // base of 10 with a 2500 ms load gives 10 - 2.5 = 7.5, and a 12000 ms load
                        // gives -2, which is stored as 0.
                        score = settings.connectionTestPageLoadScore.intValue() - metric.pageLoadTime() / 1000.0;
                    } else {
                        score = 0.0;
                    }
                    // Negative scores are clamped to zero
                    entity.score = score > 0.0 ? score : 0.0;
                    entity.timestamp = System.currentTimeMillis();
                    // Coordinates are set only when a last location is known; otherwise the entity
                    // keeps its defaults.
                    Location location = LocationHolder.getInstance().location;
                    if (location != null) {
                        entity.latitude = location.getLatitude();
                        entity.longitude = location.getLongitude();
                    }
                    try {
                        // Insert failures, including a database that is not yet initialized, are
                        // swallowed.
                        DatabaseHolder.database.pageLoadScoreDao().insert(entity);
                    } catch (OutOfMemoryError | Exception e) {
                        // Suppressed intentionally
                    }
                }
                break;

            case 1:
                PageLoadChromeClient client = (PageLoadChromeClient) first;
                Context context = (Context) second;

                // Stores the collected device data on the outer worker of the client's page-load
                // task.
                client.task.outer.deviceData = DeviceDataProvider.getInstance().getData(context);
                break;

            case 2:
                List<GameInfoMetric> gameInfoMetrics = (List<GameInfoMetric>) first;
                GameInfoMetricDao gameInfoMetricDao = (GameInfoMetricDao) second;
                for (GameInfoMetric metricItem : gameInfoMetrics) {
                    // Clears the sending flag on every game metric before writing them all back
                    // through the DAO.
                    metricItem.isSending(false);
                }
                gameInfoMetricDao.insertAll(gameInfoMetrics);
                break;

            case 3:
                Context ctx1 = (Context) first;
                String apiToken = (String) second;

                try {
                    // Failures only log: a null database or missing cache preferences ends with a
                    // message, and thrown errors are logged rather than rethrown.
                    SDKRoomDatabase db = DatabaseHolder.init(ctx1);
                    String msgToLog;
                    if (db == null) {
                        msgToLog = "Initialization failed, DB init failed";
                    } else {
                        SharedCache cache = SharedCache.getInstance();
                        if (cache == null || cache.getPreferences() == null) {
                            msgToLog = "Initialization failed, preferences not available";
                        } else {
                            // A new random UUID is passed on each initialization, but the logged
                            // id is read back from the cache, not taken from this value.
                            String mobileClientId = UUID.randomUUID().toString();
                            SharedCache.getInstance().initialize(mobileClientId, apiToken, ctx1);
                            msgToLog = String.format("Initialized, mobileClientId: %s", SharedCache.getInstance().getMobileClientId(ctx1));
                        }
                    }
                    Log.d("ObraZoSDK", msgToLog);
                } catch (OutOfMemoryError | Exception exc) {
                    Log.d("ObraZoSDK", String.format("Initialization failed, exception: %s", exc.toString()));
                }
                break;

            case 4:
                Context ctx2 = (Context) first;
                TrackingManager.OnCompleteListener listener = (TrackingManager.OnCompleteListener) second;

                try {
                    if (DatabaseHolder.database == null) {
                        Log.d("ObraZoSDK", "DB not ready");
                        // A one-element array acts as a mutable counter that the checker sees
                        // across its repeated runs.
                        Integer[] counter = {0};
                        final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                        // The checker runs every 200 ms after an initial 200 ms delay, and it is
                        // given the scheduler, the counter and the listener.
                        scheduler.scheduleAtFixedRate(new DbReadyChecker(ctx2, scheduler, counter, listener), 200L, 200L, TimeUnit.MILLISECONDS);
                    } else {
                        // With the database ready, tracking starts at once on this thread.
                        TrackingManager.beginTracking(ctx2, listener);
                    }
                } catch (OutOfMemoryError | Exception exc) {
                    Log.d("ObraZoSDK", String.format("Start tracking failed, exception: %s", exc.toString()));
                }
                break;

            default:
                TimeToInteractionWorker self = (TimeToInteractionWorker) first;
                TimeToInteractionMetric timeMetric = (TimeToInteractionMetric) second;

                try {
                    SDKRoomDatabase db = DatabaseHolder.database;
                    if (db != null) {
                        // A null database skips the insert, but the latch is still released below.
                        db.timeToInteractionMetricDao().insert(timeMetric);
                    }
                } catch (OutOfMemoryError | Exception e) {
                    // Suppressed intentionally
                }

                // Released in its own try so that a failed insert never leaves the worker waiting.
                try {
                    self.latch.countDown();
                } catch (OutOfMemoryError | Exception e) {
                    // Suppressed intentionally
                }
                break;
        }
        return null;
    }
}
