/*
 * Static entry points the host app calls into the core. start sets up the shared
 * CalldoradoApplication, remote config, stats, ad loading and the device-id announcement in a
 * fixed order. The stats, consent and colour setters write through that instance's configs.
 * Accepted conditions live in their own private preferences file, keyed by the enum name. Opening
 * the feedback page depends on a process-wide URL set earlier by setFeedbackUrl and on the overlay
 * permission.
 */
package com.calldorado;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;

import com.calldorado.configs.ColorConfig;
import com.calldorado.configs.ConsentConfig;
import com.calldorado.stats.StatsReceiver;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import unnamed.DeviceIdMismatchHandler;
import unnamed.Logger2;
import unnamed.RemoteConfigManager;

/**
 * The core's public API for the host app: start, stats, accepted conditions, personalised ads,
 * colours and the feedback screen.
 */
public class Calldorado {
    public static final String TAG = "Calldorado";
    private static final String CONDITIONS_PREFS = "cdo_conditions";
    /**
     * Held only in memory: after a process restart it stays null until setFeedbackUrl runs again,
     * and until then the feedback page never opens.
     */
    private static String feedbackUrl;

    public enum Condition {
        EULA,
        PRIVACY_POLICY
    }

    public enum ColorElement {
        DarkAccentColor
    }

    /** Told when the install is found to be organic (no campaign referral). */
    public interface OrganicListener {
        void onOrganic();
    }

    /** Told once the number of the current call is known. */
    public interface OnPhoneReadyCallback {
        void onPhoneReady();
    }

    /**
     * Sets up the core: loads the configs, starts its remote config, sends the stats stored by earlier runs, makes the day's
     * active-user report and announces this app's device id (none yet:
     * DeviceIdIntentReceiver makes one unless a sibling app answers with its own). Calling it again
     * (after opt-in) keeps the same state.
     */
    public static void start(Context context) {
        // Getting the instance first builds the configs that the later steps read.
        CalldoradoApplication application = CalldoradoApplication.getInstance(context);
        Logger2.debug(TAG, "start, cdo version " + application.getCdoVersion());
        RemoteConfigManager.getInstance(context);
        // Stats stored by earlier runs go out before ad loading starts, with the trigger "start"
        // and no extras.
        StatsReceiver.dispatchStats(context, "start", null);
        com.calldorado.ad.CoreAdLoading.start(context);
        // The last argument is true when the last active-user report falls on today in the
        // device's time zone.
        StatsReceiver.reportActiveUser(context, Calendar.getInstance(), DateUtils.isToday(application.configs.getDeviceConfig().latestDauReportedTimestamp));
        Intent announcement = DeviceIdMismatchHandler.announcement(context,
                application.configs.getDeviceConfig().getDeviceId(), TAG, "com.calldorado.android.intent.CDOID");
        // To this app's receiver too: it makes the missing id unless a sibling answers.
        DeviceIdMismatchHandler.deliver(context, announcement, null);
    }

    /** Stores the event for the next stats batch. */
    public static void sendStat(Context context, String event) {
        StatsReceiver.sendStat(context, event);
    }

    /** Saves the conditions the user accepted (or refused), leaving the others as they were. */
    public static void acceptConditions(Context context, HashMap<Condition, Boolean> conditions) {
        // Answers are stored under the constant's name, for example EULA, so renaming a Condition
        // constant loses its saved answer.
        SharedPreferences.Editor editor = context.getSharedPreferences(CONDITIONS_PREFS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<Condition, Boolean> entry : conditions.entrySet()) {
            // A null answer is skipped rather than stored, so any earlier answer stays in place.
            // apply() writes in the background.
            if (entry.getValue() != null) {
                editor.putBoolean(entry.getKey().name(), entry.getValue());
            }
        }
        editor.apply();
    }

    /** The conditions saved so far; a condition never answered is absent. */
    public static HashMap<Condition, Boolean> getAcceptedConditions(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CONDITIONS_PREFS, Context.MODE_PRIVATE);
        HashMap<Condition, Boolean> conditions = new HashMap<>();
        for (Condition condition : Condition.values()) {
            // contains() tells an unanswered condition from a refused one, so the false default of
            // getBoolean is never reported for a missing key.
            if (prefs.contains(condition.name())) {
                conditions.put(condition, prefs.getBoolean(condition.name(), false));
            }
        }
        return conditions;
    }

    /** The user's choice about personalised ads; ad requests ask for non-personalised ads without it. */
    public static void setAllowPersonalisedAds(Context context, boolean allowPersonalisedAds) {
        ConsentConfig consentConfig = CalldoradoApplication.getInstance(context).configs.getConsentConfig();
        // Both the in-memory field and the saved setting are updated, so readers of the live
        // config see the change without reloading.
        consentConfig.allowPersonalisedAds = allowPersonalisedAds;
        consentConfig.saveSetting("allowPersonalisedAds", allowPersonalisedAds, true, false);
    }

    /** The host app's action bar, text and subtitle colours for the core's screens. */
    public static void setColors(Context context, int actionBarColor, int typeFaceColor, int subTitleColor) {
        ColorConfig colorConfig = CalldoradoApplication.getInstance(context).configs.getColorConfig();
        colorConfig.actionBarColor = actionBarColor;
        colorConfig.typeFaceColor = typeFaceColor;
        colorConfig.subTitleColor = subTitleColor;
        colorConfig.saveSetting("actionBarColor", actionBarColor, true, false);
        colorConfig.saveSetting("typeFaceColor", typeFaceColor, true, false);
        colorConfig.saveSetting("subTitleColor", subTitleColor, true, false);
    }

    public static void setCustomColors(Context context, HashMap<ColorElement, Integer> colors) {
        ColorConfig colorConfig = CalldoradoApplication.getInstance(context).configs.getColorConfig();
        // Only DarkAccentColor is read. A map without it, or with a null value, leaves the stored
        // colour unchanged.
        Integer darkAccentColor = colors.get(ColorElement.DarkAccentColor);
        if (darkAccentColor != null) {
            colorConfig.darkAccentColor = darkAccentColor;
            colorConfig.saveSetting("darkAccentColor", darkAccentColor, true, false);
        }
    }

    public static boolean hasOverlayPermission(Context context) {
        // Reports whether the app may draw over other apps; the feedback page needs this to open.
        return Settings.canDrawOverlays(context);
    }

    public static void setFeedbackUrl(String url) {
        feedbackUrl = url;
    }

    /**
     * Opens the feedback page set by setFeedbackUrl, when there is one and the overlay permission
     * is granted.
     */
    public static void startFeedbackActivityIfEligible(Context context, String feedbackId, Bundle extras) {
        // A null or empty URL, or a missing overlay permission, ends the call after a debug log;
        // nothing is thrown.
        if (feedbackUrl == null || feedbackUrl.isEmpty() || !hasOverlayPermission(context)) {
            Logger2.debug(TAG, "feedback not eligible");
            return;
        }
        String url = feedbackUrl.contains("://") ? feedbackUrl : "https://" + feedbackUrl;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("feedbackId", feedbackId);
        if (extras != null) {
            // Extras are added after feedbackId, so an extras entry with the key feedbackId
            // replaces the id passed in.
            intent.putExtras(extras);
        }
        try {
            // A device with no app for the URL throws ActivityNotFoundException, a
            // RuntimeException, which is logged instead of reaching the caller.
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Logger2.error(TAG, "no feedback screen: " + e);
        }
    }
}
