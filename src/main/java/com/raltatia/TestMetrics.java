/*
 * Mutable record of one network test or passive measurement, holding radio, signal, throughput,
 * latency, location and device state fields that other code fills in. The constructor captures the
 * device's speed and bearing and the start time, and seeds many fields with -32768, -16384,
 * "-16384", "[]" or NOT_PERFORMED codes, so a field nobody sets keeps that seed instead of 0.
 * setTestTag stores a session tag only when the configuration enables it, and
 * normalizeMissingValue folds negative numbers into -32768.
 */
package com.raltatia;

import android.os.SystemClock;
import android.telephony.ServiceState;

import com.raltatia.sdk.framework.AppContext;

import java.util.ArrayList;

public final class TestMetrics {
   public int networkTypeCode;
   public int dataActivity;
   public int dataState;
   public int callState;
   public int phoneType;
   public int simState;
   public String networkOperator;
   public int roamingState;
   public int serviceStateCode;
   public double signalToNoiseRatio;
   public int testType;
   public long timestamp;
   public String testServer;
   public long endTime;
   public int downloadTestSize;
   public int uploadTestSize;
   public ArrayList sciRecords;
   public ThroughputMetrics throughputResult;
   public SignalMetrics signal;
   public ServerResponseMetrics responseResult;
   public int trigger;
   public CellSnapshot cellSnapshot;
   public long downloadBytes;
   public long uploadBytes;
   public long downloadDuration;
   public long uploadDuration;
   public long serverResponseDuration;
   public int packetsSent;
   public long firstPacketTime;
   public int packetsReceived;
   public String serverAddress;
   public int packetSize;
   public int gsmSignalStrength;
   public int gsmBitErrorRate;
   public int cdmaDbm;
   public int cdmaEcio;
   public int evdoDbm;
   public int evdoEcio;
   public int evdoSnr;
   public int lteSignalStrength;
   public int lteRsrp;
   public int lteRsrq;
   public int lteRssnr;
   public ServiceState serviceState;
   /**
    * Both flags start false, and nothing in this class changes them.
    */
   public boolean isTestRunning = false;
   public boolean isCancelled = false;
   /**
    * Built once at construction as "[speed,bearing]" from GoogleLocationService's current values,
    * so later movement does not change it.
    */
   public final String deviceInfoString;
   /**
    * Taken from SystemClock.elapsedRealtime, which counts from boot including sleep, so durations
    * measured against it are unaffected by wall-clock changes.
    */
   public final long startElapsedRealtime;
   public long latency;
   public long minRtt;
   public int sampleCount;
   public double averageRtt;
   public long firstByteTime;
   public long connectTime;
   public long dnsTime;
   public long tlsTime;
   public long pingSentTime;
   public long pingReceivedTime;
   public long responseTime;
   public double packetLoss;
   public int dataConnectionState;
   public long mobileRxBytes;
   public long mobileTxBytes;
   public long trafficSampleTime;
   public int locationDegraded;
   public String dnsServer;
   public String cellInfoJsonList;
   public String bssid;
   public int mobileNetworkType;
   public String ssid;
   public String simOperators;
   public String testTag;
   /**
    * Stored as 1 for a manual test and 0 otherwise.
    */
   public final int isManualTest;
   // The passive/active test record's values as its writers and readers name them.
   public int connectionId;
   public boolean immediate;
   public int insertMode;
   public String locationInfo;
   public int locationAge;
   public int locationProvider;
   public long txBytes;
   public long rxBytes;
   public long txPackets;
   public long rxPackets;
   public long primaryBytes;
   public long secondaryBytes;
   public long primaryBytesDelta;
   public long secondaryBytesDelta;
   public int signalLevelPrimary;
   public int signalLevelSecondary;
   public int appState;
   public DuplexMode duplexMode;
   public int nrState;
   public double batteryLevel;
   public int chargingState;
   public int screenState;
   public int frequencyRange;
   public int nrStatus;
   public int carrierAggregation;
   public String nrAvailability;
   public int cellCount;
   public String bandwidth;
   public int dataRegistration;
   public String neighbourCells;
   public int overrideNetworkType;
   public String memoryStats;
   public int memoryRatio;
   public String networkClass;
   public int powerSaveState;
   /**
    * The light fields start at -32768 through their initializers rather than in the constructor.
    */
   public float lightLevel = -32768;
   public int lightAccuracy = -32768;
   public long freeMemory;
   public long remainingExternalStorage;
   public int batteryState;
   public long monthlyCellQuota;
   public long remainingCellQuota;
   public long cellQuotaStartTime;
   public long monthlyWifiQuota;
   public long remainingWifiQuota;
   public long connectionChangeTime;
   public long timeSinceConfig;
   public long lastConfigUpdate;
   public String keyState;
   public int batteryTemperature;
   public String cellInfo;
   public String connectionTypes;
   public String qosParams;
   public int cpuCoreCount;
   public String cpuFrequencies;
   public String serviceStateString;

   public TestMetrics(boolean manualTest) {
      this.deviceInfoString = StringBuilderFactory.create("[").append(GoogleLocationService.speed).append(",")
              .append(GoogleLocationService.bearing).append("]").toString();
      this.startElapsedRealtime = SystemClock.elapsedRealtime();
      // Latency and timing fields start at -32768; the traffic counters and the DNS server start
      // at -16384.
      this.latency = -32768L;
      this.minRtt = -32768L;
      this.sampleCount = -32768;
      this.averageRtt = -32768.0D;
      this.firstByteTime = -32768L;
      this.connectTime = -32768L;
      this.dnsTime = -32768L;
      this.tlsTime = -32768L;
      this.pingSentTime = -32768L;
      this.pingReceivedTime = -32768L;
      this.responseTime = -32768L;
      this.packetLoss = -32768.0D;
      this.dataConnectionState = ConnectionType2.NOT_PERFORMED.getValue();
      this.mobileRxBytes = -16384L;
      this.mobileTxBytes = -16384L;
      this.trafficSampleTime = -16384L;
      this.locationDegraded = LocationAccuracy.NOT_PERFORMED.getValue();
      this.dnsServer = "-16384";
      this.cellInfoJsonList = "[]";
      // bssid, ssid and simOperators are seeded through Constants3.buildList with a count and a
      // seed value, and cellInfoJsonList with an empty JSON array.
      this.bssid = Constants3.buildList(5, "-16384");
      this.mobileNetworkType = StatusCode.NOT_PERFORMED.getValue();
      this.ssid = Constants3.buildList(4, String.valueOf(PermissionStatus.NOT_PERFORMED.getValue()));
      this.simOperators = Constants3.buildList(4, "-16384");
      this.testTag = "-16384";
      this.isManualTest = manualTest ? 1 : 0;
   }

   public final void setServiceState(String serviceStateString) {
      this.serviceStateString = serviceStateString;
   }

   public final void setTestTag(String tag) {
      // Ethernet counts as Wi-Fi here when the config's ethernetAsWifiEnabled is set.
      boolean wifiConnected = ConnectionInformation2.isWifiConnected(AppContext.context, AppContext.getConfig().ethernetAsWifiEnabled);
      // Both operands require sessionTagEnabled and together cover either Wi-Fi state, so the tag
      // is stored exactly when that flag is true; otherwise testTag is left unchanged.
      if ((wifiConnected && AppContext.getConfig().sessionTagEnabled) | (!wifiConnected && AppContext.getConfig().sessionTagEnabled)) {
         this.testTag = tag;
      }
   }

   // Negative values other than -16384 are reported as -32768
   public static long normalizeMissingValue(long value) {
      // For example, -5 becomes -32768, while -16384, 0 and 42 are returned as given.
      if (value < 0L && value != -16384) {
         value = -32768;
      }
      return value;
   }
}
