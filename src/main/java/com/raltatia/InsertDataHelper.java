/*
 * Writes measurement data to the SDK database: connection rows, device rows, QOS samples with
 * their serving-cell rows, Wi-Fi scan results and video records, each through
 * TnDataDbHelper.executeAction. The QOS path is the longest: prepareAndInsertQos fills the record
 * with cell, memory, battery, quota and configuration values, then inserts it at once through
 * insertQosRecord or hands it to the executor. insertQosRecord checks that the sample falls inside
 * its connection, computes byte deltas from AppContext counters, writes the row, and then updates
 * that shared AppContext state, the SCI rows and the throttling history kept in SharedPreferences.
 * Three static locks keep connection writes and QOS writes one at a time.
 */
package com.raltatia;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.wifi.ScanResult;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.telephony.euicc.EuiccManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.raltatia.sdk.framework.ActiveMeasurements;
import com.raltatia.sdk.framework.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Static helper that holds no instance state; the shared state it reads and writes lives in
 * AppContext, SdkPreferences and SharedPreferences.
 */
public final class InsertDataHelper {

    /**
     * Held for the whole of insertConnection, so connection inserts run one at a time.
     */
    public static final Object connectionLock = new Object();
    /**
     * Held by prepareAndInsertQos while it fills and submits a record; on the synchronous path
     * qosLock is also taken inside it.
     */
    public static final Object qosRowLock = new Object();
    /**
     * Held by insertQosRecord, so the connection check, the delta computation and the AppContext
     * counter updates of one QOS sample cannot interleave with another's.
     */
    public static final Object qosLock = new Object();

    /**
     * Inserts one connection row and reports the outcome in a Bundle under "Success" and
     * "CONN_ID". executeAction returns either the new row id or -1/-2; the id is narrowed to int.
     * If an exception is thrown, CONN_ID stays -1 and Success stays false.
     */
    public static Bundle insertConnection(QosRecord saveConnectionRecord) {
        boolean success;

        synchronized (connectionLock) {
            Bundle result = new Bundle();

            int connId = -1;

            success = false;
            try {
                // Mode 1 with a single ContentValues; the returned long doubles as the new row id
                // and as an error code.
                long connID = TnDataDbHelper.executeAction(ConnectionTable.toContentValues(saveConnectionRecord), ConnectionTable.columns, "CTable", null, 1, null, null);

                connId = (int) connID;

                // Both -1 and -2 mean failure, but only -2 is logged, as a version mismatch; any
                // other value counts as success and is returned as the connection id.
                if (connId == -2 || connId == -1) {
                    if (connId == -2) {
                        AppLog.error("InsertDataHelper", "*** DB INSERT DONE: FAILED  DB UPGRADE***", "VERSION MISMATCH");
                    }
                } else {
                    success = true;
                }

            } catch (Exception e) {
                AppLog.exception("InsertDataHelper", "Could not insert Connection DB items", e);
            }

            result.putBoolean("Success", success);
            result.putInt("CONN_ID", connId);


            return result;
        }
    }

    /**
     * Sets the primary and secondary byte deltas of a sample from the counters that AppContext
     * kept after the last stored QOS row. Deltas are only computed for the current connection, or
     * for the one just before it when the trigger is ConnectionEnd; other connections keep -32768
     * for both.
     */
    public static void computeSampleDeltas(TestMetrics test) {

        long lgp = -32768;
        long jsp = -32768;

        // Element 0 of the returned array is used as the connection type recorded for this
        // connection id.
        int connTypeAtQos = ConnectionTable.getConnectionTypes(test.connectionId)[0];

        if (test.connectionId == AppContext.connectionId || (test.trigger == TestTrigger.ConnectionEnd.getValue() && test.connectionId == (AppContext.connectionId) - 1)) {
            if (TUUtilityFunctions.isWifiNetwork(ConnectionType.fromValue(connTypeAtQos))
                    || TUUtilityFunctions.isMobileNetwork(ConnectionType.fromValue(connTypeAtQos))) {

                lgp = AppContext.lastPrimaryBytes > 0
                        && test.primaryBytes > 0
                        ? test.primaryBytes - AppContext.lastPrimaryBytes : -32768;

                if (lgp < 0) {
                    lgp = -32768;
                }

                // Same rule as the primary delta, applied to the secondary counters.
                jsp =
                        (AppContext.lastSecondaryBytes > 0 && test.secondaryBytes > 0) ? test.secondaryBytes - AppContext.lastSecondaryBytes : -32768;
                if (jsp < 0) {
                    jsp = -32768;
                }
            } else {
                jsp = lgp = -16384;
            }
        }

        test.secondaryBytesDelta = jsp;
        test.primaryBytesDelta = lgp;
    }

    /**
     * Inserts the SCI records of the test, linked to the given QOS row.
     */
    public static void insertSciRows(TestMetrics test, long newQosID) {

        // Does nothing when the test has no SCI records.
        if (test.sciRecords != null && test.sciRecords.size() > 0) {
            long merror;

            // One record is written with a single insert (mode 1); two or more are written in one
            // batch call (mode 5) with a list of ContentValues, each linked to newQosID and
            // stamped with the test timestamp.
            if (test.sciRecords.size() == 1) {
                merror =
                        TnDataDbHelper.executeAction(SciTable.toContentValues((CellInfo) test.sciRecords.get(0), (int) newQosID, test.timestamp), SciTable.columns, SciTable.tableName, null, 1, null, null);
            } else {
                // Raw list, because the mode 5 call takes the batch as its last argument.
                ArrayList svl = new ArrayList<>();
                for (int i = 0; i < test.sciRecords.size(); i++) {
                    svl.add(SciTable.toContentValues((CellInfo) test.sciRecords.get(i), (int) newQosID, test.timestamp));
                }

                merror = svl.size() > 0 ? TnDataDbHelper.executeAction(null, SciTable.columns, SciTable.tableName, null, 5, null, svl) : -1;
            }

            // The last SCI insert time is stored only when the insert did not return -1 or -2.
            if (merror != -1 && merror != -2) {
                SdkPreferences.setPrefLong(AppContext.context, "last_sci_insert_time", test.timestamp);
            }
        }
    }

    /**
     * Inserts a row into the device table.
     */
    public static void insertDevice(String simUid, long triggerTime) {
        // Collects the device, host-app, SIM, radio and Wi-Fi properties one by one, each with its
        // own fallback value, and writes them as one device row. No single failing probe stops the
        // insert; only an exception during the final insert is logged as a failure.
        AppLog.info("InsertDataHelper", "*** Requesting DEVICE Insertion ***");

        // Recorded before anything else, so AppContext holds this trigger time even if the insert
        // later fails.
        AppContext.deviceInsertTime = triggerTime;

        String language = DeviceInfoUtils.getLanguageCode();
        String country = DeviceInfoUtils.getCountryCode();

        // Default value, kept when the window manager or display is missing or the lookup throws.
        String resolution = Constants3.buildList(2, "-32768");
        try {
            WindowManager windowManager = (WindowManager) AppContext.context.getSystemService("window");
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    defaultDisplay.getMetrics(new DisplayMetrics());
                    Point point = new Point();
                    defaultDisplay.getRealSize(point);
                    // Larger side first, so the value is the same in both orientations: a
                    // 1080x2400 display gives "[2400,1080]". A non-positive side is written as
                    // -32768.
                    int max = Math.max(point.x, point.y);
                    int min = Math.min(point.x, point.y);
                    resolution = "[" + (max <= 0 ? -32768 : max) + "," + (min <= 0 ? -32768 : min) + "]";
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logError(e, new StringBuilder("getScreenResolution failed: "), LogLevel.WARNING.low, "TUUtilityFunctions", e);
        }

        long availableRam;
        long availableRom;
        String hostAppName;
        String hostAppIdentifier;

        // One try block covers memory, storage and host-app lookups, so any failure resets all
        // four values: names to "" and both sizes to 0.
        try {
            availableRam = SystemStats.getMemoryInfo(AppContext.context).getLong("MEMORY_TOTAL");
            availableRom = SystemStats.getStorageInfo(AppContext.context)[0];
            // The package name is looked up only while it still equals the default; an empty or
            // null result puts the default back.
            if (HostAppInfo.packageName.equals(HostAppInfo.defaultPackageName)) {
                String packageName = AppContext.context.getPackageName();
                HostAppInfo.packageName = packageName;
                if (packageName == null || packageName.equals("")) {
                    HostAppInfo.packageName = HostAppInfo.defaultPackageName;
                }
            }
            hostAppName = HostAppInfo.packageName;
            hostAppIdentifier = HostAppInfo.getIdentifier(AppContext.context);
        } catch (Exception e) {
            AppLog.exception("InsertDataHelper", "Error getting Dev memory or host app info.", e);
            hostAppName = "";
            hostAppIdentifier = "";
            availableRam = 0;
            availableRom = 0;
        }

        SimConfig susci =
                SdkPreferences.getManager(AppContext.context).sdkConfig;

        int deviceRoot = DeviceInfoUtils.getRootState(AppContext.context);

        String installerName;
        try {
            String installerPackageName = AppContext.context.getPackageManager().getInstallerPackageName(AppContext.context.getPackageName());
            // A null installer becomes "", while an exception gives "-32768", so the two cases
            // stay apart in the row.
            installerName = installerPackageName == null ? "" : installerPackageName;
        } catch (Exception e) {
            AppLog.log(LogLevel.WARNING.high, "TUUtilityFunctions", "Getting installer for host app failed.", e);
            installerName = "-32768";
        }


        int simCount = SdkPreferences.getManager(AppContext.context).simCount;

        SdkManager currentSimInfo = SdkPreferences.getManager(AppContext.context);
        int currSimCount = currentSimInfo.simCount;

        // "[]" is used when the SIM count is -32768 or no SIM list is stored.
        String simUsedForConfig = currSimCount == -32768 || currentSimInfo.simsUsedForConfig == null
                ? "[]" : currentSimInfo.simsUsedForConfig;

        String installTimeValue;
        try {
            installTimeValue = SdkPreferences.getPrefString(AppContext.context, SdkPreferences.getMultiSdkPrefsFileName(AppContext.context), "com.default.SDK_INSTALL_TIME");
        } catch (Exception e) {
            AppLog.warning("w8", "Error getting SDK Install time: " + e.getMessage());
            installTimeValue = null;
        }
        // A missing install time reads as 0 and is turned into -32768 below.
        long gmt = installTimeValue == null ? 0L : Long.valueOf(installTimeValue);

        if (gmt <= 0) {
            gmt = -32768;
        } else {
            long installTimeRounding = AppContext.getConfig().floorInstallSeconds;
            // Floors the install time to a multiple of the configured rounding. Example:
            // 1700003599 with a rounding of 3600 gives 472223 × 3600 = 1700002800. A value smaller
            // than the rounding floors to 0 and is then written as -32768.
            if (installTimeRounding > 0) {
                gmt = gmt / installTimeRounding * installTimeRounding;
            }
            if (gmt == 0) {
                gmt = -32768;
            }
        }

        String httpUserAgent = System.getProperty("http.agent");
        String appBuild = AppContext.getConfig().appBuild;

        // The hardware name is cached; when missing it is read from /proc/cpuinfo, falling back to Build.HARDWARE
        if (SdkPreferences.cachedHardware == null
                && (SdkPreferences.cachedHardware = SdkPreferences.getPrefString(AppContext.context, null, "dev_config_0")) == null) {
            // Reached only when neither the static cache nor the "dev_config_0" preference holds a
            // value, so the file is read at most once per stored value.
            String hardwareName = null;
            File cpuInfo = new File("/proc/cpuinfo");
            if (cpuInfo.exists() && cpuInfo.canRead()) {
                FileInputStream stream = null;
                BufferedReader reader = null;
                try {
                    stream = new FileInputStream(cpuInfo);
                    reader = new BufferedReader(new InputStreamReader(stream));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // The first line starting with "hardware" in any case wins; the text after
                        // its first colon is kept. A line with no colon keeps the whole line,
                        // since indexOf returns -1.
                        if (line.toLowerCase().startsWith("hardware")) {
                            hardwareName = line.substring(line.indexOf(":") + 1).trim();
                            break;
                        }
                    }
                } catch (Exception e) {
                    AppLog.log(LogLevel.WARNING.low, "TUDeviceInfo", "Error acccessing CPU info", e);
                } finally {
                    TUUtilityFunctions.closeQuietly(reader);
                    TUUtilityFunctions.closeQuietly(stream);
                }
            }
            // Build.HARDWARE is only used when /proc/cpuinfo is missing, unreadable or has no
            // matching line; null or "unknown" become "-32768".
            if (hardwareName == null) {
                hardwareName = Build.HARDWARE;
                if (hardwareName == null || hardwareName.equals("unknown")) {
                    hardwareName = "-32768";
                }
            }
            // Kept both in memory and in preferences, so later calls skip the file.
            SdkPreferences.cachedHardware = hardwareName;
            SdkPreferences.setPrefString(AppContext.context, null, "dev_config_0", hardwareName);
        }

        String hardware = SdkPreferences.cachedHardware;

        String tac;
        try {
            // API Level 28 = P
            if (Build.VERSION.SDK_INT <= 28) {
                tac = "-16384";
            } else {

                TelephonyManager tm = AppContext.context.getSystemService(TelephonyManager.class);

                // With more than one SIM, the TAC is read for the slot index from the SDK's SIM
                // configuration; otherwise the default call is used.
                if (SdkPreferences.getManager(AppContext.context).simCount > 1) {
                    int fid = SdkPreferences.getManager(AppContext.context).sdkConfig.slotIndex;
                    tac = tm.getTypeAllocationCode(fid);
                } else {
                    tac = tm.getTypeAllocationCode();
                }

                if (tac == null) {
                    tac = "-32768";
                }
            }
        } catch (Exception e) {
            AppLog.log(LogLevel.WARNING.low, "TUDeviceInfo", "Getting TAC has failed", e);
            tac = "-32768";
        }

        WifiStateManager wm = WifiStateManager.getInstance(AppContext.context);

        int deviceHasSixGhzSupport =
                SupportStatus.NOT_PERFORMED.getValue();

        // Below API 30 the value stays NOT_PERFORMED. A null manager also leaves it NOT_PERFORMED,
        // a manager without a WifiManager gives UNKNOWN, and a WifiManagerException leaves
        // whatever value was set before.
        if (Build.VERSION.SDK_INT >= 30) {
            if (wm == null) {
                AppLog.log(LogLevel.WARNING.low, "TUDeviceInfo", "Null TUWifiManager passed to getDeviceSupports6Ghz", null);
            } else if (!(wm.wifiManager != null)) {
                AppLog.log(LogLevel.WARNING.low, "TUDeviceInfo", "TUWifiManager has no attached WifiManager in getDeviceSupports6Ghz", null);
                deviceHasSixGhzSupport =
                        SupportStatus.UNKNOWN.getValue();
            } else {
                try {

                    deviceHasSixGhzSupport = wm.is6GHzSupported() ? SupportStatus.SUPPORTED.getValue() : SupportStatus.UNSUPPORTED.getValue();

                } catch (WifiManagerException e) {
                    AppLog.log(LogLevel.WARNING.high, "TUDeviceInfo", "TUWifiManagerException during getDeviceSupports6Ghz: " + e.getMessage(), e);
                }
            }
        }

        String deviceSocManufacturer = "-16384";
        String deviceSocModel = "-16384";

        // SOC fields are read only above API 30; lower levels keep "-16384".
        if (Build.VERSION.SDK_INT > 30) {

            deviceSocManufacturer = Build.SOC_MANUFACTURER;
            deviceSocModel = Build.SOC_MODEL;
        }

        String wifiBandsSupported;
        // The bands value is always four entries. A null manager fills all four with
        // NOT_PERFORMED; a missing WifiManager or a WifiManagerException fills all four with
        // ERROR.
        if (wm == null) {
            AppLog.log(LogLevel.WARNING.low, "TUDeviceInfo", "Null TUWifiManager passed to getDeviceWifiBandsSupported", null);
            wifiBandsSupported = String.format("[%d,%d,%d,%d]", BandSupportStatus.NOT_PERFORMED.getValue(),
                    BandSupportStatus.NOT_PERFORMED.getValue(),
                    BandSupportStatus.NOT_PERFORMED.getValue(),
                    BandSupportStatus.NOT_PERFORMED.getValue());
        } else if (!(wm.wifiManager != null)) {
            AppLog.log(LogLevel.WARNING.low, "TUDeviceInfo", "TUWifiManager has no attached WifiManager in getDeviceWifiBandsSupported", null);
            wifiBandsSupported = String.format("[%d,%d,%d,%d]", BandSupportStatus.ERROR.getValue(),
                    BandSupportStatus.ERROR.getValue(),
                    BandSupportStatus.ERROR.getValue(),
                    BandSupportStatus.ERROR.getValue());
        } else {
            try {
                wifiBandsSupported = wm.getSupportedBands();
            } catch (WifiManagerException e) {
                AppLog.log(LogLevel.WARNING.high, "TUDeviceInfo", "TUWifiManagerException during getDeviceWifiBandsSupported: " + e.getMessage(), e);
                wifiBandsSupported = String.format("[%d,%d,%d,%d]", BandSupportStatus.ERROR.getValue(),
                        BandSupportStatus.ERROR.getValue(),
                        BandSupportStatus.ERROR.getValue(),
                        BandSupportStatus.ERROR.getValue());
            }
        }

        String siversion = TUUtilityFunctions.versionString();

        int esimToggleState =
                TestStatus.NOT_PERFORMED.getValue();

        // eSIM state: below API 28 NOT_PERFORMED; with no "euicc" service UNKNOWN; no EuiccInfo
        // gives NOT_ACTIVE, otherwise ACTIVE; any exception gives ERROR.
        if (AppContext.context == null) {
            AppLog.log(LogLevel.WARNING.low, "TUDeviceInfo", "Null Context passed to getDeviceSupportsESIM", null);
        } else {
            // Min API Level = 28 = P
            try {
                if (Build.VERSION.SDK_INT < 28) {
                    esimToggleState =
                            TestStatus.NOT_PERFORMED.getValue();
                } else {
                    EuiccManager eum = (EuiccManager) AppContext.context.getSystemService("euicc");

                    esimToggleState = eum == null ? TestStatus.UNKNOWN.getValue() :
                            eum.getEuiccInfo() == null ? TestStatus.NOT_ACTIVE.getValue() : TestStatus.ACTIVE.getValue();
                }
            } catch (Exception e) {
                LogHelper.logException("TUDeviceInfo", e, "getMobileDataAllowed");
                esimToggleState = TestStatus.ERROR.getValue();
            }

        }

        // Fine location permission gives PRECISE, coarse only gives APPROXIMATE, and neither gives
        // ERROR.
        int liv = TUUtilityFunctions.checkPermission(AppContext.context, "android.permission.ACCESS_FINE_LOCATION")
                ? LocationAccuracy.PRECISE.getValue()
                : (TUUtilityFunctions.checkPermission(AppContext.context, "android.permission.ACCESS_COARSE_LOCATION")
                ? LocationAccuracy.APPROXIMATE.getValue()
                : LocationAccuracy.ERROR.getValue());

        String boardID = DeviceInfoUtils.getBuildDetail("BOARD");
        String deviceBrand = DeviceInfoUtils.getBuildDetail("BRAND");
        String hardwareId = DeviceInfoUtils.getBuildDetail("HARDWARE_ID");

        String hostHName = DeviceInfoUtils.getBuildDetail("HOST");

        String radioVersion;
        try {
            // The radio version string is split on commas into a JSON array, so "a,b" becomes two
            // entries; a null value or an exception gives a one-entry list of "-32768".
            String radio = Build.getRadioVersion();
            if (radio != null) {
                radioVersion = TUUtilityFunctions.toJsonArray(radio.split(","));
            } else {
                radioVersion = Constants3.buildList(1, "-32768");
            }
        } catch (Exception e) {
            ExceptionLogger.logError(e, new StringBuilder("Error getting device radio version "), LogLevel.WARNING.low, "TUDeviceInfo", e);
            radioVersion = Constants3.buildList(1, "-32768");
        }

        int targetSdkV = TUUtilityFunctions.getTargetSdkVersion(AppContext.context);
        String targetSdkVStr = String.valueOf(targetSdkV);

        // Stays NOT_PERFORMED below API 31; a TelephonyException while getting the manager gives
        // ERROR.
        int slicingSupported = TriStateResult.NOT_PERFORMED.getValue();
        if (Build.VERSION.SDK_INT >= 31) {
            TelephonyManager managerMay181 = null;
            try {
                managerMay181 = TelephonyProvider.getInstance().getTelephonyManager();
            } catch (TelephonyException e) {
                slicingSupported = TriStateResult.ERROR.getValue();
            }

            // On API 31 and up the slicing capability maps to YES or NO, and an exception in the
            // query gives ERROR.
            if (managerMay181 != null || slicingSupported != TriStateResult.ERROR.getValue()) {
                try {
                    slicingSupported = managerMay181.isRadioInterfaceCapabilitySupported(TelephonyManager.CAPABILITY_SLICING_CONFIG_SUPPORTED) ? TriStateResult.YES.getValue() : TriStateResult.NO.getValue();
                } catch (Exception e) {
                    ExceptionLogger.logError(e, new StringBuilder("Error getting slicing supported "), LogLevel.WARNING.low, "TUDeviceInfo", e);
                    slicingSupported = TriStateResult.ERROR.getValue();
                }
            }
        }

        // rpt is 0 when the manager was obtained and the ERROR code when a TelephonyException was
        // thrown.
        int rpt;
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = TelephonyProvider.getInstance().getTelephonyManager();
            rpt = 0;
        } catch (TelephonyException e) {
            rpt = PhoneType.ERROR.getValue();
        }

        if (telephonyManager != null || rpt != PhoneType.ERROR.getValue()) {
            try {
                rpt = telephonyManager.getPhoneType();

                // Android phone-type constants are mapped to the SDK's PhoneType values; anything
                // not listed becomes UNKNOWN.
                switch (rpt) {
                    case TelephonyManager.PHONE_TYPE_NONE:
                        rpt = PhoneType.PHONE_TYPE_NONE.getValue();
                        break;
                    case TelephonyManager.PHONE_TYPE_GSM:
                        rpt = PhoneType.PHONE_TYPE_GSM.getValue();
                        break;
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        rpt = PhoneType.PHONE_TYPE_CDMA.getValue();
                        break;
                    case TelephonyManager.PHONE_TYPE_SIP:
                        rpt = PhoneType.PHONE_TYPE_SIP.getValue();
                        break;
                    default:
                        rpt = PhoneType.UNKNOWN.getValue();
                        break;
                }
            } catch (Exception e) {
                ExceptionLogger.logError(e, new StringBuilder("Error getting phone type "), LogLevel.WARNING.low, "TUDeviceInfo", e);
                rpt = PhoneType.ERROR.getValue();
            }
        }

        String mpluszm = AppContext.deviceTag;

        try {

            String brand = Build.MANUFACTURER;
            String manufacturar = Build.MODEL;

            // Argument order must match DeviceTable.toContentValues: triggerTime is passed twice,
            // and the SIM config's mcc and mnc are passed twice. Commas in both operator names are
            // replaced with underscores, so "A,B" is stored as "A_B".
            long c = TnDataDbHelper.executeAction(DeviceTable.toContentValues(
                    simUid,
                    DeviceInfoUtils.getDeviceId(AppContext.context),
                    triggerTime,
                    triggerTime,
                    resolution,
                    availableRam,
                    availableRom,
                    hostAppName,
                    hostAppIdentifier,
                    language,
                    country,
                    susci.toString(),
                    susci.mcc,
                    susci.mnc,
                    deviceRoot,
                    installerName,
                    simCount,
                    simUsedForConfig,
                    gmt,
                    httpUserAgent,
                    appBuild,
                    hardware,
                    susci.mcc,
                    susci.mnc,
                    susci.carrierId,
                    susci.simState,
                    susci.operatorName,
                    susci.getSafeOperatorName().replaceAll(",", "_"),
                    susci.specificCarrierName.replaceAll(",", "_"),
                    tac,
                    deviceHasSixGhzSupport,
                    deviceSocManufacturer,
                    deviceSocModel,
                    wifiBandsSupported,
                    siversion,
                    esimToggleState,
                    liv,
                    boardID,
                    deviceBrand,
                    hardwareId,
                    hostHName,
                    radioVersion,
                    targetSdkVStr,
                    slicingSupported,
                    rpt,
                    mpluszm), DeviceTable.columns, "TNAT_DBTABLE_Device", null, 1, null, null);

            // -1 and -2 are both failures; -2 is logged as a version mismatch.
            if (c == -1) {
                AppLog.warning("InsertDataHelper", "*** DB INSERT DONE: FAILED ***");
            } else if (c == -2) {
                AppLog.error("InsertDataHelper", "*** DB INSERT DONE: FAILED  DB UPGRADE***", "VERSION MISMATCH");
            } else {
                AppLog.info("InsertDataHelper", "*** DB INSERT DONE: SUCCESS ***");
            }

        } catch (Exception e) {
            AppLog.exception("InsertDataHelper", "*** DB INSERT DONE: #2 :FAILED ***", e);
        }
    }

    /**
     * Stores up to ten access points from a Wi-Fi scan Bundle as one batch. All rows share the
     * timestamp, the string and the two counts read from the Bundle; only per-access-point fields
     * differ. Returns true when a non-empty list was processed without an exception.
     */
    public static boolean insertWifiVisibility(Bundle vTestResults) {
        boolean success = false;

        try {
            ArrayList<ScanResult> visibleAccessPoints = vTestResults.getParcelableArrayList("tusdk_41");

            // A missing or empty scan list writes nothing and returns false.
            if (visibleAccessPoints != null && visibleAccessPoints.size() != 0) {

                // Only the first ten entries are used: a scan of 25 results gives 10 rows, a scan
                // of 4 gives 4.
                int linesToInsert = visibleAccessPoints.size() >= 10 ? 10 : visibleAccessPoints.size();

                long wcts = vTestResults.getLong("tusdk_43");

                String e_ = vTestResults.getString("tusdk_42");

                int nb24 = vTestResults.getInt("tusdk_39");
                int nb5 = vTestResults.getInt("tusdk_40");

                ArrayList wvsl = new ArrayList<>();


                for (int i = 0; i < linesToInsert; i++) {
                    ScanResult result = visibleAccessPoints.get(i);

                    int channelWidth = ChannelWidth.fromValue(result.channelWidth).getValue();

                    // Below API 30 the standard is NOT_PERFORMED; newer levels map
                    // ScanResult.getWifiStandard through WifiStandard.fromCode.
                    int standard =
                            Build.VERSION.SDK_INT < 30 ? WifiStandard.NOT_PERFORMED.getValue() :
                                    WifiStandard.fromCode(result.getWifiStandard()).getValue();

                    String w0bs = NetworkInfoHelper.describeScanResult(result);


                    String network = result.BSSID;
                    String name = result.SSID;
                    int level = result.level;
                    int freq = result.frequency;
                    String capabilities = result.capabilities;
                    wvsl.add(WifiVisibilityTable.buildValues(wcts,
                            network,
                            name,
                            level,
                            freq,
                            e_,
                            capabilities,
                            nb24,
                            nb5,
                            channelWidth,
                            standard,
                            w0bs));

                }
                // One batch call (mode 5) writes every row built above.
                if (wvsl.size() > 0) {
                    TnDataDbHelper.executeAction(null, WifiVisibilityTable.TABLE_NAME, "TNAT_DBTABLE_WifiVisibility", null, 5, null, wvsl);
                }

                // Set after the batch call without looking at its return value, so false here only
                // comes from an empty list or an exception.
                success = true;
            }
        } catch (Exception e) {
            AppLog.exception("InsertDataHelper", "Could not insert Wifi items into DB", e);
        }

        return success;
    }

    /**
     * Completes the QOS record with connection, device and usage values and saves it,
     * asynchronously when the record asks for it.
     *
     * @return true if data inserted (or the asynchronous insert was started)
     */
    public static boolean prepareAndInsertQos(TestMetrics qos, List cellInfo, CellularStateInfo callStatInfo) {
        // Runs under qosRowLock; on the synchronous path insertQosRecord then also takes qosLock,
        // always in that order.
        synchronized (qosRowLock) {

            // Triggers rejected by CloseUtils return false before the record is touched.
            if (!CloseUtils.isTriggerAllowed(TestTrigger.fromValue(qos.trigger), AppContext.context))
                return false;

            try {
                boolean success;

                // Memory and battery Bundles are read once here and used for several fields below.
                BaseBundle memoryInfo = SystemStats.getMemoryInfo(AppContext.context);
                BaseBundle batteryInfo = SystemStats.getBatteryInfo(AppContext.context);

                // ConnectionEnd samples keep their cell snapshot untouched; every other trigger
                // has its radio fields rewritten by the switch below.
                if (qos.trigger != TestTrigger.ConnectionEnd.getValue()) {
                    CellSnapshot connInfo = qos.cellSnapshot;
                    int cci = connInfo.cci;
                    int mnc = connInfo.mnc;
                    int mccPcMnc = connInfo.mccPcMnc;
                    String carrierName = connInfo.carrierName;

                    int slotId = -16384;
                    int subscriptionId;
                    int aCPrimary;
                    int aCSecondary;
                    int dbmPrimary;
                    int dbmSecondary;
                    int asuLevelPrimary;
                    int ecnoPrimary;
                    int asuLevelSecondary;
                    int dbPrimary;
                    int primarySnr;
                    int frequencyBand;
                    int sdRep;
                    int sdScan;
                    int dbSecondary;
                    int secondarySnr;
                    int ecnoSecondary;
                    int upLinkEarfcnPrimary;


                    // Picks case 1 when on a Wi-Fi connection type with mnc equal to -16384 and
                    // cci set; case 2 when not on WIFI or WIFI_ROAMING and mnc is set; otherwise
                    // the default copies the snapshot. Cases 1 and 2 fill every radio field with
                    // -16384 and set cci to -32768; case 1 also sets mnc and mccPcMnc to -32768,
                    // case 2 to -16384.
                    switch (
                            (TUUtilityFunctions.isWifiNetwork(AppContext.connectionType)
                            && mnc == -16384
                            && cci != -16384) ? 1 : (AppContext.connectionType != ConnectionType.WIFI
                                    && AppContext.connectionType != ConnectionType.WIFI_ROAMING
                                    && mnc != -16384
                                    ? 2 : -1)) {
                        // slotId keeps its initial -16384 in both cases 1 and 2; only the default
                        // branch copies it from the snapshot.
                        case 1:
                            subscriptionId = -16384;
                            aCPrimary = -16384;
                            aCSecondary = -16384;
                            dbmPrimary = -16384;
                            dbmSecondary = -16384;
                            asuLevelPrimary = -16384;
                            ecnoPrimary = -16384;
                            asuLevelSecondary = -16384;
                            dbPrimary = -16384;
                            primarySnr = -16384;
                            frequencyBand = -16384;
                            sdRep = -16384;
                            sdScan = -16384;
                            dbSecondary = -16384;
                            secondarySnr = -16384;
                            ecnoSecondary = -16384;
                            upLinkEarfcnPrimary = -16384;
                            cci = -32768;
                            mnc = -32768;
                            mccPcMnc = -32768;
                            break;
                        case 2:
                            subscriptionId = -16384;
                            aCPrimary = -16384;
                            aCSecondary = -16384;
                            dbmPrimary = -16384;
                            dbmSecondary = -16384;
                            asuLevelPrimary = -16384;
                            ecnoPrimary = -16384;
                            asuLevelSecondary = -16384;
                            dbPrimary = -16384;
                            primarySnr = -16384;
                            frequencyBand = -16384;
                            sdRep = -16384;
                            sdScan = -16384;
                            dbSecondary = -16384;
                            secondarySnr = -16384;
                            ecnoSecondary = -16384;
                            upLinkEarfcnPrimary = -16384;
                            mnc = -16384;
                            mccPcMnc = -16384;
                            cci = -32768;
                            break;
                        default:
                            CellSnapshot cin = qos.cellSnapshot;
                            slotId = cin.slotId;
                            subscriptionId = cin.subscriptionId;
                            aCPrimary = cin.aCPrimary;
                            aCSecondary = cin.aCSecondary;
                            dbmPrimary = cin.dbmPrimary;
                            dbmSecondary = cin.dbmSecondary;
                            asuLevelPrimary = cin.asuLevelPrimary;
                            ecnoPrimary = cin.ecnoPrimary;
                            ecnoSecondary = cin.ecnoSecondary;
                            asuLevelSecondary = cin.asuLevelSecondary;
                            dbPrimary = cin.dbPrimary;
                            primarySnr = cin.primarySnr;
                            frequencyBand = cin.frequencyBand;
                            sdRep = cin.sdRep;
                            sdScan = cin.sdScan;
                            dbSecondary = cin.dbSecondary;
                            secondarySnr = cin.secondarySnr;
                            upLinkEarfcnPrimary = cin.upLinkEarfcnPrimary;
                            break;
                    }
                    // Writes the chosen values back into the same snapshot object, so the record
                    // carries them to the insert.
                    CellSnapshot connectionInformation2 = qos.cellSnapshot;
                    connectionInformation2.mnc = mnc;
                    connectionInformation2.mccPcMnc = mccPcMnc;
                    connectionInformation2.cci = cci;
                    connectionInformation2.slotId = slotId;
                    connectionInformation2.subscriptionId = subscriptionId;
                    connectionInformation2.aCPrimary = aCPrimary;
                    connectionInformation2.aCSecondary = aCSecondary;
                    connectionInformation2.dbmPrimary = dbmPrimary;
                    connectionInformation2.dbmSecondary = dbmSecondary;
                    connectionInformation2.asuLevelPrimary = asuLevelPrimary;
                    connectionInformation2.ecnoPrimary = ecnoPrimary;
                    connectionInformation2.asuLevelSecondary = asuLevelSecondary;
                    connectionInformation2.dbPrimary = dbPrimary;
                    connectionInformation2.carrierName = carrierName;
                    connectionInformation2.setPrimarySnr(primarySnr);

                    CellSnapshot cin1 = qos.cellSnapshot;
                    // A frequency band that fails isValidFrequencyBand is stored as -32768.
                    cin1.frequencyBand = ConnectionInformation2.isValidFrequencyBand(frequencyBand) ? frequencyBand : -32768;
                    qos.cellSnapshot.setSdRep(sdRep);
                    CellSnapshot cin2 = qos.cellSnapshot;
                    // Values outside -156 to -31 become -32768: -160 becomes -32768, -100 is kept.
                    cin2.sdScan = (
                            sdScan < -156   || sdScan > -31
                    ) ?
                            -32768 : sdScan;


                    CellSnapshot cin3 = qos.cellSnapshot;
                    // The next three fields are checked the same way against their own ranges:
                    // dbSecondary -43 to 20, secondarySnr -23 to 40, ecnoSecondary -24 to 1.
                    cin3.dbSecondary = (dbSecondary < -43   || dbSecondary > 20  ) ? -32768 : dbSecondary;

                    CellSnapshot cin4 = qos.cellSnapshot;
                    cin4.secondarySnr = (secondarySnr < -23  || secondarySnr > 40  ) ? -32768 : secondarySnr;

                    CellSnapshot cin5 = qos.cellSnapshot;
                    cin5.ecnoSecondary = (ecnoSecondary < -24  || ecnoSecondary > 1  ) ? -32768 : ecnoSecondary;

                    qos.cellSnapshot.setUpLinkEarfcnPrimary(upLinkEarfcnPrimary);
                }

                // The values from here on are set for every trigger, including ConnectionEnd.
                qos.freeMemory = memoryInfo.getLong("MEMORY_FREE");
                qos.remainingExternalStorage = SystemStats.getStorageInfo(AppContext.context)[1];
                qos.batteryLevel = batteryInfo.getDouble("BATTERY_LEVEL", -32768);
                qos.batteryState = batteryInfo.getInt("BATTERY_STATE", DeviceBatteryState.TUDeviceBatteryStateUnknown.getValue());

                qos.monthlyCellQuota = AppContext.getConfig().monthlyCellularQuota;

                // Remaining quota is the monthly quota minus the stored usage for the month, so
                // usage above the quota gives a negative value.
                qos.remainingCellQuota = AppContext.getConfig().monthlyCellularQuota - MonthlyQuotaStore.getUsage(AppContext.context, "CurrentMonthlyCellUsage");
                // Milliseconds are cut to whole minutes and then given in seconds: 125000 ms gives
                // 2 minutes, stored as 120.
                qos.cellQuotaStartTime = MonthlyQuotaStore.getStartTime(AppContext.context, "MonthlyCellQuotaStartTime") / 60000L * 60L;
                qos.monthlyWifiQuota = AppContext.getConfig().monthlyWifiQuota;
                qos.remainingWifiQuota = AppContext.getConfig().monthlyWifiQuota - MonthlyQuotaStore.getUsage(AppContext.context, "w_limit_0");
                qos.connectionChangeTime = AppContext.connectionChangeTime;

                qos.screenState = SystemStats.getScreenState(AppContext.context);
                long configTime = SdkPreferences.getPrefLong(AppContext.context, "dev_config_3");
                // A stored config time of 0 passes -32768 to normalizeMissingValue instead of a
                // difference.
                qos.timeSinceConfig = TestMetrics.normalizeMissingValue(configTime == 0L ? -32768 : qos.timestamp - configTime);
                // The last config update time is taken from the configuration container's updater
                // metadata and rounded to seconds.
                qos.lastConfigUpdate = TUUtilityFunctions.toSecondsRounded(DscUpdateManager.UpdateMetaStore.getLastUpdateTime(ConfigurationContainer.getContainer(AppContext.context, false, false).updaterMetaStore).getTime());
                qos.keyState = DeploymentKeyChecker.getErrorCode();
                qos.batteryTemperature = batteryInfo.getInt("BATTERY_TEMPERATURE");

                qos.cellInfo = NetworkInfoHelper.buildCellInfo(cellInfo, callStatInfo);

                // In mode 1 the result only says whether the task was accepted by the executor,
                // not whether the row was written.
                if (1 == qos.insertMode) {
                    success = executeAsync(new QosInsertTask(qos));
                } else {
                    success = insertQosRecord(qos);
                    AppLog.info("InsertDataHelper", "*** DB INSERT DONE: QOS: " + (success ? "SUCCESS" : "FAIL") + " ***");

                    // The broadcast goes out whatever insertQosRecord returned; its third argument
                    // is true when a throughput test was performed.
                    QosInsertTask.broadcastQosData(qos.timestamp, qos.endTime, qos.throughputResult.status != ErrorLevel.NOT_PERFORMED.getValue(), qos.isTestRunning);
                }

                return success;


            } catch (Exception e) {
                AppLog.exception("InsertDataHelper", "Could not insert QOS row", e);
                return false;
            }
        }
    }

    /**
     * Writes one video record, to the monitor video table when monitorMode is set and to the video
     * table otherwise. A set sanity-filter flag drops the record and returns false without
     * touching the database.
     */
    public static boolean insertVideo(CellInfoSnapshot cellInfoSnapshot) {
        boolean insertSuccess = false;

        try {
            if (com.raltatia.sdk.framework.VideoSanityFilter.failed.get()) {
                AppLog.debug("InsertDataHelper", "Video DROPPED - Failed to pass video sanity filter");

                return insertSuccess;
            }

            long videoID;
            if (!cellInfoSnapshot.monitorMode) {
                videoID = TnDataDbHelper.executeAction(VideoTable.toContentValues(cellInfoSnapshot), VideoTable.columns, VideoTable.tableName, null, 1, null, null);
            } else videoID = TnDataDbHelper.executeAction(MonitorVideoTable.toContentValues(cellInfoSnapshot), MonitorVideoTable.columns, MonitorVideoTable.tableName, null, 1, null, null);

            // -1 and -2 give false, with -2 logged as a version mismatch; any other id gives true.
            if (videoID == -2 || videoID == -1) {
                if (videoID == -2) {
                    AppLog.error("InsertDataHelper", "*** DB INSERT DONE: FAILED  DB UPGRADE***", "VERSION MISMATCH");
                }

                insertSuccess = false;
            } else {
                insertSuccess = true;
            }
        } catch (Exception e) {
            AppLog.exception("InsertDataHelper", "Could not insert V items into DB", e);
        }
        return insertSuccess;
    }

    /**
     * Updates two per-network-type histories in SharedPreferences after a stored mobile QOS
     * sample: the daily byte totals in "TUBytesHistoricalsV2" and, when the throughput test
     * completed, a throughput sample list in "TUTPHistoricalsV2". It returns early for a missing
     * connection type (-1), non-mobile connections, network types at or below UNKNOWN, or a day
     * start of 0.
     */
    public static void updateThrottlingHistory(TestMetrics qos) {
        int[] connTypeArray = ConnectionTable.getConnectionTypes(qos.connectionId);
        int saveCTA = connTypeArray[0];

        if (saveCTA == -1) {
            return;
        }

        if (!TUUtilityFunctions.isMobileNetwork(ConnectionType.fromValue(saveCTA))) {
            return;
        }

        int netType = connTypeArray[1];
        if (netType <= NetworkType.UNKNOWN.getValue()) {
            return;
        }

        // The sample timestamp is in seconds; it is turned into milliseconds and reduced to the
        // start of its UTC day, which serves as the map key.
        long currentTimeGMT = TUUtilityFunctions.utcDayStart(qos.timestamp * 1000L);
        if (currentTimeGMT == 0) {
            return;
        }

        // The key combines the network type with the NR state, so each combination keeps its own
        // history.
        int bytesKey = HistoricalsStore.mapNetworkType(netType, qos.nrState);
        Map<Long, Long> bytesHistory = HistoricalsStore.loadTransceivedBytes(bytesKey);
        // A null history skips the bytes update but not the throughput update below.
        if (bytesHistory != null) {
            // Both deltas are added to the day's running total, with missing values counted as 0.
            // The whole map is then rewritten as JSON under bytesKey in TUBytesHistoricalsV2.
            long totalBytes = (bytesHistory.get(currentTimeGMT) != null ? bytesHistory.get(currentTimeGMT) : 0L)
                    + Math.max(0L, qos.primaryBytesDelta) + Math.max(0L, qos.secondaryBytesDelta);
            bytesHistory.put(currentTimeGMT, totalBytes);
            Context context = AppContext.context;
            if (context != null) {
                try {
                    JSONArray array = HistoricalsStore.toBytesJson(bytesHistory);
                    SharedPreferences.Editor editor = context.getSharedPreferences("TUBytesHistoricalsV2", 0).edit();
                    editor.putString(String.valueOf(bytesKey), array.toString());
                    editor.commit();
                } catch (JSONException e) {
                    AppLog.warning("TTQOSThrottlingDetectionSummary", "Error in setBytesHistoricalsStringPreference: " + e.getMessage());
                } catch (Exception e) {
                    AppLog.warning("TTQOSThrottlingDetectionSummary", "Error in setBytesHistoricalsStringPreference: " + e.getMessage());
                }
            }
        }

        if (qos.throughputResult.status == ErrorLevel.COMPLETED.getValue()) {
            double throughput = qos.throughputResult.throughput;
            double threshold = qos.throughputResult.threshold;
            // Same key as the bytes history, loaded again from storage; the current day is left
            // out by the loop, so the bytes just added for today never count.
            int throughputKey = HistoricalsStore.mapNetworkType(netType, qos.nrState);
            Map<Long, Long> history = HistoricalsStore.loadTransceivedBytes(throughputKey);
            int sampleCount = 0;
            long sampleBytes = 0L;
            if (history != null) {
                // Sums the stored daily byte totals of the configured number of previous days
                long windowStart = currentTimeGMT - (AppContext.getConfig().throttlingWindowDays + 1) * 86400000L;
                for (Long day : history.keySet()) {
                    long dayValue = day;
                    if (dayValue >= windowStart && dayValue < currentTimeGMT) {
                        sampleCount++;
                        if (history.get(dayValue) != null) {
                            sampleBytes = history.get(dayValue) + sampleBytes;
                        }
                    }
                }
            }

            // A negative threshold gives 0, a threshold above the throughput gives 1, anything
            // else gives 2. Example: threshold 5.0 and throughput 3.0 give 1.
            int classification = threshold < 0.0 ? 0 : threshold > throughput ? 1 : 2;
            List samples = HistoricalsStore.loadTpRecords(throughputKey, AppContext.context);
            // The new sample is appended to the stored list and the whole list is rewritten under
            // the same key; a null list skips the write.
            if (samples != null) {
                samples.add(new SignalSample(qos.timestamp, throughput, sampleBytes, sampleCount, classification));
                try {
                    JSONArray array = HistoricalsStore.toTpJson(samples);
                    SharedPreferences.Editor editor = AppContext.context.getSharedPreferences("TUTPHistoricalsV2", 0).edit();
                    editor.putString(String.valueOf(throughputKey), array.toString());
                    editor.commit();
                } catch (Exception e) {
                    AppLog.warning("TTQOSThrottlingDetectionSummary", "Error setting the " + throughputKey + " Preference");
                }
            }
        }
    }

    /**
     * Validates the connection of the QOS record and writes the QOS row to the database.
     */
    public static boolean insertQosRecord(TestMetrics qos) {
        // Checks the sample against its connection row, fills the byte deltas, inserts the QOS row
        // and then updates the AppContext counters and related tables. The counters must be
        // updated only after computeSampleDeltas, because the deltas are measured against the
        // values from the previous stored sample.
        synchronized (qosLock) {

            // Samples rejected by ActiveMeasurements are dropped before any database read.
            if (!ActiveMeasurements.shouldRunQos(qos.timestamp, qos.trigger)) {
                AppLog.debug("InsertDataHelper", "QOS DROPPED - Failed to pass sanity filter - Trigger: " + qos.trigger);
                return false;
            }

            int connId = qos.connectionId;
            boolean conIdValidated = false;

            // ConnectionEnd and ExportStart samples must carry exactly the end time (column C5) of
            // their connection, otherwise they are dropped.
            if (qos.trigger == TestTrigger.ConnectionEnd.getValue() || qos.trigger == TestTrigger.ExportStart.getValue()) {

                long connEnd = ConnectionTable.getLong(qos.connectionId, "C5");

                if (connEnd != qos.timestamp) {
                    AppLog.info("InsertDataHelper", "QOS DROPPED - FAILED to validate connection ID - Trigger: " + qos.trigger + ", conn ID:" + qos.connectionId);
                    return false;
                } else {
                    conIdValidated = true;
                }

            } else {

                // Other samples must fall between the connection's start (C4) and end (C5). An end
                // of 0 is accepted only for the current connection. If either time reads as -32768
                // the sample is not validated.
                long connStart = ConnectionTable.getLong(connId, "C4");
                long connEnd = ConnectionTable.getLong(connId, "C5");

                if (connStart == -32768 || connEnd == -32768) {
                    AppLog.info("InsertDataHelper", "CANNOT RETRIEVE CONN SCTS AND ECTS for: " + connId);
                } else if (connStart <= qos.timestamp &&
                        (connEnd >= qos.timestamp || (connEnd == 0 && connId == AppContext.connectionId))) {
                    conIdValidated = true;
                }
            }

            if (!conIdValidated) {
                AppLog.info("InsertDataHelper", "QOS DROPPED - FAILED to validate connection ID - Trigger: " + qos.trigger + ", conn ID:" + qos.connectionId);
                return false;
            }

            computeSampleDeltas(qos);

            // A negative location age is refreshed from the location service; if it is still
            // negative after the insert, the new QOS id is kept in AppContext to await a location.
            if (qos.locationAge < 0) {
                qos.locationAge = GoogleLocationService.secondsSinceFix();
                qos.locationProvider = LocationManager2.getRestrictionLevel();
            }

            // Cleared before the insert, so a failed insert leaves no QOS id marked as awaiting a
            // location.
            AppContext.qosIdAwaitingLocation = -1;

            boolean qosInsertSuccess = false;

            try {
                long insertedQosID = TnDataDbHelper.executeAction(QosTable.toContentValues(qos, TUUtilityFunctions.toSecondsRounded(System.currentTimeMillis())), QosTable.columns, "TNAT_DBTABLE_QoS", null, 1, null, null);

                if (insertedQosID == -2 || insertedQosID == -1) {
                    if (insertedQosID == -2) {
                        AppLog.error("InsertDataHelper", "*** DB INSERT DONE: FAILED  DB UPGRADE***", "VERSION MISMATCH");
                    }

                    qosInsertSuccess = false;

                } else {
                    qosInsertSuccess = true;
                }

                // Everything below runs only after a successful insert, so the byte counters,
                // video ids and histories never move ahead of the stored rows.
                if (qosInsertSuccess) {
                    AppContext.updateSecondaryBytes(qos.secondaryBytes);
                    AppContext.lastPrimaryBytes = qos.primaryBytes;

                    // A VideoStart sample records its QOS id and time and clears the end values; a
                    // VideoEnd sample does the reverse.
                    if (TestTrigger.fromValue(qos.trigger)
                            == TestTrigger.VideoStart) {
                        AppContext.videoStartQosId = (int) insertedQosID;
                        AppContext.videoStartTime = qos.timestamp;
                        AppContext.videoEndQosId = -1;
                        AppContext.videoEndTime = 0;

                    } else if (TestTrigger.fromValue(qos.trigger)
                            == TestTrigger.VideoEnd) {
                        AppContext.videoStartQosId = -1;
                        AppContext.videoStartTime = 0;
                        AppContext.videoEndQosId = (int) insertedQosID;
                        AppContext.videoEndTime = qos.timestamp;
                    }

                    // The connection and QOS ids are remembered only when a throughput test was
                    // performed.
                    if (qos.throughputResult.status != ErrorLevel.NOT_PERFORMED.getValue()) {
                        AppContext.lastResultIds = new int[]{
                                connId, (int) insertedQosID
                        };
                    }

                    if (qos.locationAge < 0) {
                        AppContext.qosIdAwaitingLocation = (int) insertedQosID;
                    }

                    // SCI rows are linked to the QOS id, so they are written only for a
                    // non-negative id.
                    if (insertedQosID >= 0) {
                        insertSciRows(qos, insertedQosID);
                    }

                    // The throttling history is only updated when historicals are enabled in the
                    // configuration.
                    if (AppContext.getConfig().historicalsEnabled) {
                        updateThrottlingHistory(qos);
                    }
                }

            } catch (Exception e) {
                AppLog.exception("InsertDataHelper", "Error during QOS insertion", e);
            }
            return qosInsertSuccess;
        }
    }

    /**
     * Hands the task to the shared AppContext executor. Returns true when it was accepted and
     * false when the submit threw, for example when the executor refuses the task; the task's own
     * outcome is not reported.
     */
    public static boolean executeAsync(Runnable asyncExecutable) {
        boolean executed;
        try {
            AppContext.getExecutor().execute(asyncExecutable);
            executed = true;
        } catch (Exception e) {
            AppLog.exception("InsertDataHelper", "Error while spawning thread - ES.", e);
            executed = false;
        }
        return executed;
    }


}
