package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.networking.ApiClientFactory;
import com.obrazo.sdk.networking.ServerUrls;
import com.obrazo.sdk.networking.beans.request.AuthRequestModel;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.BackgroundExecutor;
import com.obrazo.sdk.utils.ForegroundObserver;
import com.obrazo.sdk.utils.PhoneStateReceiver;
import com.obrazo.sdk.utils.SettingsManager;
import com.obrazo.sdk.utils.SharedCache;

import java.util.TimerTask;

import retrofit2.Response;

/**
 * The SDK's entry points: init opens the database, stores the client key and gets a token and the
 * settings; startTracking schedules the measurements, stopTracking cancels them.
 */
public final class TrackingManager {

    public static final String SDK_VERSION = "1.9.29-rc1";

    /**
     * Told whether an operation succeeded, on the main thread.
     */
    public interface OnCompleteListener {
        void onComplete(boolean success);
    }

    public static volatile boolean started;

    /**
     * Set by startTracking, cleared by stopTracking: tracking is wanted.
     */
    public static volatile boolean requested;

    private static volatile Context context;

    private TrackingManager() {
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Opens the database and the cache with the client key (TaskCallable kind 3), authorises
     * (WorkerTask), then fetches the settings.
     */
    public static void init(Context ctx, String clientKey) {
        context = ctx.getApplicationContext();
        BackgroundExecutor.instance.submit(() -> {
            SharedCache.getInstance().open(context);
            new TaskCallable(3, context, clientKey).call();
            if (DatabaseHolder.database == null) {
                return null;
            }
            AuthRequestModel request = new AuthRequestModel(clientKey, SharedCache.getInstance().getMobileClientId(context));
            new WorkerTask(request, null, 1, context).call();
            try {
                Response<Settings> settings = ApiClientFactory.getApi().getSettings(ServerUrls.getSettingsUrl()).execute();
                if (settings.isSuccessful() && settings.body() != null) {
                    SettingsManager.getInstance().updateSettings(settings.body());
                }
            } catch (OutOfMemoryError | Exception exc) {
                Log.d("ObraZoSDK", String.format("Settings failed, exception: %s", exc.toString()));
            }
            return null;
        });
    }

    /**
     * Schedules the measurements once the database is open; from then on the app's coming to the
     * foreground (ForegroundObserver) and calls (PhoneStateReceiver) trigger measurements too.
     */
    public static void startTracking(Context ctx) {
        context = ctx.getApplicationContext();
        requested = true;
        BackgroundExecutor.instance.submit(new StartTask(context, null));
    }

    public static void beginTracking(Context ctx, OnCompleteListener listener) {
        started = true;
        MeasurementScheduler.schedule(ctx);
        ForegroundObserver.register(ctx);
        PhoneStateReceiver.register(ctx);
        if (listener != null) {
            new Handler(ctx.getMainLooper()).post(() -> listener.onComplete(true));
        }
    }

    public static void stopTracking(Context ctx) {
        requested = false;
        started = false;
        MeasurementScheduler.cancel(ctx);
    }

    /**
     * Stops tracking and deletes every stored metric, the settings and the device's identity.
     */
    public static void clearUserData(Context ctx, OnCompleteListener listener) {
        stopTracking(ctx);
        BackgroundExecutor.instance.submit(() -> {
            boolean success = true;
            try {
                SDKRoomDatabase db = DatabaseHolder.init(ctx);
                db.clearAllTables();
                SharedCache.getInstance().clear();
                SettingsManager.getInstance().settings = null;
            } catch (OutOfMemoryError | Exception exc) {
                success = false;
            }
            if (listener != null) {
                boolean result = success;
                new Handler(ctx.getMainLooper()).post(() -> listener.onComplete(result));
            }
        });
    }

    /**
     * Begins tracking, waiting up to five seconds for init to open the database.
     */
    public static class StartTask extends TimerTask {
        private final Context context;
        private final OnCompleteListener listener;

        public StartTask(Context context, OnCompleteListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                for (int i = 0; i < 25 && DatabaseHolder.database == null; i++) {
                    Thread.sleep(200L);
                }
            } catch (InterruptedException ignored) {
            }
            if (!requested) {
                return;
            }
            if (DatabaseHolder.database != null) {
                beginTracking(context, listener);
            } else {
                Log.d("ObraZoSDK", "DB not ready");
            }
        }
    }
}
