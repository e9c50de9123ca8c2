package com.calldorado.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.calldorado.CalldoradoApplication;
import com.calldorado.blocking.BlockDbHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import unnamed.ReminderList;
import unnamed.UnansweredCallQueue;

@RunWith(RobolectricTestRunner.class)
public class CallStateReceiverTest {

    /** The phone's call log: one call today and two earlier this month. */
    public static class CallLogProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.DURATION, CallLog.Calls.DATE, CallLog.Calls.TYPE});
            Calendar monthStart = Calendar.getInstance();
            monthStart.set(Calendar.DAY_OF_MONTH, 1);
            monthStart.set(Calendar.HOUR_OF_DAY, 1);
            cursor.addRow(new Object[]{0, System.currentTimeMillis() - 1000, CallLog.Calls.MISSED_TYPE});
            cursor.addRow(new Object[]{0, monthStart.getTimeInMillis() + 60000, CallLog.Calls.INCOMING_TYPE});
            cursor.addRow(new Object[]{0, monthStart.getTimeInMillis(), CallLog.Calls.INCOMING_TYPE});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The phone's contacts: one named contact, 11223344. */
    public static class ContactsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getLastPathSegment().endsWith("11223344")) cursor.addRow(new Object[]{1L, "Anna"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void callState(Application app, String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void blockedNumberIsEndedAndMissedCallIsQueuedWithItsSummary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        CalldoradoApplication core = CalldoradoApplication.getInstance(app);
        BlockDbHandler.getInstance(app).addBlockedNumber("45", "12345678");

        callState(app, TelephonyManager.EXTRA_STATE_RINGING, "+4512345678");
        assertTrue(core.getPhoneStateData().blocked);
        callState(app, TelephonyManager.EXTRA_STATE_IDLE, null);

        callState(app, TelephonyManager.EXTRA_STATE_RINGING, "+4587654321");
        assertFalse(core.getPhoneStateData().blocked);
        callState(app, TelephonyManager.EXTRA_STATE_IDLE, null);

        assertEquals("+4587654321", UnansweredCallQueue.getInstance(app).getNextCall(null)[0]);
        assertEquals("+4587654321", new ReminderList(app).get(0).title);
        String summary = "";
        for (int i = 0; i < 300 && summary.isEmpty(); i++) {
            Thread.sleep(100);
            summary = core.configs.getCallConfig().callInfoCache;
        }
        assertEquals("Number of calls with +4587654321 this month: 3", summary);
    }

    @Test
    public void callFromContactIsNotEndedWhenOnlyContactsMayCall() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        CalldoradoApplication core = CalldoradoApplication.getInstance(app);
        core.configs.getBlockingConfig().whitelistBlocking = true;
        core.configs.getBlockingConfig().blockAllButContactsAndWhitelist = true;

        callState(app, TelephonyManager.EXTRA_STATE_RINGING, "+4511223344");
        assertFalse(core.getPhoneStateData().blocked);
    }
}
