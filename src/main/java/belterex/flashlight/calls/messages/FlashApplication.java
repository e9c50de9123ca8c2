/*
 * Starts the app's SDKs at process start, builds the ad manager and reports each shown ad to
 * Firebase Analytics. onCreate stores the static instance and initializes the ad network and
 * remote config. On API 28 and above it gives secondary processes their own WebView directory.
 * Unless the process counts as non-main, it then starts tracking, applies the saved language and
 * starts WorkManager and the other SDKs. The ad manager is built lazily by getAdManager from
 * remote-config JSON, with a built-in fallback. A local broadcast receiver registered in onCreate
 * answers delete-my-data requests.
 */
package belterex.flashlight.calls.messages;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.core.os.BundleKt;
import androidx.work.WorkManager;

import com.pelririx.android.ads.manager.AdManager;
import com.pelririx.android.ads.model.AdManagerCallbacks;
import com.pelririx.android.ads.model.config.AdManagerConfig;
import com.pelririx.android.ads.model.config.BackFillDelayConfig;
import com.pelririx.android.ads.model.config.providers.nativeconfigs.ApplovinNativeConfig;
import com.pelririx.android.ads.model.config.providers.nativeconfigs.GamNativeConfig;
import com.pelririx.android.ads.model.logs.AdShownLog;
import com.pelririx.android.ads.model.logs.providers.ApplovinAdLog;
import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.inappupdate.InAppUpdateManager;
import com.calldorado.ui.settings.SettingsActivity;
import com.obrazo.sdk.workers.TrackingManager;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.kochava.tracker.Tracker;

import belterex.flashlight.calls.messages.di.DependencyProvider;
import belterex.flashlight.calls.messages.genericoptin.DeleteUserDataCommunicator;
import belterex.flashlight.calls.messages.ultis.AudienceNetworkInitializeHelper;
import belterex.flashlight.calls.messages.ultis.SharePreferenceUtils;

import java.util.Locale;

import kotlin.TuplesKt;

public class FlashApplication extends MultiDexApplication {

    /**
     * Assigned at the very start of onCreate, so it stays null until the application has been
     * created.
     */
    public static FlashApplication instance;

    /**
     * Filled by initAdManager; getAdManager creates it on first use.
     */
    public AdManager adManager;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext, so that a base context exists before the secondary
        // dex files are installed.
        MultiDex.install(this);
    }

    /**
     * The fallback config, used when the remote JSON fails to parse or is missing any required
     * part.
     */
    public static AdManagerConfig createAdManagerConfig() {
        ApplovinNativeConfig makeApplovinNativeConfig = new ApplovinNativeConfig("YOUR_APPLOVIN_AD_UNIT_ID");

        GamNativeConfig makeGamNativeConfig = new GamNativeConfig("/YOUR_GAM_NETWORK_CODE/YOUR_GAM_AD_UNIT");

        BackFillDelayConfig backFillDelayConfig = new BackFillDelayConfig(1000L, 4000L);
        return new AdManagerConfig(1, backFillDelayConfig, makeApplovinNativeConfig, makeGamNativeConfig, true);
    }

    /**
     * The first call builds the manager, and later calls return that same instance until
     * initAdManager replaces it.
     */
    public final AdManager getAdManager() {
        if (adManager == null) {
            initAdManager();
        }
        return adManager;
    }

    // True when every code point of the string is whitespace
    private static boolean isBlank(String value) {
        // A null value throws NullPointerException here, and the empty string returns true.
        int length = value.length();
        int index = 0;
        while (index < length) {
            int codePoint = value.codePointAt(index);
            if (!Character.isWhitespace(codePoint)) {
                return false;
            }
            // Steps by one or two chars, so a surrogate pair counts as a single code point; for "
            // a", index 0 is a space and index 1 returns false.
            index += Character.charCount(codePoint);
        }
        return true;
    }

    /**
     * Each call builds a new callback and config and replaces any existing adManager.
     */
    public final void initAdManager() {
        AdManagerCallbacks adManagerCallbacks = new AdManagerCallbacks() {
            @Override
            public final void onAdShown(AdShownLog adShownLog) {
                // Gson returns null for a null log string, and the revenue check below allows for
                // that case.
                ApplovinAdLog parsedAdLog = new Gson().fromJson(adShownLog.getLog(), ApplovinAdLog.class);
                Context context = FlashApplication.this;
                String adFormat = adShownLog.getFormat();
                String adUitNmae = adShownLog.getAdUnit();

                String source = adShownLog.getNetworkName();

                // Negative revenue is reported as 0, and so is a log without revenue (GAM's).
                Double valueUsd = parsedAdLog == null || parsedAdLog.getRevenue() < 0 ? 0d : parsedAdLog.getRevenue();
                // The platform label is fixed for every impression, while ad_source carries the
                // network name reported by the log.
                String ADS_PLATFORM_TYPE = "appLovin";
                Bundle bundle = BundleKt.bundleOf(TuplesKt.to("ad_platform", ADS_PLATFORM_TYPE));
                bundle.putString("ad_source", source);
                bundle.putString("ad_format", adFormat);
                bundle.putString("ad_unit_name", adUitNmae);
                // For example, a revenue of 0.0021 is logged as 0.0021 and a revenue of -1 is
                // logged as 0.
                bundle.putDouble("value", valueUsd);
                bundle.putString("currency", "USD");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                String AD_IMPRESSION_NEW = "ad_impression";
                firebaseAnalytics.logEvent(AD_IMPRESSION_NEW, bundle);
            }
        };

        com.pelririx.android.ads.model.config.AdManagerConfig createConfig;
        try {
            // JSON that cannot be parsed throws here. A null parse result, or a null ad unit
            // passed to isBlank, throws on the next check. Each of these cases lands in the catch
            // below.
            String configString = FirebaseRemoteConfig.getInstance().getValue("flash_ads_module_config").asString();
            Gson gson = new Gson();
            createConfig = gson.fromJson(configString, com.pelririx.android.ads.model.config.AdManagerConfig.class);
            // Fall back to the built-in config when the remote one is incomplete
            if (createConfig.getApplovinNativeConfig() == null
                    || isBlank(createConfig.getApplovinNativeConfig().getAdUnit())
                    || createConfig.getGamConfig() == null
                    || isBlank(createConfig.getGamConfig().getAdUnit())
                    || createConfig.getBackFillDelay() == null) {
                createConfig = createAdManagerConfig();
            }
        } catch (Exception e) {
            // Any exception while reading or validating the remote config falls back to the
            // built-in config.
            createConfig = createAdManagerConfig();
        }
        adManager = new AdManager(this, createConfig, adManagerCallbacks);
    }

    @Override
    public final void onCreate() {
        // Set before super.onCreate, so code that runs during creation can already read it.
        instance = this;
        super.onCreate();
        // Initializes the ad network only when it is not already initialized in this process; the
        // helper receives the completion callback.
        if (!AudienceNetworkAds.isInitialized(this)) {
            AudienceNetworkAds
                    .buildInitSettings(this)
                    .withInitListener(new AudienceNetworkInitializeHelper())
                    .initialize();
        }
        DependencyProvider.Companion.getInstance().getFetchRemoteConfigDataUseCase().fetch();
        // On API 28 and above, finds this process's name by matching its pid among the running
        // processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName;
            try {
                android.app.ActivityManager am =
                        (android.app.ActivityManager)
                                getSystemService(android.content.Context.ACTIVITY_SERVICE);
                processName = null;
                for (android.app.ActivityManager.RunningAppProcessInfo runInfo :
                        am.getRunningAppProcesses()) {
                    if (runInfo.pid == android.os.Process.myPid()) {
                        processName = runInfo.processName;
                        break;
                    }
                }
            } catch (Exception e) {
                // On any failure the name becomes null, which leaves the WebView directory
                // unchanged.
                e.printStackTrace();
                processName = null;
            }
            // The main process, whose name equals the package name, keeps the default directory.
            // Android 9 and later do not allow several processes to share one WebView data
            // directory, so the suffix must be set before WebView is first used in that process.
            if (processName == null) {
            } else if (!getPackageName().equals(processName)) {
                // Give each secondary process its own WebView data directory
                android.webkit.WebView.setDataDirectorySuffix(processName);
            }
        }

        FirebaseApp.initializeApp(this);
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Sets the remote config fetch timeout to 3600 seconds.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Runs asynchronously; onCreate does not wait for the fetch to finish.
        mFirebaseRemoteConfig.fetchAndActivate();
        // The receiver is a field initializer, so it is already non-null here; only local
        // broadcasts with this action reach it.
        LocalBroadcastManager.getInstance(this).
                registerReceiver(deleteDataReceiver, new IntentFilter("CDO_SETTINGS_DELETE_MY_DATA_APP"));

        FirebaseRemoteConfig mainProcessConfig = FirebaseRemoteConfig.getInstance();
        mainProcessConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // If the flag is true, the name check is skipped and isMainProcess stays true, so the
        // block below runs in every process; if false, the process name decides.
        boolean onlyMainProcess = mainProcessConfig.getBoolean("only_use_main_process");
        String pName = "";
        boolean isMainProcess = true;
        if (!onlyMainProcess) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Older releases read the name by reflection; if that fails, pName stays "",
                // matches neither substring, and the process is treated as main.
                pName = Application.getProcessName();
            } else {
                try {
                    pName = (String)
                            Class.forName("android.app.ActivityThread")
                                    .getDeclaredMethod("currentProcessName")
                                    .invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A name containing either substring marks the process as non-main, and the whole
            // initialization block below is skipped.
            if (pName != null
                    && (pName.contains("raltatia_sdk")
                    || pName.contains("calldorado_lookup"))) {
                isMainProcess = false;
            }
        }
        if (isMainProcess) {
            try {
                // A failure is logged and does not stop the remaining initialization.
                Tracker.getInstance().startWithAppGuid(getApplicationContext(), getString(R.string.kochava_key));
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            TrackingManager.init(this, "YOUR_OBRAZO_CLIENT_KEY");

            // Maps saved index 1 to pt-BR, 2 to ko, 3 to es, and any other value to en with no
            // country.
            int languageIndex = SharePreferenceUtils.getInstance(this).getLanguageIndex();
            String languageEs;
            String countryEs;
            switch (languageIndex) {
                case 1:
                    languageEs = "pt";
                    countryEs = "BR";
                    break;
                case 2:
                    languageEs = "ko";
                    countryEs = "";
                    break;
                case 3:
                    languageEs = "es";
                    countryEs = "";
                    break;
                default:
                    languageEs = "en";
                    countryEs = "";
                    break;
            }

            // When this returns true, the device language replaces the chosen one, and pt, ko or
            // es are also saved as indexes 1, 2 or 3. The country still comes from the switch:
            // with saved index 0 and a device language of ko, the result is Locale("ko", "") and
            // index 2 is stored. A device language of fr is used as is, and the index is left
            // unchanged.
            if (SharePreferenceUtils.getInstance(this).checkAndClearFirstRun()) {
                languageEs = Locale.getDefault().getLanguage();
                if (languageEs.equalsIgnoreCase("pt")) {
                    SharePreferenceUtils.getInstance(this).setLanguageIndex(1);
                }
                if (languageEs.equalsIgnoreCase("ko")) {
                    SharePreferenceUtils.getInstance(this).setLanguageIndex(2);
                }
                if (languageEs.equalsIgnoreCase("es")) {
                    SharePreferenceUtils.getInstance(this).setLanguageIndex(3);
                }
            }

            Locale locale = new Locale(languageEs, countryEs);

            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            // Applies the locale to the application's own Resources only.
            resources.updateConfiguration(configuration, displayMetrics);

            androidx.work.Configuration config = new androidx.work.Configuration.Builder().setMinimumLoggingLevel(
                    android.util.Log.INFO).build();

            // WorkManager.initialize may be called at most once per process; a second call throws
            // IllegalStateException.
            WorkManager.initialize(this, config);
            Calldorado.start(this);
            InAppUpdateManager.Companion.initialize(this);
        }

    }

    /**
     * Sets DeleteUserDataCommunicator as the third-party cleaner, then sends a local broadcast
     * aimed at SettingsActivity with the action CLEANER_CLASS_SET_ACTION.
     */
    public final BroadcastReceiver deleteDataReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The cleaner is set before the broadcast is sent, so whoever handles that broadcast
            // already sees it.
            CalldoradoApplication.getInstance(context).thirdPartyCleaner = new DeleteUserDataCommunicator();
            ComponentName name = new ComponentName(context, SettingsActivity.class);
            Intent cleanerIntent = new Intent("CLEANER_CLASS_SET_ACTION");
            cleanerIntent.setComponent(name);
            cleanerIntent.setPackage(context.getPackageName());
            LocalBroadcastManager.getInstance(context).sendBroadcast(cleanerIntent);
        }
    };
}
