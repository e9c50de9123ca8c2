package com.raltatia;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.raltatia.sdk.framework.AppContext;
import com.raltatia.sdk.framework.AutomatedCollection;

import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Downloads the signed deployment configuration, stores each top-level section, and schedules
 * checks that refresh only after the stored expiry.
 */
public final class DscUpdateManager {

    public static final class DscDownloader {

        public com.raltatia.DscDownloader httpClient;

        public final String token;

        public final Context context;

        public DscDownloader(String str, Context context) {
            if (com.raltatia.DscDownloader.instance == null) {
                com.raltatia.DscDownloader.instance = new com.raltatia.DscDownloader();
            }
            this.httpClient = com.raltatia.DscDownloader.instance;
            this.token = str;
            this.context = context;
        }

        /**
         * Returns null if the URL cannot be formed, and download passes that null on.
         */
        public final URL buildUrl() {
            String format = String.format(Locale.ENGLISH, "%s?token=%s&credentialVersion=%d&algorithmVersion=%d&os=android&osVersion=%s&sdkVersion=%s&apiVersion=%d", new Object[]{"https://dsc.example/configurations/lookup", this.token, 4, 1, Build.VERSION.RELEASE, "12.2.7", Build.VERSION.SDK_INT});
            try {
                return new URL(format);
            } catch (Exception e) {
                LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUDSCUpdateManager", e.getMessage(), e);
                return null;
            }
        }

        /**
         * Returns (false, text, true) only for a verified, unexpired response below status 400.
         * Returns (true, null, false) only when the signature check fails. Every other outcome,
         * including exceptions, gives (false, null, false).
         */
        public final DscResult download() {
            try {
                URL downloadUrl = buildUrl();
                com.raltatia.DscDownloader client = this.httpClient;
                Context context = this.context;
                // A cleared client is refilled from the shared instance. Without a context the
                // download is abandoned.
                if (client == null) {
                    if (context == null) {
                        return new DscResult(false, null, false);
                    }
                    if (com.raltatia.DscDownloader.instance == null) {
                        com.raltatia.DscDownloader.instance = new com.raltatia.DscDownloader();
                    }
                    this.httpClient = com.raltatia.DscDownloader.instance;
                }
                DscResponse response = com.raltatia.DscDownloader.download(downloadUrl);
                if (response == null) {
                    LogHelper.logIfEnabled(LogLevel.INFO.low, "TUDSCUpdateManager", "Downloading DSC config failed #1.", null);
                    return new DscResult(false, null, false);
                }
                byte[] body = response.bodyBytes;
                String resultText;
                // A missing or empty body becomes an empty string. An undecodable body becomes
                // "-32768", and either one still goes through the signature check.
                if (body != null && body.length != 0) {
                    try {
                        resultText = new String(body, "UTF-8");
                    } catch (Exception encodingError) {
                        LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUStandardByteProcessing", encodingError.getMessage(), encodingError);
                        resultText = "-32768";
                    }
                } else {
                    resultText = "";
                }
                // A response without a uTimeSecondsSalt header throws here and ends up in the
                // catch below.
                DscMetadata metaData = DscUpdateManager.parseDscMetadata(response.headerFields);
                long expiryTime = metaData.expiryTime;
                long now = System.currentTimeMillis() / 1000L;
                boolean isExpired = expiryTime < now;
                // The server time must be within maxTimeServerDeltaSeconds of device time, both in
                // seconds; with a limit of 300, a 400 s difference fails. A failure here also
                // calls stopNat.
                boolean deltaTimeOkay = Math.abs(now - response.responseTime) < AppContext.getConfig().maxTimeServerDeltaSeconds;
                if (!deltaTimeOkay) {
                    LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUDSCUpdateManager", "Time Server Validation failed", null);
                    AutomatedCollection.stopNat(false, true, false, false);
                    return new DscResult(false, null, false);
                }
                if (!isExpired) {
                    String salt = metaData.salt;
                    String signature = metaData.signature;
                    // The status code is checked only after the time checks pass.
                    if (response.statusCode >= 400) {
                        LogHelper.logIfEnabled(LogLevel.INFO.low, "TUDSCUpdateManager", "Deployment Configuration Not Available.", null);
                        return new DscResult(false, null, false);
                    }
                    if (!SslConfig.isSignatureValid(resultText, this.token, salt, signature)) {
                        LogHelper.logIfEnabled(LogLevel.INFO.low, "TUDSCUpdateManager", "Downloaded DSC failed security check.", null);
                        return new DscResult(true, null, false);
                    }
                    // Expiry and signature are saved only after verification. refreshConfiguration
                    // compares this signature before and after the download.
                    SdkPreferences.setPrefString(context, null, "LastDSCExpiryTime", String.valueOf(expiryTime));
                    SdkPreferences.setPrefString(context, null, "LastSuccessfulDSCSignature", signature);
                    return new DscResult(false, resultText, true);
                }
                if (isExpired) {
                    LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUDSCUpdateManager", "DSC Download Timestamp Expired", null);
                    return new DscResult(false, null, false);
                }
                if (!deltaTimeOkay) {
                    LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUDSCUpdateManager", "DSC Download Check Delta Timestamp Error", null);
                    return new DscResult(false, null, false);
                }
                return new DscResult(false, null, false);
            } catch (Exception e) {
                int low = LogLevel.WARNING.low;
                ExceptionLogger.logError(e, new StringBuilder("DSC Download Check  Error: "), low, "TUDSCUpdateManager", e);
                return new DscResult(false, null, false);
            }
        }
    }

    public static final class DscMetadata {

        public Long expiryTime;

        public String salt;

        public String signature;
    }

    public static final Object fileLock = new Object();
    public static final Object signatureLock = new Object();
    public static final Object timerLock = new Object();
    public final Context context;
    public DscDownloader downloader;
    public ScheduledExecutorService scheduler = null;
    public long updatePeriod = 0L;
    public long initialDelay = 0L;
    public final LocalBroadcastManager localBroadcast;
    public final PreferencesKeyValueStore payloadStore;
    public final UpdateMetaStore updaterMetaStore;

    /**
     * Keeps the last update time, in milliseconds, under "updateManagerMeta" in the same
     * preferences as the payload.
     */
    public static final class UpdateMetaStore {

        public final KeyValueStore store;

        public UpdateMetaStore(PreferencesKeyValueStore store) {
            this.store = store;
        }

        /**
         * A missing or empty value gives the epoch.
         */
        public static Date getLastUpdateTime(UpdateMetaStore updateMetaStore) {
            String value = ((PreferencesKeyValueStore) updateMetaStore.store).get("updateManagerMeta");
            return (value == null || value.isEmpty()) ? new Date(0L) : new Date(Long.parseLong(value));
        }
    }

    public static final class DscResult {

        public final boolean signatureFailed;

        public final String configuration;

        public final boolean downloaded;

        public DscResult(boolean signatureFailed, String str, boolean downloaded) {
            this.signatureFailed = signatureFailed;
            this.configuration = str;
            this.downloaded = downloaded;
        }
    }

    public DscUpdateManager(Context context) {
        this.context = context;
        PreferencesKeyValueStore store = new PreferencesKeyValueStore(context);
        this.payloadStore = store;
        this.downloader = new DscDownloader(SdkPreferences.getDeploymentKey(context), context);
        this.localBroadcast = LocalBroadcastManager.getInstance(context);
        this.updaterMetaStore = new UpdateMetaStore(store);
        stopPeriodicUpdates();
    }

    /**
     * The expiry is stored in seconds; "1000" becomes a Date at 1000000 ms. A missing value gives
     * the epoch, so the first scheduled check refreshes.
     */
    public final Date getExpiryTime() {
        String prefString = SdkPreferences.getPrefString(this.context, null, "LastDSCExpiryTime");
        return prefString == null ? new Date(0L) : new Date(Long.parseLong(prefString) * 1000L);
    }

    /**
     * Calls are serialized by signatureLock. Signature failure and no-download outcomes always
     * broadcast; success broadcasts only for regular refreshes. An empty parse result returns
     * without touching the store or broadcasting.
     */
    public final void refreshConfiguration(boolean isRegularRefresh) {
        synchronized (signatureLock) {
            String originalSignatureHash = SdkPreferences.getPrefString(this.context, null, "LastSuccessfulDSCSignature");
            DscDownloader dscDownloader = this.downloader;
            boolean sameSignature = true;
            if (dscDownloader == null) {
                if (this.context == null) {
                    return;
                } else {
                    this.downloader = new DscDownloader(SdkPreferences.getDeploymentKey(this.context), this.context);
                }
            }
            DscResult download = this.downloader.download();
            if (download.signatureFailed) {
                broadcastRefresh(false, false, true);
            } else if (download.downloaded && download.configuration != null) {
                HashMap<String, String> newConfig = parseConfiguration(download.configuration);
                if (newConfig.isEmpty()) {
                    return;
                }
                // Clearing and committing first drops sections the new config no longer has. The
                // meta timestamp must be written after the clear, because the meta store wraps the
                // same preferences.
                SharedPreferences.Editor editor = this.payloadStore.preferences.edit();
                editor.clear();
                editor.commit();
                ((PreferencesKeyValueStore) this.updaterMetaStore.store).put("updateManagerMeta", Long.toString(System.currentTimeMillis()));
                for (Map.Entry<String, String> entry : newConfig.entrySet()) {
                    this.payloadStore.put(entry.getKey(), entry.getValue());
                }
                // The stored hash covers the default-charset bytes. A null hash is stored as
                // "-32768".
                String configurationHash = HashHelper.hash(download.configuration.getBytes());
                if (configurationHash == null) {
                    configurationHash = "-32768";
                }
                SdkPreferences.setPrefString(this.context, null, "dev_config_1", configurationHash);
                String newOriginalSignatureHash = SdkPreferences.getPrefString(this.context, null, "LastSuccessfulDSCSignature");
                // sameSignature stays true only if the saved signature equals the one read before
                // the download, so a first download reports a change.
                if (newOriginalSignatureHash == null || !newOriginalSignatureHash.equals(originalSignatureHash)) {
                    sameSignature = false;
                }
                if (isRegularRefresh) {
                    broadcastRefresh(true, sameSignature, false);
                }
            } else {
                broadcastRefresh(false, false, false);
                LogHelper.logIfEnabled(LogLevel.INFO.low, "TUDSCUpdateManager", "Refresh configuration did not replace local, due to no configuration downloaded.", null);
            }
            return;
        }
    }

    public final void broadcastRefresh(boolean downloadSuccessful, boolean sameConfigDownloaded, boolean signatureFailureOccurred) {
        Intent localIntent = new Intent("TU: Configuration_Refreshed");
        localIntent.putExtra("TU: UNCHANGED_CONFIGURATION", sameConfigDownloaded);
        localIntent.putExtra("TU: DOWNLOAD_DSC_SUCCESS", downloadSuccessful);
        localIntent.putExtra("SIGNATURE_FAILURE", signatureFailureOccurred);
        this.localBroadcast.sendBroadcast(localIntent);
    }

    /**
     * Does nothing while a live scheduler exists, so repeated calls do not stack timers. The
     * period is in seconds, and initialDelay applies only when updatePeriod is nonzero.
     */
    public final void startPeriodicUpdates() {
        synchronized (timerLock) {
            try {
                ExecutorService executor = this.scheduler;
                if (executor == null || executor.isShutdown()) {
                    final DscUpdateTask updateTask = new DscUpdateTask(this);
                    ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
                    this.scheduler = scheduledExecutorService;
                    long period = this.updatePeriod;
                    long delay = 0L;
                    // Without a configured period, check hourly starting immediately
                    if (period == 0L) {
                        period = 3600L;
                    } else {
                        delay = this.initialDelay;
                    }
                    if (scheduledExecutorService.isShutdown()) {
                        return;
                    }
                    scheduledExecutorService.scheduleAtFixedRate(updateTask, delay, period, TimeUnit.SECONDS);
                }
            } catch (RejectedExecutionException e) {
                LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUDSCUpdateManager", "Error while scheduling Runnable in esTimer.", e);
            } catch (Exception e) {
                LogHelper.logIfEnabled(LogLevel.ERROR.low, "TUDSCUpdateManager", "Error while starting DSC periodic updater.", e);
            }
        }
    }

    /**
     * shutdownNow interrupts a refresh in progress. startPeriodicUpdates then builds a fresh
     * scheduler.
     */
    public final void stopPeriodicUpdates() {
        synchronized (timerLock) {
            ExecutorService executor = this.scheduler;
            if (executor != null && !executor.isShutdown()) {
                this.scheduler.shutdownNow();
            }
        }
    }

    /**
     * Reads the first value of each header. A missing uTimeSecondsSalt throws, while a missing
     * Signature gives "".
     */
    public static final DscMetadata parseDscMetadata(Map headers) {
        DscMetadata dscMetadata = new DscMetadata();
        String salt = (String) ((List) headers.get("uTimeSecondsSalt")).get(0);
        dscMetadata.salt = salt;
        dscMetadata.expiryTime = salt != null ? Long.valueOf(StringDecoder.decodeTime(salt)) : 0L;
        dscMetadata.signature = headers.containsKey("Signature") ? (String) ((List) headers.get("Signature")).get(0) : "";
        return dscMetadata;
    }

    /**
     * Input must start with "{", and every top-level value must be a JSON object. One non-object
     * value empties the whole result, which refreshConfiguration treats as keeping the current
     * config.
     */
    public static final HashMap parseConfiguration(String config) {
        HashMap<String, String> result = new HashMap<>();
        if (config.isEmpty() || !config.startsWith("{")) {
            LogHelper.logIfEnabled(LogLevel.INFO.low, "TUDSCUpdateManager", "Invalid DSC configuration. Result is:[" + config + ']', null);
            return result;
        }
        try {
            JSONObject topLevelKeys = new JSONObject(config);
            Iterator<String> keys = topLevelKeys.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                result.put(next, topLevelKeys.getJSONObject(next).toString());
            }
            return result;
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUDSCUpdateManager", "Problem pulling top-level keys out of raw configuration.", e);
            result.clear();
            return result;
        }
    }
}
