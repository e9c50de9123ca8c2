/*
 * Stores numbers, each with an optional prefix and a whitelisted flag, in the whitelist table of
 * the inherited database. It answers whether a number is blocked in either of the two modes.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The blocking rules' list of numbers marked as allowed (whitelisted) or not.
 */
public class WhitelistDbHandler extends BaseDatabase {
    public static WhitelistDbHandler instance;

    public WhitelistDbHandler(Context context) {
        super(context);
    }

    public final void addNumber(String prefix, String number, boolean whitelisted) {
        ContentValues values = new ContentValues();
        values.put("prefix", prefix);
        values.put("number", number);
        // Stored as 1 or 0. checkNumber reads 1 as whitelisted and any other value as not.
        values.put("whitelisted", whitelisted ? 1 : 0);
        database.insert("whitelist", null, values);
    }

    /**
     * Whether the number is to be blocked: in whitelist mode unless it is listed as whitelisted,
     * otherwise only when it is listed as not whitelisted.
     */
    public final boolean checkNumber(Context context, String prefix, String number, boolean whitelistMode) {
        Boolean whitelisted = null;
        if (database != null && number != null) {
            try (Cursor cursor = database.rawQuery("select whitelisted from whitelist where number = ? and (prefix = ? or prefix is null)",
                    new String[]{number, prefix == null ? "" : prefix})) {
                // When several rows match, only the first row the query returns decides the
                // result.
                if (cursor.moveToFirst()) {
                    whitelisted = cursor.getInt(0) == 1;
                }
            }
        }
        // Example: in whitelist mode an unlisted number (null) gives true and a row holding 1
        // gives false. Outside whitelist mode only a row holding 0 gives true. A null database or
        // a null number also leaves the value null.
        return whitelistMode ? whitelisted == null || !whitelisted : whitelisted != null && !whitelisted;
    }
}
