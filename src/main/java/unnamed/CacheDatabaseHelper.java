/*
 * A SQLite helper at version 1 that creates two number tables on first open and shares one
 * instance through a synchronized lazy getter. onUpgrade does nothing, so raising the version
 * alone leaves existing tables unchanged.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The core's cache database ("cdo_cache.db") shared by the BaseDatabase handlers: the block list
 * and the white/black list of the blocking rules.
 */
public class CacheDatabaseHelper extends SQLiteOpenHelper {
    public static CacheDatabaseHelper instance;

    public CacheDatabaseHelper(Context context) {
        super(context, "cdo_cache.db", null, 1);
    }

    /**
     * Synchronized so that two threads cannot build two helpers. The first caller's context is
     * kept, and later contexts are ignored.
     */
    public static synchronized CacheDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table blocked_numbers(_id integer primary key autoincrement, prefix text, number text not null);");
        // Each row carries an integer whitelisted flag, so one table holds both allowed and
        // refused numbers.
        db.execSQL("create table whitelist(_id integer primary key autoincrement, prefix text, number text not null, whitelisted integer not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
