/*
 * Keeps the legacy collector's shared state as static volatile fields that any thread reads and
 * writes directly, plus a few lazily built objects behind synchronized getters. Volatile makes
 * each single read or write visible across threads, but it does not make read-modify-write
 * sequences atomic. The executor getters rebuild their executor whenever it is missing or shut
 * down. onDatabaseCleared resets every remembered row id to -1, so no stale id is reused after a
 * wipe.
 */
package com.raltatia.sdk.framework;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltatia.ConfigurationContainer;
import com.raltatia.ConnectionType;
import com.raltatia.DscUpdateManager;
import com.raltatia.GoogleLocationService;
import com.raltatia.NetworkGeneration;
import com.raltatia.NetworkType;
import com.raltatia.TnDataDbHelper;
import com.raltatia.WifiScanReceiver;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The legacy collector's one global state (the first commit also calls it SdkState and
 * InternalSDKFramework; those callers are pointed here): the context, the config, the database,
 * the current connection, the timers and executors, and the ids of the last rows written.
 */
public final class AppContext {
    public static volatile Context context;
    public static volatile Context applicationContext;
    public static volatile Context appContext;

    public static volatile ConfigurationContainer config;
    public static volatile SQLiteDatabase database;
    public static volatile TnDataDbHelper databaseHelper;
    public static volatile DscUpdateManager dscUpdateManager;
    public static volatile GoogleLocationService locationService;
    public static volatile WifiScanReceiver wifiScanReceiver;
    /**
     * Both timers are created as daemons, so their threads do not on their own keep the process's
     * VM alive.
     */
    public static volatile Timer qosTimer = new Timer(true);
    public static volatile Timer exportTimer = new Timer(true);
    private static ExecutorService queueExecutor;
    private static ExecutorService backgroundExecutor;
    private static Application.ActivityLifecycleCallbacks activityLifecycle;

    public static volatile String deploymentKey = "";
    public static volatile String deviceConfigRevision = "-16384";
    public static volatile String deviceTag = "";
    public static volatile String mccMnc = "";
    public static volatile String ssid = "";
    public static volatile boolean sdkEnabled;
    public static volatile boolean loggingReady;
    public static volatile boolean lifecycleRegistered;
    public static volatile boolean isExporting;
    public static volatile boolean isArchiving;
    public static volatile boolean isRepairing;
    public static volatile boolean dbRepairStarted;
    public static volatile boolean connectionInsertBlocked;
    public static volatile int sdkState;
    public static volatile int codeAuroraSupportState;
    public static volatile int appStandbyBucket;
    public static volatile int cpuUsage = -16384;

    /** The current connection: its id, type and network subtype, and when it began. */
    public static volatile int connectionId;
    public static volatile ConnectionType connectionType = ConnectionType.UNKNOWN;
    public static volatile int networkSubtype;
    public static volatile int connectionCategory;
    public static volatile int lastServiceState;
    public static volatile int lastDataState;
    public static volatile int lastConnectState;
    public static volatile long connectionChangeTime;
    public static volatile long latestConnectionTimestamp;
    public static volatile long cellTimestamp;
    public static volatile long wifiTimestamp;
    public static volatile long deviceInsertTime;

    /** Traffic counters at the last QoS row. */
    public static volatile long lastPrimaryBytes;
    public static volatile long lastSecondaryBytes;
    public static volatile long lastTotalRxBytes;

    /** Ids of the last rows written: QoS row, the one awaiting a location, the video start and end. */
    public static volatile int[] lastResultIds = new int[]{-1, -1};
    public static volatile long lastQosRowId = -1;
    public static volatile int qosIdAwaitingLocation = -1;
    public static volatile int videoStartQosId = -1;
    public static volatile long videoStartTime;
    public static volatile int videoEndQosId = -1;
    public static volatile long videoEndTime;

    private AppContext() {
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        // Derived from context on every call, so it follows later changes to that field and is
        // null while context is null.
        return context != null ? context.getApplicationContext() : null;
    }

    /** The config in force; a default one until a DSC profile is loaded. */
    public static synchronized ConfigurationContainer getConfig() {
        // getConfig is synchronized on the class, so two first callers cannot each build a
        // separate default container.
        if (config == null) {
            config = new ConfigurationContainer();
        }
        return config;
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    public static Timer getExportTimer() {
        return exportTimer;
    }

    public static synchronized ExecutorService getQueueExecutor() {
        // A shut-down executor is replaced instead of being returned; its single thread runs tasks
        // one at a time in submission order.
        if (queueExecutor == null || queueExecutor.isShutdown()) {
            queueExecutor = Executors.newSingleThreadExecutor();
        }
        return queueExecutor;
    }

    public static synchronized ExecutorService getBackgroundExecutor() {
        // The cached pool creates threads as tasks arrive and reuses idle ones, so background work
        // runs concurrently with no fixed bound.
        if (backgroundExecutor == null || backgroundExecutor.isShutdown()) {
            backgroundExecutor = Executors.newCachedThreadPool();
        }
        return backgroundExecutor;
    }

    public static ExecutorService getExecutor() {
        // Returns the same object as getBackgroundExecutor.
        return getBackgroundExecutor();
    }

    public static synchronized Application.ActivityLifecycleCallbacks getActivityLifecycle() {
        // Built once and then returned on every call, so the same callbacks object can be both
        // registered and unregistered.
        if (activityLifecycle == null) {
            activityLifecycle = new com.raltatia.AppForegroundState.LifecycleCallbacks();
        }
        return activityLifecycle;
    }

    public static NetworkType getNetworkType() {
        // The type is decoded from the stored legacy subtype code on every call instead of being
        // cached.
        return NetworkType.fromLegacyCode(networkSubtype);
    }

    public static NetworkGeneration getNetworkGeneration() {
        // The generation is derived in two steps: subtype code to NetworkType, then NetworkType to
        // generation.
        return NetworkGeneration.fromRadioTechnology(NetworkType.fromLegacyCode(networkSubtype));
    }

    public static void updateSecondaryBytes(long secondaryBytes) {
        lastSecondaryBytes = secondaryBytes;
    }

    /** After the tables were cleared no row id is valid any more. */
    public static void onDatabaseCleared() {
        // A fresh array replaces the old one instead of its slots being overwritten, so a reader
        // holding the old array is not affected; the video start and end times keep their values.
        lastResultIds = new int[]{-1, -1};
        lastQosRowId = -1;
        qosIdAwaitingLocation = -1;
        videoStartQosId = -1;
        videoEndQosId = -1;
    }
}
