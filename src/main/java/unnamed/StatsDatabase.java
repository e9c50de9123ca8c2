/*
 * Stores analytics events and active-user timestamps in a SQLite file, reached through one shared
 * helper from getInstance. insertEvent adds events one at a time, getEvents reads them in batches,
 * and deleteEvents removes them using the row ids carried in each StatModel. A batch that is read
 * and then deleted therefore removes exactly those rows. Active-user timestamps live first in the
 * stats config, and the active_users table, seeded at creation with one zero row, is read when the
 * config value is zero.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.configs.StatsConfig;
import com.calldorado.stats.StatEventList;

import java.util.ArrayList;
import java.util.Iterator;

public class StatsDatabase extends SQLiteOpenHelper {
    public final Context context;
    public final String countQuery;
    /**
     * Both getEvents and getActiveTimestamp overwrite this handle, so it holds whichever readable
     * handle was fetched last.
     */
    public SQLiteDatabase database;
    public static StatsDatabase instance;

    /**
     * Returns up to limit rows in the order SQLite yields them. For example, limit 50 with 80
     * stored rows returns 50 models, each carrying its _id for a later deleteEvents.
     */
    public final StatEventList getEvents(int limit) {
        String query = StringHelper.concatInt("select _id, event, timestamp, ad_unit, cdo_version from events limit ", limit);
        try {
            this.database = getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("kad", e.toString());
        }
        Cursor cursor = null;
        try {
            // If opening or querying fails, the cursor stays null. The loop below then throws and
            // is caught, so the method returns an empty list instead of propagating.
            cursor = this.database.rawQuery(query, null);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("kad", e.toString());
        }
        StatEventList eventList = new StatEventList();
        try {
            try {
                while (cursor.moveToNext()) {
                    // The indices 0 to 4 follow the order of the select list, so reordering the
                    // columns in the query shifts every read.
                    long rowId = cursor.getLong(0);
                    String event = cursor.getString(1);
                    long timestamp = cursor.getLong(2);
                    String adUnit = cursor.getString(3);
                    String cdoVersion = cursor.getString(4);
                    StatModel statModel = new StatModel(event, adUnit, rowId, cdoVersion, timestamp);
                    eventList.add(statModel);
                }

                Logger2.debug("kad", eventList.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error("kad", e.toString());
                if (cursor != null) {
                    cursor.close();
                }
                // Returns the models collected before the failure, after closing the cursor.
                return eventList;
            }
            cursor.close();
            return eventList;
        } catch (Throwable e2) {

            if (cursor != null) {
                cursor.close();
            }
            throw e2;
        }
    }

    public StatsDatabase(Context context) {
        // Opens "stats.db" at schema version 1, which the platform compares against the stored
        // version to decide whether to call onUpgrade.
        super(context, "stats.db", null, 1);
        this.countQuery = "select distinct(event), count(event) from events group by event";
        this.context = context;
    }
    /**
     * The method is synchronized, so one instance is created and kept for the process. The
     * instance holds the Context from the first call, and later calls ignore their argument.
     */
    public static synchronized StatsDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (StatsDatabase.class) {
                if (instance == null) {
                    instance = new StatsDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Codes 0 to 3 map to daily active, monthly active, daily inactive and monthly inactive, the
     * same mapping getActiveTimestamp uses. The value goes to the in-memory config field and is
     * persisted under the matching key. Other codes only log a warning.
     */
    public static void saveActiveTimestamp(Context context, int active_users, long timestamp) {
        Configs configs = CalldoradoApplication.getInstance(context).configs;
        switch (active_users) {
            case 0: {
                StatsConfig settings = configs.getStatsConfig();
                Logger2.debug("rmY", "Saving Dau: " + timestamp);
                settings.lastDau = timestamp;
                settings.saveSetting("lastDauTs", timestamp, true, false);
                break;
            }
            case 1: {
                StatsConfig settings = configs.getStatsConfig();
                settings.lastMau = timestamp;
                settings.saveSetting("lastMauTs", timestamp, true, false);
                break;
            }
            case 2: {
                StatsConfig settings = configs.getStatsConfig();
                settings.lastDiau = timestamp;
                settings.saveSetting("lastDiauTs", timestamp, true, false);
                break;

            }
            case 3: {
                StatsConfig settings = configs.getStatsConfig();
                settings.lastMiau = timestamp;
                settings.saveSetting("lastMiauTs", timestamp, true, false);
                break;

            }
            default: {
                Logger2.warn("kad", "no type value for active user timestamp");
                break;
            }
        }
    }

    /**
     * A nonzero config value is returned at once. Zero falls back to one column of row _id 1, for
     * example lastMau of 0 running "select monthly_active from active_users where _id = 1". A
     * fresh table yields 0 there.
     */
    public final long getActiveTimestamp(int active_users, Context context) {
        String table_column = null;
        long val = 0;
        Configs configs = CalldoradoApplication.getInstance(context).configs;
        switch (active_users) {
            case 0: {
                StatsConfig settings = configs.getStatsConfig();
                Logger2.debug("rmY", "returning lastDau: " + settings.lastDau);
                val = settings.lastDau;
                if (val != 0) {
                    return val;
                }
                table_column = "daily_active";
                break;
            }
            case 1: {
                val = configs.getStatsConfig().lastMau;
                if (val != 0) {
                    return val;
                }
                table_column = "monthly_active";
                break;
            }
            case 2: {
                val = configs.getStatsConfig().lastDiau;
                if (val != 0) {
                    return val;
                }
                table_column = "daily_inactive";
                break;
            }
            case 3: {
                val = configs.getStatsConfig().lastMiau;
                if (val != 0) {
                    return val;
                }
                table_column = "monthly_inactive";
                break;
            }
            default: {
                Logger2.warn("kad", "no type value for active user timestamp");
                break;
            }
        }

        Cursor cursor = null;

        try {
            database = getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("kad", e.toString());
        }

        try {
            cursor = database.rawQuery("select " + table_column + " from active_users where _id = 1", null);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("kad", e.toString());
        }
        long active_users_timestamp = 0;
        try {
            try {
                // If the row is missing, getLong on the empty cursor throws. The exception is
                // caught, and the method returns 0.
                cursor.moveToFirst();
                active_users_timestamp = cursor.getLong(0);

            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error("kad", e.toString());

                if (cursor != null) {
                    cursor.close();
                }
                return active_users_timestamp;
            }
            cursor.close();
            return active_users_timestamp;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }

    }

    /**
     * Returns the new row id, or -1 when the insert fails, whether by the platform's -1 result or
     * by a caught exception. StatModel's own rowId is not written, because _id is autoincremented.
     */
    public final long insertEvent(StatModel event) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("event", event.event);
        contentValues.put("timestamp", event.timestamp);
        contentValues.put("ad_unit", event.adUnit);
        contentValues.put("cdo_version", event.cdoVersion);
        long rowId = -1;

        try {
            rowId = getWritableDatabase().insert("events", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("kad", e.toString());
        }
        return rowId;
    }

    /**
     * Builds a where clause from the row ids. For example, models with ids 3, 5 and 9 give "_id IN
     * (3,5,9)". The values are numbers and need no quoting, and any failure is logged instead of
     * thrown.
     */
    public final void deleteEvents(StatEventList sEvents) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("_id IN (");
            // getClass on a null list throws NullPointerException, which the surrounding handler
            // catches.
            sEvents.getClass();
            ArrayList arrayList = new ArrayList();
            Iterator it = sEvents.iterator();
            while (it.hasNext()) {
                arrayList.add(Long.valueOf(((StatModel) it.next()).rowId));
            }
            String join = TextUtils.join(",", arrayList);
            sb.append(join);
            sb.append(")");
            join = sb.toString();
            int i = getWritableDatabase().delete("events", join, null);
            Logger2.info("kad", "rowsDeleted = " + i);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("kad", e.toString());
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // _id autoincrement keeps ids from being reused after deletes, so ids that getEvents reads
        // always name the same rows.
        sQLiteDatabase.execSQL("create table events(_id integer primary key autoincrement, event text not null, timestamp integer, ad_unit text, cdo_version text);");
        sQLiteDatabase.execSQL("create table active_users(_id integer primary key, daily_active integer, monthly_active integer, daily_inactive integer, monthly_inactive integer);");
        boolean rowExists = false;
        Cursor cursor = null;
        try {
            // Checks for row 1 before seeding so the zero row is inserted at most once.
            cursor = sQLiteDatabase.rawQuery("Select * from active_users where _id = 1", null);
            if (cursor != null && cursor.getCount() > 0) {
                rowExists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("kad", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (rowExists) {
            Logger2.debug("kad", "Column exists already, returning");
        } else {
            Logger2.debug("kad", "Creating one column with 0 data");
            ContentValues contentValues = new ContentValues();
            Integer val =0;
            contentValues.put("daily_active", val);
            contentValues.put("monthly_active", val);
            contentValues.put("daily_inactive", val);
            contentValues.put("monthly_inactive", val);
            try {
                // No _id is given, so on the empty new table SQLite assigns 1, the id that
                // getActiveTimestamp reads.
                sQLiteDatabase.insert("active_users", null, contentValues);
            } catch (Exception e2) {
                e2.printStackTrace();
                Logger2.error("kad", e2.toString());
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // Reruns onCreate on the existing database for any version change.
        onCreate(sQLiteDatabase);
    }
}
