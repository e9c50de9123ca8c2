/*
 * Hands out shared objects that are built on first request and then reused. Most go through
 * triggerSource, which keeps one instance per name and drops them all when the application field
 * changes. getCollectorConfig applies the same rule through its own check, while the secrets
 * initialiser is built once and kept. All building happens under this object's monitor, so two
 * threads asking at the same time get the same instance.
 */
package com.raltatia;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.raltatia.sdk.data.trigger.TriggerReason;
import com.raltatia.sdk.data.trigger.TriggerType;

/**
 * The task SDK's one locator of shared parts, held in {@link #INSTANCE}; the host sets
 * {@link #application} before anything is asked of it.
 */
public class ServiceLocator {
    /**
     * Created when the class loads; its fields stay null until the host and the getters fill them.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    public Application application;
    private SecretsInitialiser secretsInitialiser;
    public ApiSecret apiSecret;
    private CollectorConfig collectorConfig;
    public AppVisibilityState appVisibilityState;

    public synchronized CollectorConfig getCollectorConfig() {
        // Rebuilt when none exists yet, or when the one held was made for a different Context than
        // the current application, for example after the host replaces application.
        if (collectorConfig == null || collectorConfig.consentStore.context != application) {
            collectorConfig = new CollectorConfig(application);
        }
        return collectorConfig;
    }

    public synchronized SecretsInitialiser getSecretsInitialiser() {
        // Built once and kept even if application changes later; nothing passed to its constructor
        // refers to the application.
        if (secretsInitialiser == null) {
            ErrorReporter reporter = new ErrorReporter() {
                @Override
                public void reportError() {
                    Log.w("ServiceLocator", "secrets could not be unpacked");
                }
            };
            secretsInitialiser = new SecretsInitialiser(new CryptoHelper(), new SecretsConfig(reporter));
            // The same reporter goes to both the config and the initialiser's logger field, so
            // both report through one instance.
            secretsInitialiser.logger = reporter;
        }
        return secretsInitialiser;
    }

    /** Tasks go to the job scheduler where it takes transient extras (API 26), else to a started service. */
    public boolean isJobSchedulerAvailable() {
        return Build.VERSION.SDK_INT >= 26;
    }

    // Task framework (helper raltatia-fw): the trigger sources TriggerFactory2 builds triggers on,
    // one of each per application.
    private final java.util.HashMap<String, Object> triggerSources = new java.util.HashMap<>();
    /**
     * The application the cached sources were built for, compared by reference in triggerSource.
     */
    private Application triggerSourcesApplication;

    @SuppressWarnings("unchecked")
    private synchronized <T> T triggerSource(String name, java.util.function.Supplier<T> create) {
        // On the first call, or after the host sets a different application, every cached source
        // is dropped and rebuilt on its next request, so none keeps the previous application.
        if (triggerSourcesApplication != application) {
            triggerSources.clear();
            triggerSourcesApplication = application;
        }
        // A missing entry means the source has not been built yet. create runs under the monitor,
        // and a factory that calls another getter (getCellularConnectionTrigger needs
        // getConnectivityProvider) re-enters the same lock and gets or adds that source first.
        Object source = triggerSources.get(name);
        if (source == null) {
            source = create.get();
            triggerSources.put(name, source);
        }
        // Unchecked cast: each name must belong to exactly one getter and one type. Two getters
        // sharing a name with different types would throw ClassCastException at the caller.
        return (T) source;
    }

    public AppLifecycleHelper getAppLifecycleHelper() { return triggerSource("appLifecycle", AppLifecycleHelper::new); }
    public ConnectivityProvider getConnectivityProvider() { return triggerSource("connectivity", () -> new ConnectivityProvider(application)); }
    /**
     * Reuses the cached connectivity provider, so this trigger and getNetworkConnectionSource
     * share one instance. Its one-thread pool is built once along with it, and the cast holds
     * because newFixedThreadPool returns a ThreadPoolExecutor.
     */
    public CellularConnectionTrigger getCellularConnectionTrigger() { return triggerSource("cellular", () -> new CellularConnectionTrigger(getConnectivityProvider(), new NetworkEventDispatcher((java.util.concurrent.ThreadPoolExecutor) java.util.concurrent.Executors.newFixedThreadPool(1)))); }
    public WifiConnectionHelper getWifiConnectionHelper() { return triggerSource("wifiConnection", () -> new WifiConnectionHelper(application)); }
    public SsidMatcher getSsidMatcher() { return triggerSource("ssid", SsidMatcher::new); }
    public WifiStateSource getWifiStateSource() { return triggerSource("wifiState", () -> new WifiStateSource(application)); }
    public BatteryStateListener getBatteryListener() { return triggerSource("power", () -> new BatteryStateListener(application)); }
    /**
     * The EventTriggerSource getters differ only in key, reason and type; their distinct keys keep
     * each one a separate instance.
     */
    public EventTriggerSource getDeviceBootHelper() { return triggerSource("boot", () -> new EventTriggerSource(TriggerReason.DEVICE_BOOT_TRIGGER, java.util.Collections.singletonList(TriggerType.DEVICE_BOOT))); }
    public DeviceShutdownTrigger getDeviceShutdownTrigger() { return triggerSource("shutdown", DeviceShutdownTrigger::new); }
    public ContextProvider getAppLifecycle() { return triggerSource("context", () -> new ContextProvider(application)); }
    public ScreenStateTrigger2 getPhoneStateHelper() { return triggerSource("screen", () -> new ScreenStateTrigger2(new SdkVersionInfo(), application.getSystemService(PowerManager.class))); }
    public CallStateSource getLocationHelper() { return triggerSource("call", () -> new CallStateSource(application)); }
    public EventTriggerSource getLocationHasImprovedSource() { return triggerSource("locationImproved", () -> new EventTriggerSource(TriggerReason.LOCATION_HAS_IMPROVED_TRIGGER, java.util.Collections.singletonList(TriggerType.LOCATION_HAS_IMPROVED))); }
    public EventTriggerSource getLocationExpiredSource() { return triggerSource("locationExpired", () -> new EventTriggerSource(TriggerReason.LOCATION_EXPIRED_TRIGGER, java.util.Collections.singletonList(TriggerType.LOCATION_EXPIRED))); }
    public LocationSettingsSource getLocationSettingsHelper() { return triggerSource("locationSettings", () -> new LocationSettingsSource(application)); }
    public AppBucketTrigger getAppBucketTrigger() { return triggerSource("bucket", () -> new AppBucketTrigger(new DeviceStateProvider(application.getSystemService(PowerManager.class), application.getSystemService(ActivityManager.class), application.getSystemService(UsageStatsManager.class), application.getPackageName(), new SdkVersionInfo()))); }
    public AudioSource getAudioStateSource() { return triggerSource("audio", () -> new AudioSource(application)); }
    public NetworkGenerationSource getDataPoller() { return triggerSource("generation", () -> new NetworkGenerationSource(application)); }
    public CellInfoSource getCellTypeMatcher() { return triggerSource("cells", () -> new CellInfoSource(new TelephonyReader(application, new SdkVersionInfo(), new ArfcnRange(0L, 0L)))); }
    public NetworkStateProvider getNetworkConnectionSource() { return triggerSource("network", () -> new NetworkStateProvider(getConnectivityProvider())); }
    public EventTriggerSource getWifiScanHelper() { return triggerSource("wifiScan", () -> new EventTriggerSource(TriggerReason.WIFI_SCAN_TRIGGER, java.util.Collections.singletonList(TriggerType.WIFI_SCAN))); }
    public EventTriggerSource getConnectionChangedSource() { return triggerSource("connectionChanged", () -> new EventTriggerSource(TriggerReason.CONNECTION_CHANGED_TRIGGER, java.util.Collections.singletonList(TriggerType.CONNECTION_CHANGED))); }

    // The task framework, one per application: EnableCollectionCommand hands it the tasks of the task
    // config the part holds (TaskConfig), DisableCollectionCommand takes them back.
    public ResolverDataStore getDataStore() { return triggerSource("dataStore", () -> new ResolverDataStore(application.getContentResolver(), new UriFactory(application), new SdkVersionInfo(), new Logger2())); }
    /**
     * The monitor gets its own JobExecutor and executor service, both made once per application
     * together with the monitor.
     */
    public TriggerMonitor getTriggerMonitor() { return triggerSource("monitor", () -> new TriggerMonitor(new JobExecutor(new TaskExecutorService(), new Helper()))); }
    public ReceiverRegistrar getReceiverRegistrar() { return triggerSource("registrar", () -> new ReceiverRegistrar(application, new ReceiverFactory(new java.util.HashMap<>()), new DefaultReceiverStore(), new TriggerReceiverMapper(), java.util.Collections.emptyList())); }
}
