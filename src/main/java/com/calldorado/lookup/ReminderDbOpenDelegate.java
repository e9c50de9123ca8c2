/*
 * Room's open helper calls this delegate: createAllTables and onCreate for a new file,
 * dropAllTables when a destructive migration discards the schema, and onOpen on every open.
 * Thirteen tables share one two-column schema, while caller and multimedia each have their own.
 * The database's registered callbacks run after each step.
 */
package com.calldorado.lookup;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;

/**
 * Creates, drops and opens the fifteen tables of ReminderDb (version 44), the way Room's own
 * delegate does.
 */
public final class ReminderDbOpenDelegate extends RoomOpenHelper.Delegate {
    public final ReminderDb_Impl database;

    public ReminderDbOpenDelegate(ReminderDb_Impl database) {
        // 44 is the schema version that Room compares with the file's stored version to decide
        // whether to create or migrate.
        super(44);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // These thirteen tables hold only an autoincremented id and a timestamp.
        String[] plainTables = {"types", "comment", "settings", "internal", "frame", "networking", "recent_actions",
                "original_sender", "receive_stamp", "emendate", "mms_report", "photo_meta", "poster"};
        for (String table : plainTables) {
            // IF NOT EXISTS leaves an existing table and its rows untouched.
            db.execSQL("CREATE TABLE IF NOT EXISTS `" + table + "` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)");
        }
        // Its columns match the fields that CompletePhoneSearch sets.
        db.execSQL("CREATE TABLE IF NOT EXISTS `caller` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `flow` INTEGER NOT NULL, `code` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `multimedia` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ellipsis` TEXT, `email` INTEGER NOT NULL, `app_session` TEXT, `container` TEXT, `emoji_list` INTEGER, `format` INTEGER, `framework` INTEGER, `greet` TEXT, `guess` TEXT, `app_dau` INTEGER NOT NULL, `embed` INTEGER NOT NULL, `emendation` INTEGER NOT NULL)");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // This list must name every table that createAllTables makes, caller and multimedia
        // included, or a dropped schema leaves an old table behind.
        String[] tables = {"types", "comment", "caller", "settings", "internal", "frame", "multimedia", "networking",
                "recent_actions", "original_sender", "receive_stamp", "emendate", "mms_report", "photo_meta", "poster"};
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
        // Callbacks learn of the destructive migration only after every table is gone.
        List callbacks = ReminderDb_Impl.loadCallbacks(database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        List callbacks = ReminderDb_Impl.readCallbacks(database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The database is set and change tracking is started before the callbacks run, so their
        // queries find both in place.
        ReminderDb_Impl.assignDatabase(database, db);
        ReminderDb_Impl.initInvalidationTracker(database, db);
        List callbacks = ReminderDb_Impl.fetchCallbacks(database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onOpen(db);
            }
        }
    }
}
