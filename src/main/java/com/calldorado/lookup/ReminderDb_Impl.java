/*
 * Implements the Room database ReminderDb by hand. It names fifteen tables, builds the open helper
 * around ReminderDbOpenDelegate and lazily hands out the CallerDao. Public static accessors expose
 * the protected mDatabase and mCallbacks fields and the invalidation-tracker start to code outside
 * the class. clearAllTables empties every table in one transaction, then checkpoints the
 * write-ahead log and vacuums the file. No auto-migrations are declared.
 */
package com.calldorado.lookup;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calldorado.lookup.core.TypesDao;
import com.calldorado.lookup.dao.caller.access.reminder.CallerDao;
import com.calldorado.lookup.data.CommentDao;
import com.calldorado.lookup.data.RecentDao;
import com.calldorado.lookup.scan.SenderDao;
import com.calldorado.lookup.scan.query.meta.dao.MetaDao;
import com.calldorado.lookup.scan.query.frame.FrameDao;
import com.calldorado.lookup.emendate.EmendateDao;
import com.calldorado.lookup.report.ReportDao;
import com.calldorado.lookup.storage.MultimediaDao;
import com.calldorado.lookup.history.HistoryDao;
import com.calldorado.lookup.history.settings.SettingsDao;
import com.calldorado.lookup.action.ActionsDao;
import com.calldorado.lookup.action.media.dao.MediaDao;
import com.calldorado.lookup.action.StampDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ReminderDb_Impl extends ReminderDb {
    /**
     * Volatile so that a getter's unlocked first read, as in getCallerDao, sees an instance
     * written by another thread.
     */
    public volatile MediaDao multimediaDao;
    public volatile SettingsDao settingsDao;
    public volatile CommentDao commentDao;
    public volatile TypesDao typesDao;
    /**
     * Holds the CallerDao built by getCallerDao, its only writer in this class.
     */
    public volatile CallerDao posterDao;
    public volatile EmendateDao emendateDao;
    public volatile SenderDao senderDao;
    public volatile FrameDao frameDao;
    public volatile MultimediaDao networkingDao;
    public volatile HistoryDao historyDao;
    public volatile ReportDao reportDao;
    public volatile RecentDao recentDao;
    public volatile StampDao stampDao;
    public volatile MetaDao metaDao;
    public volatile ActionsDao actionsDao;

    @Override // androidx.room.RoomDatabase
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO class to the type converter classes Room must supply to it; every list is
        // empty, so no DAO needs a converter instance given up front.
        HashMap hashMap = new HashMap();
        hashMap.put(CallerDao.class, Collections.emptyList());
        hashMap.put(SettingsDao.class, Collections.emptyList());
        hashMap.put(CommentDao.class, Collections.emptyList());
        hashMap.put(TypesDao.class, Collections.emptyList());
        hashMap.put(FrameDao.class, Collections.emptyList());
        hashMap.put(MediaDao.class, Collections.emptyList());
        hashMap.put(MultimediaDao.class, Collections.emptyList());
        hashMap.put(ActionsDao.class, Collections.emptyList());
        hashMap.put(SenderDao.class, Collections.emptyList());
        hashMap.put(StampDao.class, Collections.emptyList());
        hashMap.put(EmendateDao.class, Collections.emptyList());
        hashMap.put(ReportDao.class, Collections.emptyList());
        hashMap.put(MetaDao.class, Collections.emptyList());
        hashMap.put(RecentDao.class, Collections.emptyList());
        hashMap.put(HistoryDao.class, Collections.emptyList());
        return hashMap;
    }

    /**
     * This and the eight similar accessors below each return the protected mCallbacks field itself
     * rather than a copy.
     */
    public static List readCallbacks(ReminderDb_Impl roomDatabase) {
        return roomDatabase.mCallbacks;
    }

    public static void assignDatabase(ReminderDb_Impl roomDatabase, SupportSQLiteDatabase supportSQLiteDatabase) {
        // RoomDatabase.isOpen reads this field, so the database reports closed until a connection
        // is assigned here.
        roomDatabase.mDatabase = supportSQLiteDatabase;
    }

    /**
     * Lets the open delegate start the invalidation tracker on the opened connection.
     */
    public static void initInvalidationTracker(ReminderDb_Impl roomDatabase, SupportSQLiteDatabase supportSQLiteDatabase) {
        roomDatabase.internalInitInvalidationTracker(supportSQLiteDatabase);
    }

    public static List fetchCallbacks(ReminderDb_Impl roomDatabase) {
        return roomDatabase.mCallbacks;
    }

    public static List loadCallbacks(ReminderDb_Impl roomDatabase) {
        return roomDatabase.mCallbacks;
    }

    public static List listCallbacks(ReminderDb_Impl roomDatabase) {
        return roomDatabase.mCallbacks;
    }

    public static List callbacksOf(ReminderDb_Impl roomDatabase) {
        return roomDatabase.mCallbacks;
    }

    public static List obtainCallbacks(ReminderDb_Impl roomDatabase) {
        return roomDatabase.mCallbacks;
    }

    public static List currentCallbacks(ReminderDb_Impl roomDatabase) {
        return roomDatabase.mCallbacks;
    }

    public static List registeredCallbacks(ReminderDb_Impl roomDatabase) {
        return roomDatabase.mCallbacks;
    }

    public static List peekCallbacks(ReminderDb_Impl roomDatabase) {
        return roomDatabase.mCallbacks;
    }

    @Override // com.calldorado.lookup.ReminderDb
    public final CallerDao getCallerDao() {
        CallerDao dao;
        if (this.posterDao != null) {
            return this.posterDao;
        }
        // Double-checked creation: the unlocked read returns fast once set, and the second check
        // under the lock keeps two threads from each building a CallerDao.
        synchronized (this) {
            if (this.posterDao == null) {
                this.posterDao = new CallerDao(this);
            }
            dao = this.posterDao;
        }
        return dao;
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed, since the
        // deletes and VACUUM below block.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            // All fifteen deletes share this transaction, so a failing delete skips
            // setTransactionSuccessful and endTransaction rolls every table back together.
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `types`");
            writableDatabase.execSQL("DELETE FROM `comment`");
            writableDatabase.execSQL("DELETE FROM `caller`");
            writableDatabase.execSQL("DELETE FROM `settings`");
            writableDatabase.execSQL("DELETE FROM `internal`");
            writableDatabase.execSQL("DELETE FROM `frame`");
            writableDatabase.execSQL("DELETE FROM `multimedia`");
            writableDatabase.execSQL("DELETE FROM `networking`");
            writableDatabase.execSQL("DELETE FROM `recent_actions`");
            writableDatabase.execSQL("DELETE FROM `original_sender`");
            writableDatabase.execSQL("DELETE FROM `receive_stamp`");
            writableDatabase.execSQL("DELETE FROM `emendate`");
            writableDatabase.execSQL("DELETE FROM `mms_report`");
            writableDatabase.execSQL("DELETE FROM `photo_meta`");
            writableDatabase.execSQL("DELETE FROM `poster`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs in finally, so it happens even after a failed delete; the full checkpoint
            // copies the write-ahead log into the main file, and the cursor is closed at once
            // because only the side effect is wanted.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open, as when this method was called inside another one.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views; observers can watch the same
        // fifteen tables that clearAllTables empties.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "types", "comment", "caller", "settings", "internal", "frame", "multimedia", "networking", "recent_actions", "original_sender", "receive_stamp", "emendate", "mms_report", "photo_meta", "poster");
    }

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The two strings are the schema identity hash and the legacy hash; on open,
        // RoomOpenHelper compares them with the hash stored in the database and fails the open on
        // a mismatch.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new ReminderDbOpenDelegate(this), "f68b5ab19f0241345d18966da288f56f", "121880edefb5db84de9aa5255a2c47a9");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        // The helper takes its file name from the configuration, which getInstance sets to
        // reminder_db, and routes create, upgrade and open events through the RoomOpenHelper.
        builder.name(databaseConfiguration.name).callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // androidx.room.RoomDatabase
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations exist, so the spec map argument is ignored and Room gets none from
        // here for any version step.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }
}
