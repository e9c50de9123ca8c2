package unnamed;

import android.Manifest;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.provider.CallLog;
import android.telecom.TelecomManager;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Holds the context used for call log reads, cached summary texts, ringer volume changes and
 * ending calls.
 */
public class CallDurationHelper {

    public final Context context;
    public ContentObserver observer;
    public static CallDurationHelper instance;
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    public CallDurationHelper(Context context) {
        this.context = context;
    }

    /**
     * Only the first context passed is kept. Later calls return the same instance whatever context
     * they pass.
     */
    public static CallDurationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CallDurationHelper.class) {
                if (instance == null) {
                    instance = new CallDurationHelper(context);
                }
            }
        }
        return instance;
    }

    public final void registerObserver(final UiHandler resultListener) {
        if (PermissionUtils.isPermissionGranted(context, Manifest.permission.READ_CALL_LOG)) {
            // The UiHandler is both the Handler that decides which thread onChange runs on and the
            // receiver of the result. A second call replaces this field, but the earlier observer
            // stays registered until it fires.
            observer = new CallLogObserver(this, resultListener, resultListener);
            // With true, changes to any URI under the call log also trigger the observer.
            context.getApplicationContext().getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
        }
    }

    /**
     * Reads the call statistics for the given number on a background thread and caches a summary text.
     */
    public final void readCallDetailsFromLog(final String phoneNumber, final String callername) {
        // Without READ_CALL_LOG the cached summary text is left as it was.
        if (PermissionUtils.isPermissionGranted(context, Manifest.permission.READ_CALL_LOG)) {
            final CallInfoLoader callInfoLoader = new CallInfoLoader(this, phoneNumber, callername);
            (new Thread(callInfoLoader)).start();
        } else {
            Logger2.warn("f3Z", "readCallDetailsFromLog: Not permitted to use call log");
        }
    }

    /**
     * Returns a formatted duration string. Example: 173 seconds would return "02:53". Works for minutes and seconds only.
     *
     * @param duration is a long value representation of seconds of the duration.
     */
    public static String formatDuration(CallDurationHelper callDurationHelper, long duration) {

        String timeString;
        // Zero and negative durations both give "00:00".
        if (duration <= 0) {
            timeString = "00:00";
        } else {
            int callDuration = (int) duration;

            // Minutes are not capped at 59. For example, 3725 seconds gives 62 minutes and 5
            // seconds, so "62:05".
            int countInMinutes = callDuration / 60; // Divide duration to get minutes ie 173 seconds should be 2 minutes.

            int countInSeconds = callDuration % 60;

            Logger2.debug("f3Z", "minutes = " + countInMinutes + ",     secs = " + countInSeconds);

            // Building the String
            // First with minutes, groups 1-9:
            if (countInMinutes < 1) {
                // Minutes below 10 are padded to two digits, so 600 seconds gives "10:00" and 540
                // gives "09:00".
                timeString = "00:";
            } else if (countInMinutes >= 1 && countInMinutes < 10) {
                timeString = "0" + countInMinutes + ":";
            } else {
                timeString = countInMinutes + ":";
            }

            // Seconds, provided it isn't dividable by 60 (which are minutes then only)
            if (countInSeconds == 0) {
                timeString += "00";
            } else if (countInSeconds >= 1 && countInSeconds < 10) {
                timeString += "0" + countInSeconds;
            } else {
                timeString += countInSeconds;
            }

            StringHelper.logConcat("getDurationString()    timeString = ", timeString, "f3Z");
        }
        return timeString;
    }

    /**
     * Walks the call log cursor and collects call counts and durations for today, this week and this month.
     *
     * @param callCursor   is the cursor
     * @param callLogStats is the object in which to store the numbers
     */
    public static void readCallStats(CallDurationHelper callDurationHelper, Cursor callCursor, CallLogStats callLogStats) {
        Logger2.debug("f3Z", "getCallDuration(3)");

        int called = 0, daily = 0, weekly = 0, monthly = 0, dailyCounter = 0, weeklyCounter = 0, monthlyCounter = 0;
        int duration;
        long callTime;
        boolean running = true;
        final int maxcounter = 6000;

        // Rewinds before the first row, so the first moveToNext reads row 0 even if the cursor was
        // already moved.
        callCursor.moveToPosition(-1);
        int durationIndex = callCursor.getColumnIndex(CallLog.Calls.DURATION);
        int dateIndex = callCursor.getColumnIndex(CallLog.Calls.DATE);

        // Setting up time frames required for daily, weekly, monthly (for example: start of current day)
        Calendar tmpdaily = Calendar.getInstance();
        tmpdaily.set(Calendar.HOUR_OF_DAY, 0);
        tmpdaily.set(Calendar.MINUTE, 0);
        tmpdaily.set(Calendar.SECOND, 0);

        Calendar tmpweekly = Calendar.getInstance();
        tmpweekly.setTimeInMillis(tmpdaily.getTimeInMillis());
        // Monday of the current calendar week, at the same start-of-day time. Weeks start on
        // Monday whatever the locale, so the week start never lies ahead of today.
        tmpweekly.setFirstDayOfWeek(Calendar.MONDAY);
        tmpweekly.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        Calendar tmpmonthly = Calendar.getInstance();
        tmpmonthly.setTimeInMillis(tmpdaily.getTimeInMillis());
        // The first day of the current month, at the same start-of-day time.
        tmpmonthly.set(Calendar.DAY_OF_MONTH, 1);

        //DEBUG
        Logger2.verbose("f3Z", tmpweekly.getTime().toString());
        Logger2.verbose("f3Z", tmpmonthly.getTime().toString());
        //END_DEBUG

        //DEBUG
        ArrayList<Long> dates = new ArrayList<Long>();
        //END_DEBUG

        // Storing values from CallLog-cursor, this calculates the total durations of calls at various periods of dates
        while (callCursor.moveToNext() && running) {
            //DEBUG
            Logger2.debug("f3Z", "called = " + called);
            //END_DEBUG
            callTime = callCursor.getLong(dateIndex);
            duration = callCursor.getInt(durationIndex);

            //DEBUG
            dates.add(callTime);
            //END_DEBUG

            called++;
            Calendar callCal = Calendar.getInstance();
            callCal.setTimeInMillis(callTime);
            // A call placed today
            if (callCal.after(tmpdaily)) {
                Logger2.debug("f3Z", "daily       duration = " + duration);
                daily += duration;
                dailyCounter++;

            } else if (dailyCounter <= maxcounter) {
                // Any call outside of the daily scope
                if (callCal.after(tmpweekly)) {
                    Logger2.debug("f3Z", "weekly       duration = " + duration);
                    weekly += duration;
                    weeklyCounter++;

                } else if (weeklyCounter <= maxcounter) {
                    // Any call outside of daily AND weekly scope
                    if (callCal.after(tmpmonthly)) {
                        monthly += duration;
                        monthlyCounter++;

                    } else {
                        // The first row before the month start ends the loop, so no older rows are
                        // read.
                        running = false; // We're done, because it should be chronological.
                    }
                } else {
                    running = false;
                }
            } else {
                running = false;
            }

        }

        // The choice covers only periods that hold more than one call. 0 means month, 1 week and 2
        // day. If dailyCounter is above 1, any of the three can be picked. If only weeklyCounter
        // (excluding today) is above 1, month or week. Otherwise nextInt(1) always gives month.
        int maxVal = 1;
        if (dailyCounter > 1) {
            maxVal = 3;
        } else if (weeklyCounter > 1) {
            maxVal = 2;
        }
        callLogStats.timeSpanIndicator = new Random().nextInt(maxVal);
        Format formatter = new SimpleDateFormat("dd-MM-yyyy");
        Logger2.info("f3Z", "Called: " + called + " times");
        StringBuilder sb = new StringBuilder();
        for (Long datZ : dates) {
            sb.append(formatter.format(datZ)).append(", ");
        }
        Logger2.info("f3Z", "Dates this was called: " + sb.toString());
        Logger2.info("f3Z", "--------------------------------");

        callLogStats.dailyCounter = dailyCounter;
        // The counts add up. For example, 2 today, 3 earlier this week and 4 earlier this month
        // give 2, 5 and 9.
        callLogStats.weeklyCounter = dailyCounter + weeklyCounter;
        callLogStats.monthlyCounter = dailyCounter + weeklyCounter + monthlyCounter;

        callLogStats.dailyDuration = daily;
        callLogStats.weeklyDuration = daily + weekly;
        callLogStats.monthlyDuration = daily + weekly + monthly;
    }

    /**
     * Muting saves the current ring volume in the config and sets the ring volume to 0. Unmuting
     * restores the saved value. Muting twice saves 0, so a later unmute restores 0.
     */
    public final void muteCall2(boolean mute) {
        Context context = this.context;
        Logger2.info("f3Z", "muteCall() mute = " + mute);
        try {

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            Logger2.debug("f3Z", "muteCall() currentVolume=" + currentVolume);

            Configs configs = CalldoradoApplication.getInstance(context).configs;

            //Technically mute is basically a setVolume(ring, 0)
            if (mute) {
                // Remember the current ringer volume so it can be restored when unmuting
                com.calldorado.configs.BlockingConfig fhO = configs.getBlockingConfig();
                fhO.ringerVolume = currentVolume;
                fhO.saveSetting("ringerVolume",currentVolume,true,false);
                setVolume2(audioManager, 0, mute);
            } else {
                // The audio mode is reset to normal only when unmuting, before the volume is
                // restored.
                audioManager.setMode(AudioManager.MODE_NORMAL);

                int preVolume = configs.getBlockingConfig().ringerVolume;
                setVolume2(audioManager, preVolume, mute);
            }
        } catch (Exception e) {
            // Any failure, including a missing audio service, is only printed, and the volume
            // stays unchanged.
            e.printStackTrace();
        }
    }

    /**
     * On fixed-volume devices setStreamVolume has no effect, so the ring stream's mute is toggled
     * instead. The volume argument is then ignored, and each call flips the state.
     */
    public static void setVolume2(AudioManager audioManager, int volume, boolean mute) {
        Logger2.debug("f3Z", "setVolume() - volumeLevel=" + volume + ", muteState=" + mute);
        Logger2.debug("f3Z", "Device has fixed volume = " + audioManager.isVolumeFixed());

        if (audioManager.isVolumeFixed()) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_TOGGLE_MUTE, 0);
        } else {
            // When muting, the flag also removes any pending sound and vibration.
            audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, mute ? AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE : 0);
        }
    }

    /**
     * Only API 28 and above with ANSWER_PHONE_CALLS can end a call. In every other case this
     * returns false.
     */
    public final boolean hangUp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (PermissionUtils.isPermissionGranted(context, Manifest.permission.ANSWER_PHONE_CALLS)) {
                Logger2.debug("f3Z", "hangUpMethod 1 for Pie devices");
                try {
                    TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                    if (tm != null) {
                        return tm.endCall();
                    }
                    return false;
                } catch (Exception e) {
                    Logger2.debug("f3Z", "Failed to hang up call using special Pie method");
                    return false;
                }

            }
        }
        // Also reached on API 28 and above when the permission is missing.
        Logger2.debug("f3Z", "Failed to hang up call due exception and device being less than 9.0");
        return false;
    }
}
