/*
 * Records and formats diagnostic timestamps and an error text kept in the "investigation_prefs"
 * SharedPreferences file. saveCurrentTime and saveWaterfallError write entries,
 * getInvestigationValue renders one known key as a time of day or as text, and getTimeDiff gives
 * the gap between two stored times. createScrollContainer builds a padded ScrollView for showing
 * such values. Every read treats 0 as "never recorded", so a stored time of exactly 0 cannot be
 * told apart from a missing one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calldorado.util.CustomizationUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class InvestigationUtil
{
    /**
     * Default for reads in getTimeDiff, so a missing key counts as time 0.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new AtomicInteger(1);
    }

    public interface InvestigationMarker {}

    public static ScrollView createScrollContainer(Context context) {

        ScrollView scrollView = new ScrollView(context);
        // Full width with height 0 and weight 2.0, so inside a vertical LinearLayout the height
        // comes from a weight-2 share of the leftover space.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        2.0f);
        layoutParams.topMargin = CustomizationUtil.b(context, 20);
        layoutParams.bottomMargin = CustomizationUtil.b(context, 20);

        // Stretches the child to at least the viewport height when its content is shorter.
        scrollView.setFillViewport(true);
        scrollView.setLayoutParams(layoutParams);
        scrollView.setPadding(
                CustomizationUtil.b(context, 20),
                0,
                CustomizationUtil.b(context, 20),
                0);

        return scrollView;
    }

    /**
     * Returns an empty string for unset text keys and for any key not listed below; unset time
     * keys give "-". For example, a stored time whose local time of day is 14:05:09.042 renders as
     * "14:05:09:042".
     */
    public static String getInvestigationValue(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE);
        StringBuilder builder = new StringBuilder();

        // Uses a colon before the milliseconds and the default time zone, unlike formatTimestamp,
        // which uses a dot.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault());
        String defaultTimeString = "-";
        String defaultValue = "";
        int defaultNumberValue = 0;


        if ("INVESTIGATION_KEY_TRIGGER_NAME".equals(key)) {
            builder.append(prefs.getString("INVESTIGATION_KEY_TRIGGER_NAME", defaultValue));
        }
        else if ("INVESTIGATION_KEY_TRIGGER_TIME_START".equals(key)) {
            long triggerTimeStart = prefs.getLong("INVESTIGATION_KEY_TRIGGER_TIME_START", defaultNumberValue);
            builder.append(triggerTimeStart != defaultNumberValue ? dateFormat.format(triggerTimeStart) : defaultTimeString);
        }
        else if ("INVESTIGATION_KEY_LATEST_CALL_START".equals(key)) {
            long callStart = prefs.getLong("INVESTIGATION_KEY_LATEST_CALL_START", defaultNumberValue);
            builder.append(callStart != defaultNumberValue ? dateFormat.format(callStart) : defaultTimeString);
        }
        else if ("INVESTIGATION_KEY_LATEST_CALL_END".equals(key)) {
            long callEnd = prefs.getLong("INVESTIGATION_KEY_LATEST_CALL_END", defaultNumberValue);
            builder.append(callEnd != defaultNumberValue ? dateFormat.format(callEnd) : defaultTimeString);
        }
        else if ("INVESTIGATION_KEY_WATERFALL_ERROR".equals(key)) {
            builder.append(prefs.getString("INVESTIGATION_KEY_WATERFALL_ERROR", defaultValue));
        }
        else if ("INVESTIGATION_KEY_AFTERCALL_STARTED".equals(key)) {
            long aftercallStarted = prefs.getLong("INVESTIGATION_KEY_AFTERCALL_STARTED", defaultNumberValue);
            builder.append(aftercallStarted != defaultNumberValue ? dateFormat.format(aftercallStarted) : defaultTimeString);
        }
        else if ("INVESTIGATION_KEY_AFTERCALL_CREATED".equals(key)) {
            long aftercallCreated = prefs.getLong("INVESTIGATION_KEY_AFTERCALL_CREATED", defaultNumberValue);
            builder.append(aftercallCreated != defaultNumberValue ? dateFormat.format(aftercallCreated) : defaultTimeString);
        }
        else if ("INVESTIGATION_KEY_WIC_STARTED".equals(key)) {
            long wicStarted = prefs.getLong("INVESTIGATION_KEY_WIC_STARTED", defaultNumberValue);
            builder.append(wicStarted != defaultNumberValue ? dateFormat.format(wicStarted) : defaultTimeString);
        }
        else if ("INVESTIGATION_KEY_WIC_CREATED".equals(key)) {
            long wicCreated = prefs.getLong("INVESTIGATION_KEY_WIC_CREATED", defaultNumberValue);
            builder.append(wicCreated != defaultNumberValue ? dateFormat.format(wicCreated) : defaultTimeString);
        }
        else if ("INVESTIGATION_KEY_WIC_DESTROYED".equals(key)) {
            long wicDestroyed = prefs.getLong("INVESTIGATION_KEY_WIC_DESTROYED", defaultNumberValue);
            builder.append(wicDestroyed != defaultNumberValue ? dateFormat.format(wicDestroyed) : defaultTimeString);
        }
        else if ("INVESTIGATION_KEY_NETWORK_COMM_END".equals(key)) {
            long networkCommEnd = prefs.getLong("INVESTIGATION_KEY_NETWORK_COMM_END", defaultNumberValue);
            if (networkCommEnd == defaultNumberValue) {
                builder.append("-");
            }
            else if (networkCommEnd == -1) {
                builder.append("-1");
            }
            else {
                builder.append(dateFormat.format(networkCommEnd));
            }
        }
        else if ("INVESTIGATION_KEY_SERVER_RESULT".equals(key)) {
            long serverResult = prefs.getLong("INVESTIGATION_KEY_SERVER_RESULT", defaultNumberValue);
            builder.append(serverResult != defaultNumberValue ? dateFormat.format(serverResult) : defaultTimeString);
        }

        return builder.toString();
    }

    /**
     * Both keys default to 0. For example, start 1000 and end 1250 give " (diff = 250 ms)"; a
     * missing end gives 0 - 1000 < 0 and so "diff = - "; a missing start returns the raw end value
     * as the difference.
     */
    public static String getTimeDiff(Context context, String startKey, String endKey) {
        SharedPreferences prefs = context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE);

        long timeStart = prefs.getLong(startKey, DEFAULT_VALUE);
        long timeEnd = prefs.getLong(endKey, DEFAULT_VALUE);

        long diff = timeEnd - timeStart;

        // The two results differ in leading space and parentheses, which any caller concatenating
        // this text will show.
        return (diff < 0) ? "diff = - " : " (diff = " + diff + " ms)";
    }


    /**
     * timeStamp must not be null, since isEmpty runs before the try block. Milliseconds are not
     * zero-padded, so 5 ms renders as "…:07.5" while 500 ms renders as "…:07.500".
     */
    public static String formatTimestamp(String timeStamp) {
        if (timeStamp.isEmpty()) {
            return "";
        }
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Long.parseLong(timeStamp));

            return String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)) + ":"
                    + String.format("%02d", cal.get(Calendar.MINUTE)) + ":"
                    + String.format("%02d", cal.get(Calendar.SECOND)) + "."
                    + cal.get(Calendar.MILLISECOND);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void saveWaterfallError(Context context, String error) {
        SharedPreferences prefs = context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("INVESTIGATION_KEY_WATERFALL_ERROR", error);
        // apply() writes to disk asynchronously, but later reads through these preferences see the
        // new value at once.
        prefsEditor.apply();
    }

    public static void saveCurrentTime(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Stores wall-clock milliseconds, so getTimeDiff between two keys saved here gives the
        // elapsed milliseconds, subject to clock changes.
        prefsEditor.putLong(key, System.currentTimeMillis());
        prefsEditor.apply();
    }
}
