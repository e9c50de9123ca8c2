/*
 * Waits for the next change to the call log, reads the newest entry and reports it once through
 * the listener held by its UiHandler. CallDurationHelper.registerObserver creates and registers
 * it, passing the same UiHandler as the Handler that delivers callbacks and as the listener
 * source. After one report it unregisters itself, so registerObserver must be called again for
 * each call to be read.
 */
package unnamed;

import android.Manifest;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.text.TextUtils;

import java.util.Date;

/**
 * Reads the latest call log entry on the next call log change, hands it to the listener and then unregisters itself.
 */
class CallLogObserver extends ContentObserver {

    private final UiHandler uiHandler;
    private final CallDurationHelper owner;

    public CallLogObserver(CallDurationHelper owner,Handler handler, UiHandler uiHandler){
        super(handler);
        this.owner = owner;
        this.uiHandler = uiHandler;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public final void onChange(boolean selfChange, @androidx.annotation.Nullable Uri uri) {
        Logger2.debug("f3Z", "onChange: selfChange=" + selfChange + ", uri=" + uri.toString());
        ResultListener params = uiHandler.host;
        final CallDurationHelper callDurationHelper = owner;
        CallLogStats callLogStats = null;
        // Without the read permission no query is made, yet the listener is still called below,
        // with null.
        if (PermissionUtils.isPermissionGranted(callDurationHelper.context, Manifest.permission.READ_CALL_LOG)) {
            Logger2.debug("f3Z", "readCallDurationFromLog at: " + callDurationHelper.timeFormat.format(new Date()));

            Cursor cursor = null;
            try {
                String[] projection = {
                        CallLog.Calls.DURATION,
                        CallLog.Calls.DATE,
                        CallLog.Calls.NUMBER,
                        CallLog.Calls.TYPE
                };

                // Newest first so moveToFirst lands on the latest entry; the query has no filter
                // and covers the whole log.
                String sortOrder = CallLog.Calls.DATE + " DESC";
                cursor = callDurationHelper.context.getApplicationContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null, sortOrder);
                if (cursor != null) {
                    int numberIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
                    int durationIndex = cursor.getColumnIndex(CallLog.Calls.DURATION);
                    int typeIndex = cursor.getColumnIndex(CallLog.Calls.TYPE);
                    int dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
                    if (cursor.moveToFirst()) {
                        // Sanity checking.
                        String number = cursor.getString(numberIndex);
                        int duration = cursor.getInt(durationIndex);
                        int type = cursor.getInt(typeIndex);
                        long date = cursor.getLong(dateIndex);
                        // Rows whose number is the string "-1" or "-2" are skipped, leaving
                        // callLogStats null.
                        if (!TextUtils.equals("-2", number) && !TextUtils.equals("-1", number)) {
                            callLogStats = new CallLogStats(number, duration, type, date);
                            Logger2.debug("f3Z", "readCallLog: " + callLogStats.toString());
                        }
                    }
                }
            } catch (SQLiteDatabaseCorruptException e) {
                e.printStackTrace();
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // The listener gets null when permission is missing, the cursor is null or empty, the row
        // is skipped or the database is corrupt.
        params.onResult(callLogStats);
        callDurationHelper.context.getApplicationContext().getContentResolver().unregisterContentObserver(this);
        // The base method forwards to the one-argument onChange, which here only calls the base
        // method again.
        super.onChange(selfChange, uri);
    }

    @Override
    public final boolean deliverSelfNotifications() {
        // Keeps the base behaviour, so changes made through this observer's own resolver calls are
        // not reported to it.
        return super.deliverSelfNotifications();
    }
}
