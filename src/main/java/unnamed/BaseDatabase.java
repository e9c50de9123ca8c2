/*
 * Base for database classes: every instance shares one CacheDatabaseHelper and opens a writable
 * SQLite database from it at construction.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDatabase {

    public final Context context;
    public CacheDatabaseHelper databaseHelper;
    public SQLiteDatabase database;

    public BaseDatabase(Context context) {
        this.context = context;

        // Locking on the helper class lets only one thread create the shared instance.
        synchronized (CacheDatabaseHelper.class) {
            if (CacheDatabaseHelper.instance == null) {
                CacheDatabaseHelper.instance = new CacheDatabaseHelper(context);
            }

            databaseHelper = CacheDatabaseHelper.instance;
        }

        if(databaseHelper == null) {
            databaseHelper = CacheDatabaseHelper.getInstance(context);
        }

        // If the file cannot be opened, the error is printed and database stays null, so
        // subclasses must check it.
        try {
            database = databaseHelper.getWritableDatabase();
        } catch (SQLiteCantOpenDatabaseException ex) {
            ex.printStackTrace();
        }

    }
}
