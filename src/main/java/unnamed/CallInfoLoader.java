/*
 * Builds a one-line call summary for a caller from the call log, on the thread started by
 * CallDurationHelper.readCallDetailsFromLog. It clears the stored callInfoCache, then queries
 * every log row whose number matches one of four spellings of the given number, newest first.
 * CallDurationHelper.readCallStats turns the rows into counts and durations for today, this week
 * and this month. A kind of text and a period are then picked, partly at random, and the text is
 * saved as callInfoCache, where readers pick it up instead of from a return value.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.text.TextUtils;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.configs.CallConfig;
import com.calldorado.util.TelephonyUtil;

import java.util.Random;

/**
 * Holds the inputs for one lookup; each instance runs once on its own thread and writes its output
 * only to CallConfig.callInfoCache.
 */
class CallInfoLoader implements Runnable {

    private final String callername;
    private final CallDurationHelper owner;
    private final String phoneNumber;

    public CallInfoLoader(final CallDurationHelper owner, final String phoneNumber, final String callername) {
        this.owner = owner;
        this.phoneNumber = phoneNumber;
        this.callername = callername;
    }

    @Override
    public final void run() {
        String calldorado_callername = callername;
        CallDurationHelper helper = owner;
        String phone_number = phoneNumber;
        // From here this local shadows the owner field: it is the context passed to
        // CalldoradoApplication.getInstance, while helper keeps the CallDurationHelper.
        Context owner = this.owner.context;

        // A null number ends the run before the cache is cleared, so a text from an earlier lookup
        // stays stored.
        if (phone_number == null) {
            Logger2.warn("f3Z", "Phonenumber is null, can't readCallDetailsFromLog");
            return;
        }

        try {
            Context context = helper.context;
            Configs configs = CalldoradoApplication.getInstance(owner).configs;
            CallConfig configSave = configs.getCallConfig();

            // The cache is emptied and saved first, so a failed query or a null cursor leaves an
            // empty string rather than the previous caller's summary.
            configSave.callInfoCache = "";
            configSave.saveSetting("callInfoCache",configSave.callInfoCache,true, false);

            // A fallback if we only get a number, showing just the number
            if (TextUtils.isEmpty(callername)) {
                calldorado_callername = phone_number;
            }

            Logger2.debug("f3Z", "readCallDetails thread callerName = " + calldorado_callername);

            // Elements 0 and 1 of the split number are used as they stand; the number is split
            // once for each element.
            String mccmnc = TelephonyUtil.splitNumber(context, phone_number)[0].trim();
            String countrycode = TelephonyUtil.splitNumber(context, phone_number)[1].trim();

            // Four spellings are matched because the log may store the number with or without the
            // country part and prefix, e.g. elements "5551234" and "45" give "5551234",
            // "455551234", "+455551234" and "00455551234".
            String phone_01 = mccmnc;
            String phone_02 = countrycode + mccmnc;
            String phone_03 = "+" + countrycode + mccmnc;
            String phone_04 = "00" + countrycode + mccmnc;

            Logger2.debug("f3Z", "Phonenumbers to query are: " + phone_01 + ", " + phone_02 + ", " + phone_03 + ", " + phone_04);

            String[] selectionArgs = new String[4];
            selectionArgs[0] = phone_01;
            selectionArgs[1] = phone_02;
            selectionArgs[2] = phone_03;
            selectionArgs[3] = phone_04;
            String selection = Calls.NUMBER + " in(?,?,?,?)";

            String[] projection = new String[]{
                    Calls.DURATION,
                    Calls.DATE,
                    Calls.TYPE
            };

            // Newest first is required: readCallStats stops at the first call older than the start
            // of the month, which is only right when dates descend.
            String sortOrder = CallLog.Calls.DATE + " DESC";

            Cursor cursor = context.getApplicationContext().getContentResolver().query(
                    Calls.CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder);

            if (cursor != null) {
                Logger2.debug("f3Z", "cursor count = " + cursor.getCount());

                // Setting 0 lets chance pick among count, period duration and total duration (0 to
                // 2); any other value v selects kind v - 1, so 4 gives kind 3, handled below, and
                // larger values reach the default branch.
                int randomSetting = CalldoradoApplication.getInstance(owner).configs.getCallConfig().callInfoType;
                int random;
                Random rnd = new Random();

                // 0 picks a random kind of text, any other value selects one directly
                if (randomSetting == 0) {
                    random = rnd.nextInt(3);
                } else {
                    random = randomSetting - 1;
                }

                // Find and store values in CallLogStats
                CallLogStats callLogStats = new CallLogStats();
                // Fills the figures cumulatively (week includes today, month includes both) and
                // sets timeSpanIndicator to 0 for month, 1 for week or 2 for today; today can only
                // be picked when more than one call fell today, and the week only when that holds
                // or more than one call fell earlier in the week.
                CallDurationHelper.readCallStats(helper, cursor, callLogStats);
                Logger2.debug("f3Z", "callLogObject: " + callLogStats);
                // Month figures span every counted call, so this is the total in seconds, as read
                // from the log's duration column.
                long totalDuration = callLogStats.monthlyDuration;

                if (totalDuration == 0) {
                    // No previous call to the number in the three different periods
                    random = 0;
                } else if (random == 3 && totalDuration >= 1000) {
                    // Take the duration of the randomly chosen period
                    int timeSpan = callLogStats.timeSpanIndicator;
                    // Kind 3 is resolved only when the month total is at least 1000 seconds; it
                    // becomes count or period duration at random if the chosen period has call
                    // time, else count. Below 1000 seconds it stays 3 and the default branch
                    // stores an empty text.
                    long durationValue = 0;
                    switch (timeSpan) {
                        case 0:
                            durationValue = callLogStats.monthlyDuration;
                            break;
                        case 1:
                            durationValue = callLogStats.weeklyDuration;
                            break;
                        case 2:
                            durationValue = callLogStats.dailyDuration;
                            break;
                    }

                    if (durationValue > 0) {
                        random = rnd.nextInt(2);
                    } else {
                        // No call length at all, aka 0 seconds or less, so let's simply show # calls for same period where a 0 second call would live.
                        random = 0;
                    }
                }

                Logger2.debug("f3Z", "totalDuration = " + totalDuration + ",       random = " + random);

                // Each case picks the figure for timeSpanIndicator and a template from
                // AppSettings, replaces "xxx" with the caller name or number, appends the figure
                // and saves the result.
                switch (random) {
                    // Case 0 : Number of calls in the chosen period
                    case 0: {
                        // Example: 5 calls today, 3 earlier this week and 4 earlier this month
                        // give counters 5, 8 and 12; indicator 1 stores the week text followed by
                        // "8".
                        int timeSpan = callLogStats.timeSpanIndicator;
                        int counter = 0;
                        switch (timeSpan) {
                            case 0:
                                counter = callLogStats.monthlyCounter;
                                break;
                            case 1:
                                counter = callLogStats.weeklyCounter;
                                break;
                            case 2:
                                counter = callLogStats.dailyCounter;
                                break;
                        }
                        String numberCallsPeriod = null;
                        switch (timeSpan) {
                            case 0:
                                numberCallsPeriod = AppSettings.getStrings(context).callsThisMonthText;
                                break;
                            case 1:
                                numberCallsPeriod = AppSettings.getStrings(context).callsThisWeekText;
                                break;
                            case 2:
                                numberCallsPeriod = AppSettings.getStrings(context).callsTodayText;
                                break;
                        }

                        Logger2.debug("f3Z", "callCount = " + counter + ",    callCounterPeriod = " + numberCallsPeriod);

                        if (numberCallsPeriod != null && counter != -1) {
                            String numberCallsString = numberCallsPeriod.replace("xxx", calldorado_callername);
                            CallConfig configSave1 = CalldoradoApplication.getInstance(context).configs.getCallConfig();
                            configSave1.callInfoCache = numberCallsString + String.valueOf(counter);
                            configSave1.saveSetting("callInfoCache",configSave1.callInfoCache,true, false); //Where we actually can save our configs
                        }
                    }
                    break;

                    // Case 1 : Call duration in the chosen period
                    case 1: {
                        // formatDuration renders minutes and seconds only, so 4000 seconds in the
                        // week become "66:40".
                        int timeSpan = callLogStats.timeSpanIndicator;
                        long durationValue = 0;
                        switch (timeSpan) {
                            case 0:
                                durationValue = callLogStats.monthlyDuration;
                                break;
                            case 1:
                                durationValue = callLogStats.weeklyDuration;
                                break;
                            case 2:
                                durationValue = callLogStats.dailyDuration;
                                break;
                        }
                        String durationPeriodString = null;
                        switch (timeSpan) {
                            case 0:
                                durationPeriodString = AppSettings.getStrings(context).durationThisMonthText;
                                break;
                            case 1:
                                durationPeriodString = AppSettings.getStrings(context).durationThisWeekText;
                                break;
                            case 2:
                                durationPeriodString = AppSettings.getStrings(context).durationTodayText;
                                break;
                        }
                        Logger2.debug("f3Z", "callDuration = " + durationValue + ",    callDurationPeriod = " + durationPeriodString);

                        if (durationPeriodString != null && durationValue != -1) {
                            String durationElement = durationPeriodString.replace("xxx", calldorado_callername);
                            CallConfig configSave1 = CalldoradoApplication.getInstance(context).configs.getCallConfig();
                            configSave1.callInfoCache = durationElement + CallDurationHelper.formatDuration(helper, durationValue);
                            configSave1.saveSetting("callInfoCache",configSave1.callInfoCache,true, false); //Where we actually can save our configs
                        }
                    }
                    break;

                    // Case 2 : Total duration of all counted calls
                    case 2:
                        // Uses the month-wide sum whatever timeSpanIndicator is, e.g. 173 seconds
                        // appended as "02:53".
                        if (totalDuration != -1) {
                            String specific_daily_duration_text = AppSettings.getStrings(context).totalDurationText;
                            String totalCallDuration = specific_daily_duration_text.replace("xxx", calldorado_callername);
                            Logger2.debug("f3Z", "totalDuration = " + totalDuration + ",    totalCallDuration = " + totalCallDuration);
                            CallConfig configSave1 = CalldoradoApplication.getInstance(context).configs.getCallConfig();
                            configSave1.callInfoCache = totalCallDuration + CallDurationHelper.formatDuration(helper, totalDuration);
                            configSave1.saveSetting("callInfoCache",configSave1.callInfoCache,true, false); //Where we actually can save our configs
                        }
                        break;

                    // Reached for an unresolved kind 3 or any other out-of-range value; stores the
                    // empty text again.
                    default: {
                        CallConfig configSave1 = CalldoradoApplication.getInstance(context).configs.getCallConfig();
                        configSave1.callInfoCache = "";
                        configSave1.saveSetting("callInfoCache",configSave1.callInfoCache,true, false); //Where we actually can save our configs
                    }
                    break;
                }
                // clean up the Cursor
                cursor.close();
                Logger2.debug("f3Z", "callInfoCache = " + CalldoradoApplication.getInstance(context).configs.getCallConfig().callInfoCache);

            } else {
                Logger2.warn("f3Z", "Cursor null, can't query contact");
            }


        } catch (Exception e) {
            // Failures are only printed; the cache keeps what was last saved, normally the empty
            // text from the start of the run.
            e.printStackTrace();
        }


    }
}
