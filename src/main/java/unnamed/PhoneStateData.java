/*
 * Keeps the state of the current phone call, including direction, a numeric call state, the
 * number, the blocked and mute flags, the call length and timestamps. Every field is mirrored into
 * the "PhoneState" SharedPreferences, so a new instance picks up the last saved values. Each
 * setter updates its field, writes it through saveValue and then calls notifyListeners for the
 * single PhoneStateListener2. setPhoneState also tells every CallStateListener, but only when the
 * state really changes. fromString rebuilds an instance from the exact text toString produces, so
 * the two must change together.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calldorado.Calldorado;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PhoneStateData {
    /**
     * In the code shown, only toString reads it, and it prints the formatter object itself rather
     * than a formatted time.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    public boolean incomingCall;
    /**
     * 0 idle, 1 ringing, 2 offhook, and -1 for any other text parsed by fromString, matching the
     * names toString prints.
     */
    public int phoneState;
    public String phoneNumber;
    public String formattedNumber;
    public boolean lastCallSuccessful;
    public boolean blocked;
    /**
     * Held in whole seconds, because setCurrentCallLength divides its millisecond argument by
     * 1000.
     */
    public long currentCallLength;
    public long timeWhenCallWasInitiated;
    public long timeWhenPreviousCallWasInitiated;
    public boolean mutePressed = false;
    public long timeAtHangup;
    public long phoneStateTime = 0L;

    public final SharedPreferences prefs;

    public final ArrayList<CallStateListener> callStateListeners = new ArrayList<>();

    public boolean callReady;
    /**
     * One-shot: setPhoneNumber2 calls it the first time a non-empty number arrives and then clears
     * it.
     */
    public Calldorado.OnPhoneReadyCallback phoneReadyCallback;
    public PhoneStateListener2 listener;


    public PhoneStateData(Context context) {
        Logger2.debug("hbI", "new Phone state ... reading from shared preferences first ...");

        prefs = context.getSharedPreferences("PhoneState", 0);
        incomingCall = prefs.getBoolean("mIsIncoming", false);
        // The blocked flag is reset on every construction: apply updates the in-memory preferences
        // at once, so the following getBoolean always reads false, whatever was saved before.
        prefs.edit().putBoolean("blocked", false).apply();
        blocked = prefs.getBoolean("blocked", false);
        phoneState = prefs.getInt("mPhoneState", 0);
        phoneNumber = prefs.getString("phoneNumber", ""); // If the key does not exist, return the default value ....
        // A missing formattedNumber falls back to the phone number just read, and further down a
        // missing previous start time falls back to the current one.
        formattedNumber = prefs.getString("formattedNumber", phoneNumber);
        lastCallSuccessful = prefs.getBoolean("mIsTheLastCallSuccessful", false);
        currentCallLength = prefs.getLong("mLastCallLength", 0);
        timeWhenCallWasInitiated = prefs.getLong("mTimeWhenCallWasInitiated", 0);
        timeWhenPreviousCallWasInitiated = prefs.getLong("mPreviousTimeWhenCallWasInitiated", timeWhenCallWasInitiated);
        mutePressed = prefs.getBoolean("isMutePressed", this.mutePressed);
        timeAtHangup = prefs.getLong("timeAtHangup", this.timeAtHangup);
        phoneStateTime = prefs.getLong("phoneStateTime", phoneStateTime);
    }



    /**
     * Parses toString output by fixed label lengths. The 14-character class name and the closing
     * brace are cut off, the rest is split on ", ", and each label's length is skipped:
     * "incomingCall=true" loses 13 characters to leave "true", and "phoneNumber='123'" loses 13
     * characters plus the closing quote to leave 123. Entries 0, 8 and 12 are not read.
     */
    public static PhoneStateData fromString(Context context, String data) {
        PhoneStateData temp = new PhoneStateData(context);
        StringHelper.logConcat(" Before: ", data, "hbI");
        try {
            data = data.substring(14, data.length() - 1);
            String[] params = data.split(", ");
            temp.setIncomingCall2(params[1].substring(13).equals("true") ? true : false);
            final int phoneState;
            if (params[2].substring(11).equals("offhook")) {
                phoneState = 2;
            } else if (params[2].substring(11).equals("ringing")){
                phoneState = 1;
            } else if (params[2].substring(11).equals("idle")) {
                phoneState = 0;
            } else {
                phoneState = -1;
            }

            temp.setPhoneState(phoneState);
            temp.setPhoneNumber2(params[3].substring(13, params[3].length() - 1));
            temp.setCurrentCallCompleted(params[4].substring(21).equals("true") ? true : false);
            temp.setBlocked2(params[5].substring(8).equals("true") ? true : false);
            // toString prints seconds, so the value is scaled back to milliseconds before
            // setCurrentCallLength divides again: 42 becomes 42000 and is stored as 42.
            temp.setCurrentCallLength(Long.valueOf(params[6].substring(18)) * 1000);
            // The previous start time is not parsed; this setter shifts the value the constructor
            // loaded from preferences into the previous slot.
            temp.setTimeWhenCallWasInitiated2(Long.valueOf(params[7].substring(25)));
            temp.setMutePressed(params[9].substring(14).equals("true") ? true : false);
            temp.saveValue(temp.timeAtHangup = Long.valueOf(params[10].substring(13)), "timeAtHangup");
            temp.callStateListeners.clear();
            temp.notifyListeners();
            temp.setFormattedNumber2(params[11].substring(17, params[11].length() - 1));
        } catch (Exception e) {
            Logger2.debug("hbI", "fromString: " + e);
        }

        Logger2.debug("hbI", " After: " + temp.toString());

        return temp;
    }

    /**
     * Null becomes an empty string and whitespace is trimmed before the length check, so a number
     * of only spaces does not fire the ready callback.
     */
    public final void setPhoneNumber2(String number) {
        StringHelper.logConcat("setPhoneNumber()    number = ", number, "hbI");
        this.phoneNumber = (number == null ? "" : number).trim();
        if (this.phoneReadyCallback != null && this.phoneNumber.length() > 0) {
            this.phoneReadyCallback.onPhoneReady();
            this.phoneReadyCallback = null;
        }
        saveValue(this.phoneNumber, "phoneNumber");
        notifyListeners();
    }

    public synchronized void setCurrentCallCompleted(boolean callCompleted) {
        this.lastCallSuccessful = callCompleted;
        saveValue(callCompleted, "mIsTheLastCallSuccessful");
        notifyListeners();
    }

    /**
     * The value is saved on every call, but the timestamp and the CallStateListeners react only to
     * a real change: calling setPhoneState(1) twice notifies them once, while notifyListeners runs
     * both times.
     */
    public void setPhoneState(int phoneState) {
        saveValue(phoneState, "mPhoneState");
        if (this.phoneState != phoneState) {
            phoneStateTime = System.currentTimeMillis();
            saveValue(phoneStateTime, "phoneStateTime");
            this.phoneState = phoneState;
            for (CallStateListener listener : callStateListeners) {
                Logger2.debug("hbI", "setPhoneState: notify");
                listener.onCallStateChanged(phoneState);
            }
        }
        notifyListeners();
    }

    public void setCurrentCallLength(long msec) {
        // Integer division drops the remainder, and anything under one second, negatives included,
        // becomes 0: 2500 gives 2, and 999 gives 0.
        long sec = msec >= 1000 ? msec / 1000 : 0;
        Logger2.debug("hbI", "setCurrentCallLength: " + msec + ", in seconds " + sec);
        currentCallLength = sec;
        saveValue(sec, "mLastCallLength");
        notifyListeners();
    }

    /**
     * Only Integer, String, Boolean, Long and Float are written; any other type commits an empty
     * edit. commit is synchronous, so each setter finishes its write before notifying.
     */
    public void saveValue(Object value, String key) {
        SharedPreferences.Editor editor = prefs.edit();

        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        }

        editor.commit();
    }

    public final void setFormattedNumber2(String fNumber) {
        Logger2.debug("hbI", "setFormattedNumber()     fNumber = " + fNumber);
        // Null and empty input both become "", so formattedNumber is never null after this call.
        this.formattedNumber = TextUtils.isEmpty(fNumber) ? "" : fNumber;
        saveValue(this.formattedNumber, "formattedNumber");
        notifyListeners();
    }

    public final void setBlocked2(boolean blocked) {
        StringHelper.logBool("setBlocked()   blocked = ", blocked, "hbI");
        this.blocked = blocked;
        saveValue(blocked, "blocked");
        notifyListeners();
    }
    
    public synchronized boolean isCurrentCallCompleted() {
        return this.lastCallSuccessful;
    }

    public final void setMutePressed(boolean mutePressed) {
        this.mutePressed = mutePressed;
        saveValue(mutePressed, "isMutePressed");
        notifyListeners();
    }

    public final void setTimeWhenCallWasInitiated2(long milliseconds) {
        Logger2.debug("hbI", "setTimeWhenCallWasInitiated()    mTimeWhenCallWasInitiated = " + milliseconds);
        // The old start time moves into the previous slot before it is overwritten; reversing
        // these lines would make both equal.
        this.timeWhenPreviousCallWasInitiated = this.timeWhenCallWasInitiated;
        this.timeWhenCallWasInitiated = milliseconds;
        saveValue(milliseconds, "mTimeWhenCallWasInitiated");
        saveValue(this.timeWhenPreviousCallWasInitiated, "mPreviousTimeWhenCallWasInitiated");
        notifyListeners();
    }

    public final void setIncomingCall2(boolean isIncoming) {
        StringHelper.logBool("setIncomingCall()     mIsIncoming = ", isIncoming, "hbI");
        this.incomingCall = isIncoming;
        saveValue(isIncoming, "mIsIncoming");
        notifyListeners();
    }

    public void notifyListeners() {
        if (listener != null) listener.onPhoneStateChanged(this);
    }

    @Override
    public String toString() {
        // fromString depends on this exact order, on the ", " separators and on each label's
        // length; renaming or reordering a field here breaks that parsing.
        return "PhoneStateData{" +
                "sdf=" + this.timeFormat +
                ", incomingCall=" + this.incomingCall +
                ", phoneState=" + (this.phoneState == 2 ? "offhook" : (this.phoneState == 1 ? "ringing" : (this.phoneState == 0 ? "idle" : "unknown"))) +
                ", phoneNumber='" + this.phoneNumber + '\'' +
                ", currentCallCompleted=" + this.lastCallSuccessful +
                ", blocked=" + this.blocked +
                ", currentCallLength=" + this.currentCallLength +
                ", timeWhenCallWasInitiated=" + this.timeWhenCallWasInitiated +
                ", timeWhenPreviousCallWasInitiated=" + this.timeWhenPreviousCallWasInitiated +
                ", isMutePressed=" + this.mutePressed +
                ", timeAtHangup=" + this.timeAtHangup +
                ", formattedNumber='" + this.formattedNumber + '\'' +
                ", phoneStateSharedPreference=" + this.prefs +
                '}';
    }


    public interface PhoneStateListener2 {
        void onPhoneStateChanged(PhoneStateData phoneStateData);
    }

    public interface CallStateListener {
        void onCallStateChanged(int state);
    }


}
