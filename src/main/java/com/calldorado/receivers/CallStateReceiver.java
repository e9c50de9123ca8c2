/*
 * Each broadcast reads the previous state from the shared PhoneStateData before storing the new
 * one, and that transition picks the work. A call that goes from ringing straight to idle counts
 * as missed, and one that was off hook counts as completed. The number, direction, start time and
 * blocked flag persist in PhoneStateData from one broadcast to the next, so the idle step can use
 * data from earlier broadcasts.
 */
package com.calldorado.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.search.contact.ContactApi;
import com.calldorado.search.data_models.Contact;
import com.calldorado.ui.wic.WICController;

import unnamed.CallBlocker;
import unnamed.CallDurationHelper;
import unnamed.Logger2;
import unnamed.PhoneStateData;
import unnamed.Reminder;
import unnamed.ReminderList;
import unnamed.UiHandler;
import unnamed.UnansweredCallQueue;

/**
 * Joins the core's call features to the phone's call events (PHONE_STATE): a ringing call goes
 * through the blocking rules; when a call ends the caller summary is read from the call log once
 * the call is logged (CallLogObserver), and
 * an unanswered incoming call is queued and added to the reminders.
 */
public class CallStateReceiver extends BroadcastReceiver {
    private static final String TAG = "CallStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // App-wide instance, so it carries the call's data between separate broadcasts;
        // previousState must be read before any setPhoneState below.
        PhoneStateData phoneStateData = CalldoradoApplication.getInstance(context).getPhoneStateData();
        int previousState = phoneStateData.phoneState;
        Logger2.debug(TAG, "state " + state + " after " + previousState);

        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            phoneStateData.setIncomingCall2(true);
            phoneStateData.setPhoneNumber2(number);
            phoneStateData.setTimeWhenCallWasInitiated2(System.currentTimeMillis());
            phoneStateData.setPhoneState(TelephonyManager.CALL_STATE_RINGING);
            // A hidden number reaches the blocking rules as an empty string, never as null.
            CallBlocker.applyBlockingRules(context, phoneStateData, number == null ? "" : number);
            // The blocked flag read here is whatever PhoneStateData holds after the blocking rules
            // ran.
            if (!phoneStateData.blocked && Calldorado.hasOverlayPermission(context)) {
                WICController.getInstance(context).show(number);
            }
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // Going off hook straight from idle means an outgoing call, so the incoming and
            // blocked flags left from an earlier call are reset; coming from ringing, an answered
            // call keeps them, along with the number stored earlier when no number extra arrives.
            if (previousState == TelephonyManager.CALL_STATE_IDLE) {
                phoneStateData.setIncomingCall2(false);
                phoneStateData.setBlocked2(false);
                phoneStateData.setTimeWhenCallWasInitiated2(System.currentTimeMillis());
                if (number != null) {
                    phoneStateData.setPhoneNumber2(number);
                }
            }
            phoneStateData.setPhoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            phoneStateData.setPhoneState(TelephonyManager.CALL_STATE_IDLE);
            WICController.getInstance(context).hide();
            // Example: RINGING then IDLE gives false (missed), and OFFHOOK then IDLE gives true.
            phoneStateData.setCurrentCallCompleted(previousState == TelephonyManager.CALL_STATE_OFFHOOK);
            String callNumber = number != null ? number : phoneStateData.phoneNumber;
            // The state is already stored as IDLE above, so a repeated IDLE broadcast sees IDLE as
            // the previous state and stops here; so does a call with no known number.
            if (previousState == TelephonyManager.CALL_STATE_IDLE || callNumber == null || callNumber.isEmpty()) {
                return;
            }
            Contact contact = ContactApi.getInstance().findContact(context, callNumber);
            String name = contact == null ? null : contact.name;
            // Only an incoming, unblocked call that never went off hook is queued as missed.
            if (phoneStateData.incomingCall && previousState == TelephonyManager.CALL_STATE_RINGING && !phoneStateData.blocked) {
                queueMissedCall(context, callNumber, name);
            }
            // A blocked call gets no after-call summary (CallConfig.preventAcIfBlocked).
            if (phoneStateData.blocked) {
                return;
            }
            // The phone logs the ended call after IDLE: the summary is read once the call log changes.
            CallDurationHelper callDurationHelper = CallDurationHelper.getInstance(context);
            // A new observer is registered for each ended call, and the call details are read only
            // when its callback runs.
            callDurationHelper.registerObserver(new UiHandler(stats -> callDurationHelper.readCallDetailsFromLog(callNumber, name)));
        }
    }

    /** Counts the missed call in the unanswered-call queue and adds a reminder for it. */
    private static void queueMissedCall(Context context, String number, String name) {
        long now = System.currentTimeMillis();
        UnansweredCallQueue queue = UnansweredCallQueue.getInstance(context);
        // An empty list yields no items here; splitting it would give one empty item.
        String[] fields = queue.callList.isEmpty() ? new String[0] : queue.callList.split("_;@");
        boolean queued = false;
        for (String item : fields) {
            // Matching the number together with its field marker keeps prefixes apart: a queued
            // item for 1234 does not count as a call from 123.
            if (item.startsWith(number + "_,@")) {
                queued = true;
            }
        }
        if (queued) {
            queue.addToAmount(number);
        } else {
            queue.callList += UnansweredCallQueue.getNewItemString(number, name == null ? number : name, now, true, true);
        }
        queue.sortList();
        // The reminder's last argument is the current time in whole seconds, cast to int.
        new ReminderList(context).add(new Reminder(name == null ? number : name, now, 0, (int) (now / 1000)));
    }
}
