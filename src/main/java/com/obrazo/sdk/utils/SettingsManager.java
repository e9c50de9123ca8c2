/*
 * Caches one Settings record in memory and keeps a copy in the settings table, reached through
 * DatabaseHolder's database. getSettings serves the cached object; on its first successful call it
 * fetches the DAO if the constructor could not, then loads the first stored row. updateSettings
 * rounds the three periodicity values down to multiples of 15, replaces the stored row with the
 * new settings and makes them the cached copy. Errors inside both methods' try blocks are
 * swallowed, so callers get null or unchanged state instead of an exception.
 */
package com.obrazo.sdk.utils;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.database.dao.SettingsDao;
import com.obrazo.sdk.networking.beans.response.Settings;

import java.util.List;

public class SettingsManager {

    public static volatile SettingsManager instance;
    public SettingsDao settingsDao;
    /**
     * Cached copy: once set, getSettings returns it without rereading the table, and
     * updateSettings replaces it.
     */
    public Settings settings;

    public SettingsManager() {
        // guard against creating a second instance of the singleton
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        // If the database is not ready, the exception is swallowed and settingsDao stays null.
        // getSettings and updateSettings retry the lookup.
        try {
            settingsDao = DatabaseHolder.database.settingsDao();
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    public static SettingsManager getInstance() {
        // double-checked locking for thread-safe singleton initialization
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }

        return instance;
    }

    public final Settings getSettings() {
        Settings returnSettings = settings;
        try {
            // The database is read only while nothing is cached; an empty table returns null and
            // leaves the cache empty, so the next call queries again.
            if (settings == null) {
                if (settingsDao == null) {
                    SDKRoomDatabase db = DatabaseHolder.database;
                    if (db != null) {
                        SettingsDao dao = db.settingsDao();
                        if (dao == null) {
                            return null;
                        }
                        settingsDao = dao;
                    } else {
                        return null;
                    }
                }
                List<Settings> settings = settingsDao.getAll();
                if (settings.size() == 0) {
                    return null;
                } else {
                    // Only the first row is used; updateSettings clears the table before each
                    // insert, so it normally holds one.
                    this.settings = settings.get(0);
                }
            }
            returnSettings = settings;
        } catch (OutOfMemoryError | Exception ignored) {

        }
        return returnSettings;
    }

    public final void updateSettings(Settings settings) {

        // Integer division truncates, so each value is rounded down to a multiple of 15: 44 gives
        // 44 / 15 = 2, then 2 * 15 = 30, and values under 15 become 0. A null argument throws
        // here, before the try block.
        int pageLoadConnectionTestMeasurementsStep = settings.pageLoadPeriodicityMeasurement() / 15;
        int fileTransferPeriodicityTimerStep = settings.fileTransferPeriodicityTimer() / 15;
        int videoBackgroundPeriodicityMeasurement = settings.videoBackgroundPeriodicityMeasurement() / 15;

        settings.pageLoadPeriodicityMeasurement(pageLoadConnectionTestMeasurementsStep * 15);
        settings.fileTransferPeriodicityTimer(fileTransferPeriodicityTimerStep * 15);
        settings.videoBackgroundPeriodicityMeasurement(videoBackgroundPeriodicityMeasurement * 15);
        try {
            if (settingsDao == null) {
                settingsDao = DatabaseHolder.database.settingsDao();
            }
            // The table is emptied before the insert so it keeps a single row; if
            // DatabaseHolder.database is null, the lookup above throws and is caught before the
            // cache changes.
            settingsDao.deleteAll();
            this.settings = settings;
            // Copies the nested connection test values onto the flat fields of the same object
            // before it is inserted.
            if (this.settings.connectionTestSettings() != null) {
                this.settings.connectionTestVideoUrl(this.settings.connectionTestSettings().videoUrl);
                this.settings.connectionTestVideoTimeout(this.settings.connectionTestSettings().videoTimeout);
                this.settings.connectionTestVideoScore(this.settings.connectionTestSettings().videoScore);
                this.settings.connectionTestPageLoadUrl(this.settings.connectionTestSettings().pageLoadUrl);
                this.settings.connectionTestPageLoadTimeout(this.settings.connectionTestSettings().pageLoadTimeout);
                this.settings.connectionTestPageLoadScore(this.settings.connectionTestSettings().pageLoadScore);
            }
            settingsDao.insert(this.settings);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }
}
