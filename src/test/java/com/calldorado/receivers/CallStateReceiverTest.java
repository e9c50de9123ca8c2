/*
 * Sends phone-state broadcasts to the app's call receiver and checks what follows. A ringing
 * blocked number is ended through telecom; a missed call lands in the unanswered-call queue and
 * the reminder list with a month summary; and with block-all-but-contacts on, a contact's call
 * rings through and gets the caller window. Test content providers serve the call log and
 * contacts, EndCallCounter counts hang-ups, and startApp binds the app's CallService so the
 * receiver's work reaches it.
 */
package com.calldorado.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.calldorado.CalldoradoApplication;
import com.calldorado.blocking.BlockDbHandler;
import com.calldorado.ui.wic.WICController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.Calendar;

import belterex.flashlight.calls.messages.StartedApp;
import belterex.flashlight.calls.messages.listener.CallService;

import unnamed.ReminderList;
import unnamed.UnansweredCallQueue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallStateReceiverTest.EndCallCounter.class)
public class CallStateReceiverTest {

    /** The phone's call log: one call today and two earlier this month. */
    public static class CallLogProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Four columns in this order; each row below gives its values in the same order.
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.DURATION, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.NUMBER});
            Calendar monthStart = Calendar.getInstance();
            // Day 1 at hour 1, with minutes and seconds as now, places the two older rows inside
            // the current month.
            monthStart.set(Calendar.DAY_OF_MONTH, 1);
            monthStart.set(Calendar.HOUR_OF_DAY, 1);
            // Logged as missed a second ago; after the test's unanswered ring the app reads this
            // row back.
            cursor.addRow(new Object[]{0, System.currentTimeMillis() - 1000, CallLog.Calls.MISSED_TYPE, "+4587654321"});
            cursor.addRow(new Object[]{0, monthStart.getTimeInMillis() + 60000, CallLog.Calls.INCOMING_TYPE, "+4587654321"});
            // With the two rows above, this makes three calls from the same number this month,
            // which is the 3 in the summary the test waits for.
            cursor.addRow(new Object[]{0, monthStart.getTimeInMillis(), CallLog.Calls.INCOMING_TYPE, "+4587654321"});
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
            // Uses the caller's projection, so the row's two values, a long id and a name, land in
            // the columns the lookup asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only a lookup whose last path segment ends in these digits finds the contact; any
            // other number gets an empty cursor, meaning no contact.
            if (uri.getLastPathSegment().endsWith("11223344")) cursor.addRow(new Object[]{1L, "Anna"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Telecom as Robolectric has it, but counting the calls it is asked to end. */
    @Implements(TelecomManager.class)
    public static class EndCallCounter extends ShadowTelecomManager {
        /**
         * Static and never reset, so it counts across tests; the contact test reads it before
         * ringing and compares against that value.
         */
        static int ended;
        /**
         * Returning true reports the call as ended without any telecom work.
         */
        @Implementation @Override public boolean endCall() { ended++; return true; }
    }

    /** The app from its start, with its call service behind the app's own call receiver. */
    private static void startApp(Application app) throws Exception {
        StartedApp.openMain();
        // The service is created directly and its binder handed to the shadow, so a bindService
        // call for that component connects to this instance.
        CallService service = Robolectric.buildService(CallService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CallService.class), service.binder);
    }

    /**
     * Sends the broadcast the system sends on a call-state change, with the state and number
     * extras, then drains the main looper so the receiver has handled it.
     */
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
        startApp(app);
        // Reading the call log and ending calls both need these permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        CalldoradoApplication core = CalldoradoApplication.getInstance(app);
        // Stored as a country code and a national number; the test rings the same number in full
        // international form and expects it to match.
        BlockDbHandler.getInstance(app).addBlockedNumber("45", "12345678");

        callState(app, TelephonyManager.EXTRA_STATE_RINGING, "+4512345678");
        // The blocked call caused exactly one endCall.
        assertEquals(1, EndCallCounter.ended);
        callState(app, TelephonyManager.EXTRA_STATE_IDLE, null);

        callState(app, TelephonyManager.EXTRA_STATE_RINGING, "+4587654321");
        // Still one: the second number is not blocked and is let through.
        assertEquals(1, EndCallCounter.ended);
        callState(app, TelephonyManager.EXTRA_STATE_IDLE, null);

        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null); // the phone logs the call
        ShadowLooper.idleMainLooper();
        assertEquals("+4587654321", UnansweredCallQueue.getInstance(app).getNextCall(null)[0]);
        assertEquals("+4587654321", new ReminderList(app).get(0).title);
        String summary = "";
        // The summary is written by background work, so it is polled every 100 ms for up to 300
        // rounds, about 30 s, until it is non-empty.
        for (int i = 0; i < 300 && summary.isEmpty(); i++) {
            Thread.sleep(100);
            summary = core.configs.getCallConfig().callInfoCache;
        }
        assertEquals("Number of calls with +4587654321 this month: 3", summary);
    }

    @Test
    public void callFromContactIsNotEndedAndShowsTheCallerWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startApp(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        CalldoradoApplication core = CalldoradoApplication.getInstance(app);
        // With these two settings on, the test expects a contact's call to be let through.
        core.configs.getBlockingConfig().whitelistBlocking = true;
        core.configs.getBlockingConfig().blockAllButContactsAndWhitelist = true;

        // The caller window needs the overlay permission before it can be added.
        ShadowSettings.setCanDrawOverlays(true);

        // Read before ringing because the static counter may already hold counts from the other
        // test.
        int ended = EndCallCounter.ended;
        callState(app, TelephonyManager.EXTRA_STATE_RINGING, "+4511223344");
        assertEquals(ended, EndCallCounter.ended);
        View window = WICController.getInstance(app).e;
        // The caller window is expected at the end edge, centred vertically.
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, ((WindowManager.LayoutParams) window.getLayoutParams()).gravity);
    }
}
