/*
 * Keeps the opt-in settings in a single lazily created instance backed by the "optin_prefs"
 * SharedPreferences. When a FirebaseApp exists, the constructor starts a Remote Config fetch with
 * no minimum interval. On completion, onFetchComplete copies each listed key into the preferences,
 * but only for values that came from the remote source, and then notifies the listener on success
 * and on failure alike. The getters read those preferences with resource or hard-coded fallbacks:
 * colors, header texts, screen order, re-opt-in timing and the overlay strategy. Other screens
 * also read the prefs field directly, as OverlayGuideActivity does.
 */
package com.calldorado.optin;

import belterex.flashlight.calls.messages.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.calldorado.optin.model.Legislation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.ArrayList;

public class PreferencesManager {

    /**
     * Created once by getInstance and holds the Context passed on that first call.
     */
    public static PreferencesManager instance;

    public final Context context;
    public final SharedPreferences prefs;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Notified once per fetch completion. It must be assigned before the fetch finishes, or the
     * notification is lost.
     */
    public FirebaseRemoteConfigListener listener = null;

    public interface FirebaseRemoteConfigListener {
        void onConfigReady();
    }

    public PreferencesManager(Context context) {
        this.context = context;

        prefs = context.getSharedPreferences("optin_prefs", Context.MODE_PRIVATE);

        // The fetch starts only when Remote Config initialization has finished and at least one
        // FirebaseApp exists. Otherwise mFirebaseRemoteConfig stays null, saveFirebaseValue
        // returns early, and every getter falls back to its default.
        if ((FirebaseRemoteConfig.getInstance().ensureInitialized().isSuccessful() || FirebaseRemoteConfig.getInstance().ensureInitialized().isComplete()) &&
                !FirebaseApp.getApps(context).isEmpty()) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            if (mFirebaseRemoteConfig != null) {
                // A minimum fetch interval of 0 means the fetch does not reuse cached values.
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(0)
                        .build();
                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                // The callback hands this manager to the static onFetchComplete.
                mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> onFetchComplete(this, task));

            }
        } else {
            Log.e("PreferencesManager", "CdoRemoteConfig not starting because Firebase has not been initialized in the app");
        }
    }

    /**
     * Each type argument must match how the key is read later. For example, the strategy is stored
     * as a long because getOverlayStrategyName and OverlayGuideActivity read it with getLong.
     */
    public static void onFetchComplete(final PreferencesManager manager, Task task) {
        if (task.isSuccessful()) {
            Log.d("PreferencesManager", "onComplete: SUCEESS");
            manager.saveFirebaseValue("firebase_should_send_notification", "boolean");
            manager.saveFirebaseValue("firebase_screens_order", "string");
            manager.saveFirebaseValue("firebase_screens_order_q", "string");
            manager.saveFirebaseValue("firebase_overlay_tutorial_delay_ms", "long");
            manager.saveFirebaseValue("firebase_reoptin_interval_hours", "long");
            manager.saveFirebaseValue("firebase_optin_transition_animation", "long");
            manager.saveFirebaseValue("firebase_notification_interval_hours", "long");
            manager.saveFirebaseValue("optin_overlay_forced", "boolean");
            manager.saveFirebaseValue("firebase_optin_overlay_a11_strategy", "long");
        } else {
            Log.d("PreferencesManager", "onComplete: Not successful " + task.getException());
        }
        if (manager.listener != null) {
            manager.listener.onConfigReady();
        }
    }

    /**
     * Returns the label resource when labelRes is nonzero, and otherwise the non-localized label.
     */
    public static String getAppName(Context context) {

        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;

        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }


    /**
     * Synchronized so that concurrent first calls build a single instance; the context of every
     * later call is ignored.
     */
    public static synchronized PreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesManager(context);
        }

        return instance;
    }


    /**
     * Returns [header text color, header background color]. Each fallback is "#" plus the hex of
     * the resource's ARGB value, so 0xFF112233 becomes "#ff112233", which parseColor reads as
     * #AARRGGBB.
     */
    public final ArrayList<Integer> getHeaderColors() {

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor(prefs.getString("textHeaderColorHex", "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.OPTIN_FALLBACK_TEXT_HEADER_COLOR)))));
        colors.add(Color.parseColor(prefs.getString("headerBackgroundColorHex", "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.OPTIN_FALLBACK_BACKGROUND_HEADER_COLOR)))));
        return colors;
    }


    public final boolean getBool(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * The Welcome page's header when none is stored: the app label.
     */
    public static String getDefaultHeaderText(Context context) {
        return getAppName(context);
    }

    public final String getLocationPermissionTitleText() {
        // Returns the stored text, or else the string resource with that numeric id.
        return prefs.getString("locationPermissionTitleText", context.getString(2131952315));
    }

    public final String getCtaButtonLocationText() {
        return prefs.getString("ctaButtonLocationText", context.getString(2131952302));
    }

    /**
     * Reflects the "optin_overlay_forced" value copied from Remote Config, and false when nothing
     * is stored.
     */
    public final boolean isOverlayForced() {
        Log.d("PreferencesManager", "Forced Overlay" + prefs.getBoolean("optin_overlay_forced", false));
        return prefs.getBoolean("optin_overlay_forced", false);
    }


    /**
     * A stored "headerTextContacts" wins. Otherwise the resource string is used, and when that
     * resource equals "Optin Test" the app name is used instead.
     */
    public final String getFirebaseStringContacts(){
        String s = context.getString(R.string.fire_head_contacts);
        if (s.equals("Optin Test")){
            s = getAppName(context);
        }else{
            s = context.getString(R.string.fire_head_contacts);
        }
        return prefs.getString("headerTextContacts", s);
        
    }

    /**
     * Follows the same fallback rule as the contacts header, keyed by "headerTextChinese".
     */
    public final String getFirebaseStringChinese(){
        String s = context.getString(R.string.fire_head_chinese);
        if (s.equals("Optin Test")){
            s = getAppName(context);
        }else{
            s = context.getString(R.string.fire_head_chinese);
        }
        return prefs.getString("headerTextChinese", s);

    }

    /**
     * Follows the same fallback rule, keyed by "headerTextOverlay".
     */
    public final String getFirebaseStringOverlay(){
        String s = context.getString(R.string.fire_head_overlay);
        if (s.equals("Optin Test")){
            s = getAppName(context);
        }else{
            s = context.getString(R.string.fire_head_overlay);
        }
        return prefs.getString("headerTextOverlay", s);

    }

    /**
     * Follows the same fallback rule, keyed by "headerTextPhone".
     */
    public final String getFirebaseStringPhoneState(){
        String s = context.getString(R.string.fire_head_phonestate);
        if (s.equals("Optin Test")){
            s = getAppName(context);
        }else{
            s = context.getString(R.string.fire_head_phonestate);
        }
        return prefs.getString("headerTextPhone", s);

    }

    /**
     * Follows the same fallback rule, keyed by "headerTextLocation".
     */
    public final String getFirebaseStringLocation(){
        String s = context.getString(R.string.fire_head_location);
        if (s.equals("Optin Test")){
            s = getAppName(context);
        }else{
            s = context.getString(R.string.fire_head_location);
        }
        return prefs.getString("headerTextLocation", s);

    }

    /**
     * Returns 0 when the key was never stored, so isReoptinIntervalPassed then measures the hours
     * elapsed since the epoch.
     */
    public final long getOptinShownTimestamp() {
        long t = prefs.getLong("optin_shown_timestamp", 0);
        Log.d("PreferencesManager", "getOptinShownTimestamp: " + t);
        return prefs.getLong("optin_shown_timestamp", 0);
    }


    /**
     * API 29 and above read "firebase_screens_order_q"; older levels read
     * "firebase_screens_order". Each comma-separated token maps to a page name by exact match.
     * Unknown or padded tokens are dropped, and duplicates are kept. For example,
     * "welcome,overlay, location" gives [WelcomePage, OverlayPage].
     */
    public final ArrayList<String> getScreensOrder(){

        String orderstringold = "welcome,location,chinese,overlay,notification";

        String orderstringnew = "welcome,overlay,notification,location,chinese";

        String orderstring;
        if(Build.VERSION.SDK_INT >= 29){
            orderstring = prefs.getString("firebase_screens_order_q", orderstringnew);
        }else{
            orderstring = prefs.getString("firebase_screens_order", orderstringold);
        }
        ArrayList<String> list = new ArrayList<>();

        for (String token : orderstring.split(",")) {
            switch (token) {
                case "welcome":
                    list.add("WelcomePage");
                    break;
                case "location":
                    list.add("LocationPage");
                    break;
                case "chinese":
                    list.add("ChinesePage");
                    break;
                case "overlay":
                    list.add("OverlayPage");
                    break;
                case "notification":
                    list.add("NotificationPage");
                    break;
            }
        }

        return list;
    }


    public final Legislation getLegislation() {
       // Parses "test_legislation" through Legislation.Companion.fromString, with "NONE" when it
       // is unset.
       return Legislation.Companion.fromString(prefs.getString("test_legislation", "NONE"));
    }


    public final boolean isReoptinIntervalPassed() {
        Log.d("PreferencesManager", "timeIntervalPast: hours past = " + (System.currentTimeMillis() - getOptinShownTimestamp()) / 3600000);
        // Whole hours, truncated by integer division. A timestamp 5 h 59 min old counts as 5, so
        // an interval of 6 returns false. With the default interval of 0, the result is true for
        // any timestamp not in the future.
        long timeIntervalPast = (System.currentTimeMillis() - getOptinShownTimestamp()) / 3600000;
        Log.d("PreferencesManager", "getReoptinIntervalHours: " + prefs.getLong("firebase_reoptin_interval_hours", 0));
        return timeIntervalPast >= prefs.getLong("firebase_reoptin_interval_hours", 0);
    }


    /**
     * Writes only values whose source is remote, so default or static values leave any earlier
     * stored value untouched. A type other than "boolean", "string" or "long" writes nothing.
     */
    public final void saveFirebaseValue(String key, String type) {
        if (mFirebaseRemoteConfig == null) {
            return;
        }
        FirebaseRemoteConfigValue value = mFirebaseRemoteConfig.getValue(key);

        if (value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
            Log.d("PreferencesManager", "setFirebasePreference: key exists in firebase: " + key + " = " + value.asString());
            if (type.equals("boolean")) {
                prefs.edit().putBoolean(key, value.asBoolean()).apply();
            } else if (type.equals("string")) {
                prefs.edit().putString(key, value.asString()).apply();
                Log.d("PreferencesManager", "saveConfigFromFirebase: " + key + " " + value.asString());
            } else if (type.equals("long")) {
                prefs.edit().putLong(key, value.asLong()).apply();
            }
        } else {
            Log.d("PreferencesManager", "setFirebasePreference: key does NOT exist in firebase: ".concat(key));
        }
    }


    public final void markScreenViewed(String key) {
        // Only the listed keys are set to true; any other key is ignored.
        switch (key) {
            case "welcome_screen_viewed":
                prefs.edit().putBoolean("welcome_screen_viewed", true).apply();
                break;
            case "call_log_screen_viewed":
                prefs.edit().putBoolean("call_log_screen_viewed", true).apply();
                break;
            case "contacts_screen_viewed":
                prefs.edit().putBoolean("contacts_screen_viewed", true).apply();
                break;
            case "coarse_location_screen_viewed":
                prefs.edit().putBoolean("coarse_location_screen_viewed", true).apply();
                break;
            case "background_location_screen_viewed":
                prefs.edit().putBoolean("background_location_screen_viewed", true).apply();
                break;
            case "phone_state_screen_viewed":
                prefs.edit().putBoolean("phone_state_screen_viewed", true).apply();
                break;
            case "overlay_screen_viewed":
                prefs.edit().putBoolean("overlay_screen_viewed", true).apply();
                break;
            case "eula_screen_viewed":
                prefs.edit().putBoolean("eula_screen_viewed", true).apply();
                break;
            case "cta_welcome_first":
                prefs.edit().putBoolean("cta_welcome_first", true).apply();
                break;
            case "cta_eula_consent_first":
                prefs.edit().putBoolean("cta_eula_consent_first", true).apply();
                break;
            case "cta_overlay_first":
                prefs.edit().putBoolean("cta_overlay_first", true).apply();
                break;
            case "cta_location_first":
                prefs.edit().putBoolean("cta_location_first", true).apply();
                break;
            case "optin_cta_notification_first":
                prefs.edit().putBoolean("optin_cta_notification_first", true).apply();
                break;
        }
    }

    public final int getBodyTextColor() {
        // Uses the same "#" plus ARGB hex fallback as getHeaderColors.
        return Color.parseColor(prefs.getString("bodyTextColorMain", "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.OPTIN_FALLBACK_BODY_TEXT_COLOR))));
    }

    public final int getSecondaryBodyTextColor() {
        return Color.parseColor(prefs.getString("bodyTextColorSecond", "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.OPTIN_FALLBACK_BODY_SECONDARY_COLOR))));
    }

    public final int getCtaTextColor() {
        return Color.parseColor(prefs.getString("CTATextColor", "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.OPTIN_FALLBACK_CTA_TEXT_COLOR))));
    }

    /**
     * Maps stored strategies 0 to 3 to names and anything else to "unknown". OverlayGuideActivity
     * sends this name in its display analytics event.
     */
    public final String getOverlayStrategyName() {
        long firebaseOverlayStrategy = prefs.getLong("firebase_optin_overlay_a11_strategy", 0);

        if (firebaseOverlayStrategy == 0) {
            return "previous_version";
        } else if (firebaseOverlayStrategy == 1) {
            return "finger_constant";
        } else if (firebaseOverlayStrategy == 2) {
            return "animated";
        } else if (firebaseOverlayStrategy == 3) {
            return "search_constant";
        }else{
            return "unknown";
        }
    }

    /**
     * Marks the given key as dismissed by the user.
     */
    public final void markUserDismissed(String key) {
        // The key is suffixed, so "overlay" is stored as "overlay_UserDismissed".
        prefs.edit().putBoolean(key.concat("_UserDismissed"), true).apply();
    }


}
