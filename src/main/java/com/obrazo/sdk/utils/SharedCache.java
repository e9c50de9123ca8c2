/*
 * Keeps one process-wide holder of the device's cached row and the SDK preferences, built lazily
 * by getInstance with double-checked locking on a volatile field. open must run before the row and
 * the DAO exist; initialize and getMobileClientId repeat it, and the row is loaded only by the
 * first call that finds the database set. initialize, updateDataUsage and clear change the
 * in-memory row and write it through save, while getAuthToken reads it without locking.
 */
package com.obrazo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrazo.sdk.database.CachedDeviceInfo;
import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.dao.CachedDeviceInfoDao;

import java.util.List;
import java.util.UUID;

/**
 * The device's identity, client key, auth token and traffic counters, kept in memory and in the
 * one CachedDeviceInfo row.
 */
public final class SharedCache {

    private static volatile SharedCache instance;

    public volatile CachedDeviceInfo deviceInfo;
    public CachedDeviceInfoDao deviceInfoDao;
    private SharedPreferences preferences;

    /**
     * Told of data handed on from the cache (IndexedTask).
     */
    public interface ResultCallback {
        void onResult(Object data);
    }

    public volatile ResultCallback callback;
    public volatile Object data;

    public static SharedCache getInstance() {
        if (instance == null) {
            synchronized (SharedCache.class) {
                if (instance == null) {
                    instance = new SharedCache();
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Opens the preferences and the stored row.
     */
    public synchronized void open(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences("obrazo_sdk", Context.MODE_PRIVATE);
        }
        // The DAO is fetched once, when the database first exists; this load then replaces
        // whatever deviceInfo held in memory with the first stored row, or an empty one when the
        // table has none.
        if (deviceInfoDao == null && DatabaseHolder.database != null) {
            deviceInfoDao = DatabaseHolder.database.deviceInfoDao();
            List<CachedDeviceInfo> stored = deviceInfoDao.getAll();
            deviceInfo = stored.isEmpty() ? new CachedDeviceInfo() : stored.get(0);
        }
    }

    /**
     * Keeps a stored mobile client id and takes the given one only on the first run; the client
     * key is always the given one.
     */
    public synchronized void initialize(String mobileClientId, String apiClientKey, Context context) {
        open(context);
        if (deviceInfo == null) {
            deviceInfo = new CachedDeviceInfo();
        }
        // A stored id survives reinitialisation: a first run with id A stores A, and a later
        // initialize with B keeps A while still taking the new client key.
        if (deviceInfo.mobileClientId == null) {
            deviceInfo.mobileClientId = mobileClientId;
        }
        deviceInfo.apiClientKey = apiClientKey;
        save();
    }

    public String getMobileClientId(Context context) {
        open(context);
        return deviceInfo == null ? null : deviceInfo.mobileClientId;
    }

    /**
     * The mobile client id, or a random id kept in the preferences before there is one.
     */
    public String getUniqueId(Context context) {
        String mobileClientId = getMobileClientId(context);
        if (mobileClientId != null) {
            return mobileClientId;
        }
        // open, run inside getMobileClientId, has set preferences by now; the random id is written
        // once and reused until clear empties the preferences.
        String uniqueId = preferences.getString("unique_id", null);
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString();
            preferences.edit().putString("unique_id", uniqueId).apply();
        }
        return uniqueId;
    }

    public String getAuthToken() {
        return deviceInfo == null ? null : deviceInfo.authToken;
    }

    /**
     * Stores the traffic counters that the next data-usage measurement subtracts.
     */
    public synchronized void updateDataUsage(long wifiTx, long wifiRx, long cellularTx, long cellularRx, long timestamp) {
        if (deviceInfo == null) {
            deviceInfo = new CachedDeviceInfo();
        }
        deviceInfo.wifiTxBase = wifiTx;
        deviceInfo.wifiRxBase = wifiRx;
        deviceInfo.cellularTxBase = cellularTx;
        deviceInfo.cellularRxBase = cellularRx;
        deviceInfo.lastTimestamp = timestamp;
        save();
    }

    /**
     * Forgets the device's identity, token and counters.
     */
    public synchronized void clear() {
        // A fresh empty row replaces the old one in memory, so the next initialize takes its
        // mobile client id again.
        deviceInfo = new CachedDeviceInfo();
        if (deviceInfoDao != null) {
            deviceInfoDao.deleteAll();
        }
        if (preferences != null) {
            // This empties the whole obrazo_sdk preferences file, so the unique id and any other
            // key kept there, such as the last page-load time, are gone.
            preferences.edit().clear().apply();
        }
    }

    /**
     * Writes only when open has found the database; otherwise the change lives only in memory.
     */
    private void save() {
        if (deviceInfoDao != null) {
            deviceInfoDao.insert(deviceInfo);
        }
    }
}
