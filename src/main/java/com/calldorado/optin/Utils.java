/*
 * Static helpers for the opt-in flow: permission and consent checks that read PreferencesManager
 * flags, country and California detection, app metadata lookups, a text linkifier for policy links
 * and a broadcast bridge for analytics events. The checks combine runtime permission state with
 * stored flags such as optin_pp_accepted, optin_eula_accepted, user_upgraded and optin_count.
 * isAppUpdated writes user_upgraded, which shouldSkipScreen and isFirstOptinOnly then read.
 * isCaliforniaUser builds on getCountryCode, and needsPermissionPrompt builds on
 * hasPermissionDeclared.
 */
package com.calldorado.optin;

import belterex.flashlight.calls.messages.R;
import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.calldorado.Calldorado;
import com.calldorado.optin.model.Legislation;
import com.calldorado.optin.model.LinkifyModel;
import com.calldorado.optin.pages.LocationPageHelper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for opt-in related functionality
 */
public class Utils {

    /**
     * Returns true only when every check passes. Phone state and contacts must be granted, and
     * call log too if the manifest declares it. The privacy policy and EULA must be accepted, and
     * coarse location and overlay allowed. On API 33 and above, notifications must be granted. On
     * auto-start manufacturers, optin_cta_chinese_first must be stored as false. Any single
     * failure returns false.
     */
    public static boolean needsPermissionPrompt(Activity context) {

        // Starts true so that an app which does not declare READ_CALL_LOG is not held back by that
        // permission.
        boolean call_log = true;
        boolean hasCallLog = hasPermissionDeclared(context, Manifest.permission.READ_CALL_LOG);
        if(hasCallLog){
            if(!(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                    == PackageManager.PERMISSION_GRANTED)){
                call_log = false;
            }
        }

        PreferencesManager mPreferencesManager = PreferencesManager.getInstance(context);

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED && call_log &&
                mPreferencesManager.prefs.getBoolean("optin_pp_accepted", false) &&
                mPreferencesManager.prefs.getBoolean("optin_eula_accepted", false)) {
            if (LocationPageHelper.hasCoarseLocation(context) &&
                    Settings.canDrawOverlays(context)) {

                Log.d("NotificationPageHelper", "checkPermissions: Location");


                if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(context,
                        Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
                AutoStartPermissionHelper helper = AutoStartPermissionHelper.getInstance(context);
                // optin_cta_chinese_first lives in its own preferences file and defaults to true,
                // so on these devices the result stays false until that file holds false.
                if (helper.isAutoStartManufacturer(context)) {
                    return !PreferencesManager.getInstance(context).context

                            .getSharedPreferences("optin_cta_chinese_first", Context.MODE_PRIVATE)
                            .getBoolean("optin_cta_chinese_first", true);
                }

                return true;
            } else
                return false;
        } else {

            return false;
        }
    }

    /**
     * With a black multiplier every colour channel becomes 0 before the add step, so each pixel
     * takes the RGB of color while keeping its own alpha. For example, color 0xFF2196F3 turns
     * every opaque pixel that blue. A null icon is skipped.
     */
    public static void tintDrawable(Drawable icon, int color) {
        ColorFilter filter = new LightingColorFilter(Color.parseColor("#FF000000"), color);
        if (icon != null) {
            icon.setColorFilter(filter);
        }
    }

    /**
     * Any difference between first install time and last update time counts as an update. If the
     * package lookup fails, both times stay 0 and the result is false. A true result also stores
     * user_upgraded = true, which nothing here resets.
     */
    public static boolean isAppUpdated(Context context) {

        boolean isApplicationUpdated = false;
        long firstInstallTime = 0;
        long lastUpdateTime = 0;
        try {
            firstInstallTime = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            lastUpdateTime = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            isApplicationUpdated = (firstInstallTime != lastUpdateTime);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (isApplicationUpdated) {
            PreferencesManager mPreferencesManager = PreferencesManager.getInstance(context);
            mPreferencesManager.prefs.edit().putBoolean("user_upgraded", true).apply();
        }
        return isApplicationUpdated;
    }


    /**
     * Converts 48dp to pixels and rounds up; at density 1.33 that is 63.84, which gives 64.
     */
    public static int getMinTouchSizePx(FragmentActivity mContext) {
        return (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                48, mContext.getResources().getDisplayMetrics())));
    }

    /**
     * @param context The target context
     * @return The name of the application
     *
     */
    public static String getAppName(Context context) {
        // Falls back to Unknown when the app's own package cannot be looked up; otherwise the
        // result is the label the system reports for the app.
        String name = "Unknown";
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
            e.printStackTrace();
        }
        name = (String) (ai != null ? pm.getApplicationLabel(ai) : "Unknown");

        return name;

    }

    /**
     * Tries the sources in order and returns the first two-letter code in lower case. The order is
     * the SIM country, then a system property on CDMA phones or the network country on other
     * phones, then the current locale's country. If none gives two letters, the result is an empty
     * string, never null.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            String iso = manager.getSimCountryIso();
            if (iso != null && iso.length() == 2) {
                return iso.toLowerCase();
            }

            iso = null;
            if ((TelephonyManager.PHONE_TYPE_CDMA == manager.getPhoneType())) {
                final String cdmaPrefix = "ro.cdma.home.operator.numeric";
                try {
                    // SystemProperties is hidden API, so it is reached by reflection. Any failure,
                    // such as a missing class or method or unparsable digits, is swallowed and
                    // leaves iso null, which drops through to the locale.
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class);
                    final String numericCode = (String) get.invoke(c, cdmaPrefix);
                    int code = 0;
                    // Only the first three digits are used, and a missing or shorter value keeps
                    // code 0, which matches no case. For example, 310260 gives 310, then iso US,
                    // returned as us.
                    if (!TextUtils.isEmpty(numericCode) && numericCode.length() >= 3) {
                        code = Integer.parseInt(numericCode.substring(0, 3));
                    }

                    switch (code) {
                        case 310:
                        case 311:
                        case 312:
                        case 316:
                            iso = "US";
                            break;
                        case 330:
                            iso = "PR";
                            break;
                        case 204:
                            iso = "NL";
                            break;
                        case 232:
                            iso = "AT";
                            break;
                        case 262:
                            iso = "DE";
                            break;
                        case 414:
                            iso = "MM";
                            break;
                        case 450:
                            iso = "KR";
                            break;
                        case 247:
                            iso = "LV";
                            break;
                        case 619:
                            iso = "SL";
                            break;
                        case 634:
                            iso = "SD";
                            break;
                        case 455:
                            iso = "MO";
                            break;
                        case 434:
                            iso = "UZ";
                            break;
                        case 255:
                            iso = "UA";
                            break;
                        case 283:
                            iso = "AM";
                            break;
                        case 460:
                            iso = "CN";
                            break;
                    }
                } catch (final Exception e) {
                }
            } else {
                iso = manager.getNetworkCountryIso();
            }
            if (iso != null && iso.length() == 2) {
                return iso.toLowerCase();
            }
        }

        String countryIso = null;
        Locale deviceCurrentLocale;
        // From API 24 the first entry of the locale list is used; older versions have only the
        // single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            deviceCurrentLocale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            deviceCurrentLocale = context.getResources().getConfiguration().locale;
        }
        countryIso = deviceCurrentLocale.getCountry();
        // A locale without a region has an empty country, which falls through to the empty-string
        // result.
        if (countryIso.length() == 2) {
            return countryIso.toLowerCase();
        }
        return "";
    }

    public static boolean shouldSkipScreen(Context context, String screenPref) {
        PreferencesManager mPreferencesManager = PreferencesManager.getInstance(context);
        boolean isScreenViewed = false;
        SharedPreferences prefs = mPreferencesManager.prefs;
        // Only the listed keys are read, each as a boolean defaulting to false; any other
        // screenPref leaves isScreenViewed false.
        switch (screenPref) {
            case "overlay_screen_viewed":
                isScreenViewed = prefs.getBoolean("overlay_screen_viewed", false);

                break;

            case "welcome_screen_viewed":
                isScreenViewed = prefs.getBoolean("welcome_screen_viewed", false);

                break;

            case "eula_screen_viewed":
                isScreenViewed = prefs.getBoolean("eula_screen_viewed", false);

                break;

            case "phone_state_screen_viewed":
                isScreenViewed = prefs.getBoolean("phone_state_screen_viewed", false);

                break;

            case "background_location_screen_viewed":
                isScreenViewed = prefs.getBoolean("background_location_screen_viewed", false);

                break;

            case "cta_welcome_first":
                isScreenViewed = prefs.getBoolean("cta_welcome_first", false);

                break;

            case "coarse_location_screen_viewed":
                isScreenViewed = prefs.getBoolean("coarse_location_screen_viewed", false);


                break;

            case "contacts_screen_viewed":
                isScreenViewed = prefs.getBoolean("contacts_screen_viewed", false);

                break;

            case "call_log_screen_viewed":
                isScreenViewed = prefs.getBoolean("call_log_screen_viewed", false);

                break;

            case "cta_location_first":
                isScreenViewed = prefs.getBoolean("cta_location_first", false);


                break;


            case "optin_cta_notification_first":
                isScreenViewed = prefs.getBoolean("optin_cta_notification_first", false);

                break;


            case "cta_overlay_first":
                isScreenViewed = prefs.getBoolean("cta_overlay_first", false);

                break;


            case "cta_eula_consent_first":
                isScreenViewed = prefs.getBoolean("cta_eula_consent_first", false);

                break;

        }

        // A viewed screen is never skipped. An unviewed one is skipped only on a later opt-in run
        // (optin_count above 1) for a user not marked as upgraded. For example, count 2 with
        // user_upgraded false gives true, and count 1 gives false.
        if (isScreenViewed) {
            return false;
        } else {
            if (prefs.getInt("optin_count", 0) > 1)
                return !prefs.getBoolean("user_upgraded", false);
            else
                return false;
        }
    }

    /**
     * For each model in turn, replaces the first match in the current text with a clickable, bold,
     * primary-coloured copy of its highlighted part. With isCdo, patternToMatch is compiled as a
     * regular expression as it stands; otherwise it is a literal delimiter, and the text between
     * the first pair becomes the link with the delimiters removed. For example, delimiter # on
     * "Read #terms# now" gives "Read terms now" with terms linked. A model without a match leaves
     * the text unchanged.
     */
    public static SpannableStringBuilder linkifyText(Context context,
                                                     LinkifyClickCallback linkifyClickCallback,
                                                     String inputString,
                                                     boolean isCdo,
                                                     LinkifyModel... linkifyModelArray) {
        String regexStringToUse = null;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(inputString);

        for (LinkifyModel linkifyModel : linkifyModelArray) {
            if (isCdo){
                // Not quoted, so any regex metacharacters in the string keep their regex meaning.
                regexStringToUse = linkifyModel.patternToMatch;}

            else {
                //regex formation to find text between patternToMatch
                regexStringToUse =
                        Pattern.quote(linkifyModel.patternToMatch) +
                                "(.*?)" +
                                Pattern.quote(linkifyModel.patternToMatch);//regex to find between same character
            }


            // The text is re-read on every pass because earlier replacements shift positions and
            // remove delimiters.
            String inputString2 = spannableStringBuilder.toString();
            Pattern cdoPattern = Pattern.compile(regexStringToUse);
            Matcher cdoMatcher = cdoPattern.matcher(inputString2);
            if (cdoMatcher.find()) {
                String matchedTextToHighlight;
                /*text to highlight: the first group if there is one, else the whole match*/
                if (cdoMatcher.groupCount() > 0) {
                    matchedTextToHighlight = cdoMatcher.group(1);
                } else {
                    matchedTextToHighlight = cdoMatcher.group(0);
                }
                // group(1) is null when the group exists but took no part in the match.
                if (matchedTextToHighlight != null) {
                    // start and end cover the whole match, delimiters included, so the replacement
                    // drops the delimiters.
                    int start = cdoMatcher.start();
                    int end = cdoMatcher.end();
                    final String url = linkifyModel.url;
                    final String eventName = linkifyModel.clickEventToDispatch;
                    Log.i("Utils", "Url = " + url + ", inputString = " + matchedTextToHighlight);

                    SpannableString spannableString1 = new SpannableString(matchedTextToHighlight);
                    // An empty match, such as ## in delimiter mode, gets no span but still
                    // replaces the delimiters with nothing.
                    if (matchedTextToHighlight.length() > 0) {
                        spannableString1.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                // The optional callback receives the link text first; the browser
                                // intent and the stat follow regardless.
                                if (linkifyClickCallback != null) {
                                    linkifyClickCallback.onLinkClicked(matchedTextToHighlight);
                                }
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);
                                i.addCategory(Intent.CATEGORY_BROWSABLE);
                                i.setData(Uri.parse(url));
                                context.startActivity(i);

                                if (eventName != null) {
                                    Calldorado.sendStat(context, eventName);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                Log.d("Utils", "updateDrawState: ");
                                PreferencesManager mPreferencesManager =
                                        PreferencesManager.getInstance(context);

                                // Read on each draw, so a changed primaryColorHex shows on the
                                // next redraw. A stored value that Color.parseColor cannot read
                                // throws IllegalArgumentException.
                                int colorPrimary =
                                        Color.parseColor(mPreferencesManager.prefs.getString(
                                                "primaryColorHex", mPreferencesManager.context
                                                        .getResources()
                                                        .getString(R.string.cdo_primary_latest)));
                                ds.setColor(colorPrimary);
                                ds.setUnderlineText(false);
                                ds.setTypeface(Typeface.DEFAULT_BOLD);
                            }
                        }, 0, matchedTextToHighlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Replacing with a SpannableString keeps its span attached inside the builder.
                    spannableStringBuilder.replace(start, end, spannableString1);
                    Log.d("Utils", "highLightTextAndAddUrlPattern: success");
                } else {
                    Log.d("Utils", "highLightTextAndAddUrlPattern: matchedTextToHighlight == " +
                            "null");
                }
            } else {
                Log.d("Utils", "highLightTextAndAddUrlPattern: no match on "
                        + regexStringToUse + " found");
            }
        }
        return spannableStringBuilder;
    }

    public static boolean isCaliforniaUser(Context context) {
        SharedPreferences prefs = PreferencesManager.getInstance(context).prefs;
        boolean isTestMode = prefs.getBoolean("test_legislation_mode", false);

        // In test mode the stored legislation alone decides, and only CCPA gives true.
        if (isTestMode) {
            return PreferencesManager.getInstance(context).getLegislation() == Legislation.CCPA;
        }

        String likelyCountry = getCountryCode(context).toLowerCase();
        // getCountryCode returns a lower-case two-letter code or an empty string, so this holds
        // only for us.
        if (likelyCountry.contains("us")) { // Hard detect US from likely country
            TimeZone tz = TimeZone.getDefault();
            // The ID test matches America/Los_Angeles. The display name comes in the default
            // locale's language, so that alternative only helps where the name is shown in
            // English.
            return tz.getID().contains("Los_Angeles") || tz.getDisplayName().contains("Pacific Standard Time");
        }
        return false;
    }

    /**
     * Checks if the app itself has declared that it is going to use the specified permission.
     *
     * @param permission The full name of permission to be queried
     * @return True if the permission is declared in the manifest, false otherwise
     */
    public static boolean hasPermissionDeclared(Context context, String permission) {
        // requestedPermissions is null when the manifest requests none, which the null check
        // covers. Matching is exact and case-sensitive.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName()
                    , PackageManager.GET_PERMISSIONS);
            String[] permissions = new String[0];
            if (info != null) {
                permissions = info.requestedPermissions;
            }
            if (permissions != null) {
                for (String p : permissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the event to each receiver that answers the custom_firebase_event action, as one
     * explicit broadcast per receiver. The emptiness check uses a second query with GET_META_DATA,
     * while the loop walks the first. Any exception is printed and dropped.
     */
    public static void sendFirebaseEvent(OptinActivity optinActivity, String eventName, String fullText) {
        try {
            Intent sendIntent = new Intent("custom_firebase_event");
            List<ResolveInfo> resInfo = optinActivity.getPackageManager().queryBroadcastReceivers(sendIntent, 0);
            boolean foundResolvers = false;
            if (optinActivity.getPackageManager().queryBroadcastReceivers(new Intent("custom_firebase_event"),
                    PackageManager.GET_META_DATA).size() > 0) {
                foundResolvers = true;
            }
            if (!foundResolvers) {
                Log.d("Utils", "failed to find a receiver for firebase events");
            } else {
                Log.d("Utils", "sendFirebaseEventIfPossible()  eventName = " + eventName + ", fullText = " + fullText);
                for (ResolveInfo resolveInfo : resInfo) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    ComponentName cn = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                    // A single Intent is reused: the extras are rewritten with the same values,
                    // and only the component changes between receivers.
                    sendIntent.putExtra("eventName", eventName);
                    sendIntent.putExtra("eventType", "firebase");
                    sendIntent.putExtra("fullText", fullText);
                    sendIntent.setComponent(cn);
                    optinActivity.sendBroadcast(sendIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only on the very first opt-in run (optin_count exactly 1) for a user not marked as
     * upgraded.
     */
    public static boolean isFirstOptinOnly(Context context) {
        PreferencesManager preferencesManager = PreferencesManager.getInstance(context);

        return preferencesManager.prefs.getInt("optin_count", 0) == 1 &&
                !preferencesManager.prefs.getBoolean("user_upgraded", false);
    }

    /**
     * Both the EULA and privacy policy flags must be true, and either one defaults to false when
     * absent.
     */
    public static boolean hasAcceptedTerms(Context context) {
        PreferencesManager preferencesManager = PreferencesManager.getInstance(context);

        return preferencesManager.prefs.getBoolean("optin_eula_accepted", false) &&
                preferencesManager.prefs.getBoolean("optin_pp_accepted", false);
    }

    /**
     * Called with the visible link text before linkifyText's span opens the URL.
     */
    public interface LinkifyClickCallback {
        void onLinkClicked(String linkText);
    }
}
