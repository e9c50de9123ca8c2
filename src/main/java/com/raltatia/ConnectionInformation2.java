/*
 * Static readers that turn connectivity and telephony state into the values the collector stores
 * for connections and tests. Most methods first check for a TelephonyManager, the API level and
 * the permission they need. They then wrap the platform call so a failure becomes a marker value
 * rather than an exception, and list results are rendered as text, with "[]" for none.
 * getConnectionType underlies the Wi-Fi and mobile checks and isSameMobileConnection.
 * splitOperator and parseInt turn operator codes into MCC, MNC and numbers. The shared manager is
 * fetched from TelephonyProvider on each call.
 */
package com.raltatia;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.raltatia.sdk.framework.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection and telephony readings the collector takes from the system: the connection
 * type, SIM and operator values, cell lists and the cell snapshot of a test. Values that cannot
 * be read are -32768 ("-32768"), as elsewhere in the SDK; a missing permission gives -16384.
 */
public final class ConnectionInformation2 {
    private static final String TAG = "TUConnectionInformation";

    private ConnectionInformation2() {
    }

    /**
     * Any failure to obtain the manager becomes null, which callers check before using it.
     */
    private static TelephonyManager telephonyManager() {
        try {
            return TelephonyProvider.getInstance().getTelephonyManager();
        } catch (Exception e) {
            return null;
        }
    }

    /** The type of the active network; roaming is read from the active network info. */
    public static ConnectionType getConnectionType(Context context) {
        try {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            // With no connected network the method falls back to the voice service state. In
            // service gives a call-service-only type, roaming or not; any other non-null state
            // gives NO_SERVICE; and a missing manager, permission or service state gives NONE.
            if (info == null || !info.isConnected()) {
                TelephonyManager telephonyManager = telephonyManager();
                if (telephonyManager != null && TUUtilityFunctions.checkPermission(context, "android.permission.READ_PHONE_STATE")) {
                    ServiceState serviceState = telephonyManager.getServiceState();
                    if (serviceState != null && serviceState.getState() == ServiceState.STATE_IN_SERVICE) {
                        return serviceState.getRoaming() ? ConnectionType.CALL_SERVICE_ONLY_ROAMING : ConnectionType.CALL_SERVICE_ONLY;
                    }
                    if (serviceState != null) {
                        return ConnectionType.NO_SERVICE;
                    }
                }
                return ConnectionType.NONE;
            }
            // The legacy network type picks the result: every mobile subtype counts as MOBILE or
            // MOBILE_ROAMING, and any other type, such as Bluetooth or VPN, is UNKNOWN.
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return info.isRoaming() ? ConnectionType.WIFI_ROAMING : ConnectionType.WIFI;
                case ConnectivityManager.TYPE_ETHERNET:
                    return ConnectionType.ETHERNET;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    return info.isRoaming() ? ConnectionType.MOBILE_ROAMING : ConnectionType.MOBILE;
                default:
                    return ConnectionType.UNKNOWN;
            }
        } catch (Exception e) {
            // Any exception is logged and read as UNKNOWN, so callers always get a type.
            LogHelper.logException(TAG, e, "getConnectionType");
            return ConnectionType.UNKNOWN;
        }
    }

    /** Connected over Wi-Fi; with ethernetAsWifi an Ethernet connection counts as Wi-Fi too. */
    public static boolean isWifiConnected(Context context, boolean ethernetAsWifi) {
        ConnectionType type = getConnectionType(context);
        // && binds tighter than ||, so this means "a Wi-Fi type, or Ethernet when ethernetAsWifi
        // is set"; Ethernet without the flag gives false. Each call queries the connection afresh.
        return TUUtilityFunctions.isWifiNetwork(type) || ethernetAsWifi && type == ConnectionType.ETHERNET;
    }

    /** Connected over mobile data (roaming or not). */
    public static boolean isCellularConnected(Context context) {
        ConnectionType type = getConnectionType(context);
        // Call-service-only, no-service and Wi-Fi types all give false.
        return type == ConnectionType.MOBILE || type == ConnectionType.MOBILE_ROAMING;
    }

    /**
     * Keeps the time of the latest connection change of each kind, which later cell snapshots
     * are measured against.
     */
    public static void reportConnectionChange(Context context, QosRecord record, boolean wifi, boolean reportFlag, long time) {
        // connectionChangeTime always takes the new time, but only the timestamp of the matching
        // kind moves, so the other kind keeps its earlier change time. record is read only for the
        // log line, so it must be non-null whenever reportFlag is true.
        AppContext.connectionChangeTime = time;
        if (wifi) {
            AppContext.wifiTimestamp = time;
        } else {
            AppContext.cellTimestamp = time;
        }
        if (reportFlag) {
            AppLog.info(TAG, "Connection change reported: " + record.status.name() + " at " + time);
        }
    }

    public static int getSimCarrierId(TelephonyManager telephonyManager, boolean specific, int minSdk) {
        // The caller passes the lowest API level the chosen call needs. Below that level, or with
        // no manager, the answer is -32768 without calling the platform.
        if (telephonyManager == null || Build.VERSION.SDK_INT < minSdk) {
            return -32768;
        }
        try {
            // specific picks the specific carrier id over the plain one.
            return specific ? telephonyManager.getSimSpecificCarrierId() : telephonyManager.getSimCarrierId();
        } catch (Exception e) {
            return -32768;
        }
    }

    /** The SIM's operator code (MCC and MNC); "-32768" when unread. */
    public static String getSimOperator(Context context) {
        TelephonyManager telephonyManager = telephonyManager();
        String operator = telephonyManager == null ? null : telephonyManager.getSimOperator();
        // Null and empty operator codes both become "-32768".
        return operator == null || operator.isEmpty() ? "-32768" : operator;
    }

    public static String getSimCarrierName(TelephonyManager telephonyManager) {
        try {
            String name = telephonyManager == null ? null : telephonyManager.getSimOperatorName();
            // Null, empty and failing reads all give "-32768".
            return name == null || name.isEmpty() ? "-32768" : name;
        } catch (Exception e) {
            return "-32768";
        }
    }

    public static String getSimSpecificCarrierName(TelephonyManager telephonyManager) {
        // getSimSpecificCarrierIdName exists from API 29, so older devices get "-32768" without a
        // call. A null name gives "-32768", while an empty name is returned as the empty string.
        if (telephonyManager == null || Build.VERSION.SDK_INT < 29) {
            return "-32768";
        }
        try {
            CharSequence name = telephonyManager.getSimSpecificCarrierIdName();
            return name == null ? "-32768" : name.toString();
        } catch (Exception e) {
            return "-32768";
        }
    }

    /** Needs the phone-state permission; "-16384" without it, "-32768" when unread. */
    public static String getGroupIdLevel1(TelephonyManager telephonyManager, boolean active) {
        // An inactive SIM gives "-32768" before the permission is checked, so "-16384" appears
        // only for an active SIM. The permission is checked against AppContext.context.
        if (telephonyManager == null || !active) {
            return "-32768";
        }
        if (!TUUtilityFunctions.hasPhoneStatePermission(AppContext.context)) {
            return "-16384";
        }
        try {
            String groupId = telephonyManager.getGroupIdLevel1();
            return groupId == null || groupId.isEmpty() ? "-32768" : groupId;
        } catch (Exception e) {
            return "-32768";
        }
    }

    /** The SIM's MCC and MNC from its operator code. */
    public static String[] getSimMccMnc(Context context, TelephonyManager telephonyManager) {
        // For example, "310260" gives "310" and "260".
        return splitOperator(telephonyManager == null ? null : telephonyManager.getSimOperator());
    }

    private static String[] splitOperator(String operator) {
        // Codes shorter than five characters cannot hold a three-digit MCC and a two-digit MNC, so
        // both parts become "-32768". Otherwise the first three characters are the MCC and the
        // rest the MNC, so "23415" gives "234" and "15".
        if (operator == null || operator.length() < 5) {
            return new String[]{"-32768", "-32768"};
        }
        return new String[]{operator.substring(0, 3), operator.substring(3)};
    }

    /** The registered network's MCC and MNC (the core SIM's on multi-SIM devices). */
    public static String[] getMccMnc(TelephonyManager telephonyManager, boolean locationPermitted, NetworkType networkType,
                                     boolean multiSim, SimConfig simConfig) {
        // With several SIMs and a config, the config's mcc and mnc are returned as stored,
        // possibly null, without reading the network operator.
        if (multiSim && simConfig != null) {
            return new String[]{simConfig.mcc, simConfig.mnc};
        }
        return splitOperator(telephonyManager == null ? null : telephonyManager.getNetworkOperator());
    }

    public static String getOperatorName(Context context, TelephonyManager telephonyManager, SimConfig simConfig) {
        // A stored operator name wins over the registered network's name. With no manager the name
        // is empty and so reads "-32768".
        if (simConfig != null && simConfig.operatorName != null) {
            return simConfig.operatorName;
        }
        String name = telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName();
        return name == null || name.isEmpty() ? "-32768" : name;
    }

    public static int getNetworkTypeForSim(TelephonyManager telephonyManager, SimConfig simConfig) {
        try {
            // A non-negative subscription id selects that subscription's manager; otherwise the
            // given one is used. Any failure, including a null manager, gives 0, the same value as
            // an unknown network type.
            TelephonyManager forSim = simConfig != null && simConfig.subscriptionId >= 0
                    ? telephonyManager.createForSubscriptionId(simConfig.subscriptionId) : telephonyManager;
            return forSim.getDataNetworkType();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The data network type (TelephonyManager.NETWORK_TYPE_*); 0 without permission. */
    public static int getNetworkType(Context context, TelephonyManager telephonyManager) {
        try {
            // Without the phone-state permission the platform call is skipped and 0 is returned
            // rather than -16384.
            if (telephonyManager == null || !TUUtilityFunctions.hasPhoneStatePermission(context)) {
                return 0;
            }
            return telephonyManager.getDataNetworkType();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The network type value, LTE_CA or NR when the cell record's generation says so. */
    public static int normalizeCellType(int networkTypeValue, NetworkGeneration generation) {
        // Only an LTE value under a 5G generation changes, to NR's value. LTE under any other
        // generation, and every other value, comes back unchanged.
        if (generation == NetworkGeneration._5G && networkTypeValue == NetworkType.LTE.getValue()) {
            return NetworkType.fromLegacyCode(NetworkType.NETWORK_TYPE_NR).getValue();
        }
        return networkTypeValue;
    }

    public static boolean isValidFrequencyBand(int band) {
        // The range is inclusive: 1 and 1024 are valid, 0 and 1025 are not.
        return band >= 1 && band <= 1024;
    }

    /**
     * Whether the stored mobile connection's columns (as ConnectionTable wrote them) still match
     * the current connection.
     */
    public static boolean isSameMobileConnection(Context context, String c6, String c7, String c1, String tc18, String tc22,
                                                 String tc24, String tc21, String tc19, String tc23, String c8, String tc32) {
        // Builds a record of the connection as it is now and converts it the way ConnectionTable
        // stores it, so both sides are compared in the stored column format.
        QosRecord current = NetworkStateReceiver.createQosRecord(context, System.currentTimeMillis(), getConnectionType(context));
        ContentValues values = ConnectionTable.toContentValues(current);
        // The two arrays pair up by position, so the column names must stay in the same order as
        // the parameters.
        String[] columns = {"C6", "C7", "C1", "TC18", "TC22", "TC24", "TC21", "TC19", "TC23", "C8", "TC32"};
        String[] stored = {c6, c7, c1, tc18, tc22, tc24, tc21, tc19, tc23, c8, tc32};
        for (int i = 0; i < columns.length; i++) {
            // String.valueOf turns a null stored value and a missing column both into "null", so
            // they count as equal. The first differing column returns false.
            if (!String.valueOf(values.get(columns[i])).equals(String.valueOf(stored[i]))) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasWifiInfoAccess(Context context, boolean backgroundNeeded) {
        // The background permission is required only when backgroundNeeded is true.
        return TUUtilityFunctions.isLocationPermissionUsable(context, false)
                && (!backgroundNeeded || TUUtilityFunctions.hasBackgroundLocation(context));
    }

    /** The SSID without its quotes. */
    public static String getSsid(Context context, WifiInfo wifiInfo) {
        String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
        if (ssid == null) {
            return "-32768";
        }
        // Only a surrounding pair of quotes is removed, so an SSID read as home in quotes becomes
        // home. A lone quote character, or a name quoted on one side only, stays as it is. No
        // permission is checked here, unlike getBssid.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The BSSID; "-16384" without access to Wi-Fi info, "-32768" when unread. */
    public static String getBssid(Context context, WifiInfo wifiInfo) {
        // Access is checked before the BSSID is read, so a missing permission gives "-16384" even
        // when wifiInfo is null.
        if (!hasWifiInfoAccess(context, false)) {
            return "-16384";
        }
        String bssid = wifiInfo == null ? null : wifiInfo.getBSSID();
        return bssid == null ? "-32768" : bssid;
    }

    /**
     * This reader and the next three return the platform's own constant, or -32768 when there is
     * no manager; they check no permission.
     */
    public static int getSimState(Context context) {
        TelephonyManager telephonyManager = telephonyManager();
        return telephonyManager == null ? -32768 : telephonyManager.getSimState();
    }

    public static int getPhoneType(Context context) {
        TelephonyManager telephonyManager = telephonyManager();
        return telephonyManager == null ? -32768 : telephonyManager.getPhoneType();
    }

    public static int getDataState(Context context) {
        TelephonyManager telephonyManager = telephonyManager();
        return telephonyManager == null ? -32768 : telephonyManager.getDataState();
    }

    public static int getDataActivity(Context context) {
        TelephonyManager telephonyManager = telephonyManager();
        return telephonyManager == null ? -32768 : telephonyManager.getDataActivity();
    }

    public static int getCallState(Context context) {
        TelephonyManager telephonyManager = telephonyManager();
        // Order matters: a missing manager reads -32768 even without permission, and -16384 is
        // given only when a manager exists.
        if (telephonyManager == null) {
            return -32768;
        }
        if (!TUUtilityFunctions.hasPhoneStatePermission(context)) {
            return -16384;
        }
        try {
            return telephonyManager.getCallState();
        } catch (Exception e) {
            return -32768;
        }
    }

    /** The signal level (0-4) of the mobile network and its raw dBm; -16384 when unread. */
    public static int[] getSignalLevels(Context context, ConnectionType connectionType) {
        // Index 0 holds the level and index 1 the dBm. Below API 28 both stay -16384. On API 28
        // only the level is filled, since the list of cell signal strengths needs API 29.
        int[] levels = {-16384, -16384};
        TelephonyManager telephonyManager = telephonyManager();
        if (telephonyManager == null || Build.VERSION.SDK_INT < 28) {
            return levels;
        }
        SignalStrength signalStrength = telephonyManager.getSignalStrength();
        if (signalStrength != null) {
            levels[0] = signalStrength.getLevel();
            if (Build.VERSION.SDK_INT >= 29) {
                // Only the first strength in the list is used; an empty list leaves the dBm at
                // -16384.
                List<CellSignalStrength> strengths = signalStrength.getCellSignalStrengths();
                if (!strengths.isEmpty()) {
                    levels[1] = strengths.get(0).getDbm();
                }
            }
        }
        return levels;
    }

    /** Needs usable location permission; null when the list cannot be read. */
    public static List getAllCellInfo(Context context, TelephonyManager telephonyManager) {
        // The second argument here is true, where hasWifiInfoAccess passes false. Any exception is
        // logged and becomes null, the same result as a refused permission.
        if (telephonyManager == null || !TUUtilityFunctions.isLocationPermissionUsable(context, true)) {
            return null;
        }
        try {
            return telephonyManager.getAllCellInfo();
        } catch (Exception e) {
            LogHelper.logException(TAG, e, "getAllCellInfo");
            return null;
        }
    }

    public static int getCellCount(List cellInfoList, boolean locationPermitted) {
        // The permission is checked first, so -16384 wins even when a list was given. A null list
        // gives -32768 and an empty one gives 0.
        if (!locationPermitted) {
            return -16384;
        }
        return cellInfoList == null ? -32768 : cellInfoList.size();
    }

    /** The registered cells besides the serving one. */
    public static ArrayList getSecondaryCells(Context context, int networkSubtype, TelephonyManager telephonyManager, List cellInfoList) {
        ArrayList cells = new ArrayList();
        if (cellInfoList == null) {
            return cells;
        }
        // The first registered cell in list order is taken as the serving cell and skipped, and
        // unregistered cells are skipped too. For registered A, unregistered B, registered C and
        // registered D, the result is C and D.
        boolean servingSeen = false;
        for (Object item : cellInfoList) {
            CellInfo cellInfo = (CellInfo) item;
            if (!cellInfo.isRegistered()) {
                continue;
            }
            if (!servingSeen) {
                servingSeen = true;
                continue;
            }
            cells.add(cellInfo);
        }
        return cells;
    }

    /** The unregistered cells heard, as a JSON array of their descriptions. */
    public static String getNeighbourCells(Context context, ConnectionType connectionType) {
        // A null list, from a missing manager or permission or a failed read, gives "[]".
        // Otherwise each unregistered cell is described by its toString.
        List cellInfoList = getAllCellInfo(context, telephonyManager());
        if (cellInfoList == null) {
            return "[]";
        }
        ArrayList<String> neighbours = new ArrayList<>();
        for (Object item : cellInfoList) {
            CellInfo cellInfo = (CellInfo) item;
            if (!cellInfo.isRegistered()) {
                neighbours.add(cellInfo.toString());
            }
        }
        return TUUtilityFunctions.listToString(neighbours);
    }

    /** The current service state; an empty state without phone-state permission. */
    public static CellularStateInfo getCellularStateInfo(Context context) {
        // A fresh, empty info is returned on every early exit, so callers never get null.
        CellularStateInfo info = new CellularStateInfo();
        TelephonyManager telephonyManager = telephonyManager();
        if (telephonyManager == null || !TUUtilityFunctions.hasPhoneStatePermission(context)) {
            return info;
        }
        try {
            ServiceState serviceState = telephonyManager.getServiceState();
            if (serviceState != null) {
                // The raw state and its numeric state are set together, and only when a state was
                // read.
                info.rawServiceState = serviceState;
                info.serviceState = serviceState.getState();
            }
        } catch (Exception e) {
            LogHelper.logException(TAG, e, "getCellularStateInfo");
        }
        return info;
    }

    /** The cell values of a test, from the serving cell of the list. */
    public static CellSnapshot buildCellSnapshot(Context context, ConnectionType connectionType, int networkSubtype,
                                                 TelephonyManager telephonyManager, List cellInfoList, CellularStateInfo state,
                                                 long connectionTime, long cellTime, long wifiTime) {
        CellSnapshot snapshot = new CellSnapshot();
        // Non-mobile connections get the snapshot with its default values.
        if (!TUUtilityFunctions.isMobileNetwork(connectionType)) {
            return snapshot;
        }
        snapshot.networkType = NetworkType.fromLegacyCode(networkSubtype).getValue();
        if (telephonyManager != null) {
            // mnc comes from the second part of splitOperator and mccPcMnc from the whole code.
            // "310260" gives mnc 260 and mccPcMnc 310260, while "23401" gives mnc 1, as parsing
            // drops the leading zero. A null code gives -32768 for both.
            String operator = telephonyManager.getNetworkOperator();
            String[] mccMnc = splitOperator(operator);
            snapshot.mnc = parseInt(mccMnc[1]);
            snapshot.mccPcMnc = parseInt(operator);
            String name = telephonyManager.getNetworkOperatorName();
            snapshot.carrierName = name == null || name.isEmpty() ? "-32768" : name;
        }
        if (cellInfoList != null) {
            for (Object item : cellInfoList) {
                CellInfo cellInfo = (CellInfo) item;
                // getCellSignalStrength needs API 30, so below it the loop sets nothing and the
                // signal fields keep their defaults. From API 30 the first registered cell
                // supplies dBm and ASU and ends the loop.
                if (cellInfo.isRegistered() && Build.VERSION.SDK_INT >= 30) {
                    CellSignalStrength strength = cellInfo.getCellSignalStrength();
                    snapshot.dbmPrimary = strength.getDbm();
                    snapshot.asuLevelPrimary = strength.getAsuLevel();
                    break;
                }
            }
        }
        return snapshot;
    }

    /**
     * Any failure, such as null, empty, non-digit or out-of-range text, gives -32768.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return -32768;
        }
    }

    /**
     * The cell record of a connection: identity and signal of the serving cell, and all cells as
     * a list.
     */
    public static CellMetrics buildCellRecord(List cellInfos, TelephonyManager telephonyManager, CellularStateInfo state,
                                              boolean locationPermitted, String mcc, String mnc, NetworkType networkType,
                                              int slotIndex, int activeSimCount) {
        CellMetrics metrics = new CellMetrics(mcc, mnc, networkType);
        // The generation is set before the permission check, so a record without cells still
        // carries it.
        metrics.networkType = NetworkGeneration.fromRadioTechnology(networkType);
        // Without location permission or a cell list, cellsJson keeps whatever value the
        // constructor gave it.
        if (!locationPermitted || cellInfos == null) {
            return metrics;
        }
        ArrayList<String> cells = new ArrayList<>();
        for (Object item : cellInfos) {
            // Every cell is written through String.valueOf, so a null entry appears as "null".
            cells.add(String.valueOf(item));
        }
        metrics.cellsJson = TUUtilityFunctions.listToString(cells);
        return metrics;
    }

    public static String getEquivalentHomePlmns2(Context context) {
        TelephonyManager telephonyManager = telephonyManager();
        // Needs API 31 and the phone-state permission; otherwise, and on any failure, the result
        // is "[]".
        if (telephonyManager == null || Build.VERSION.SDK_INT < 31 || !TUUtilityFunctions.hasPhoneStatePermission(context)) {
            return "[]";
        }
        try {
            return TUUtilityFunctions.listToString(new ArrayList<>(telephonyManager.getEquivalentHomePlmns()));
        } catch (Exception e) {
            return "[]";
        }
    }

    public static int getMobileDataAllowed(Context context, TelephonyManager telephonyManager) {
        // Below API 26 the check is not performed. A failing call is read as ERROR, so callers can
        // tell the two cases apart.
        if (telephonyManager == null || Build.VERSION.SDK_INT < 26) {
            return MobileDataStatus.NOT_PERFORMED.getValue();
        }
        try {
            return (telephonyManager.isDataEnabled() ? MobileDataStatus.ALLOWED : MobileDataStatus.NOT_ALLOWED).getValue();
        } catch (Exception e) {
            return MobileDataStatus.ERROR.getValue();
        }
    }

    /** Which of user, policy, carrier and thermal settings keep mobile data off (API 31+). */
    public static String getMobileDataDisabledReasons(Context context, TelephonyManager telephonyManager) {
        if (telephonyManager == null || Build.VERSION.SDK_INT < 31) {
            return "[]";
        }
        ArrayList<Integer> reasons = new ArrayList<>();
        int[] all = {TelephonyManager.DATA_ENABLED_REASON_USER, TelephonyManager.DATA_ENABLED_REASON_POLICY,
                TelephonyManager.DATA_ENABLED_REASON_CARRIER, TelephonyManager.DATA_ENABLED_REASON_THERMAL};
        // A reason is listed when data is not enabled for it, so with only the user switch off the
        // list holds the value of DATA_ENABLED_REASON_USER. A failure on any reason drops those
        // already found and gives "[]".
        for (int reason : all) {
            try {
                if (!telephonyManager.isDataEnabledForReason(reason)) {
                    reasons.add(reason);
                }
            } catch (Exception e) {
                return "[]";
            }
        }
        return TUUtilityFunctions.listToString(reasons);
    }

    /** The preferred network mode is not readable by apps: NOT_PERFORMED. */
    public static int getPreferredNetworkMode(Context context) {
        return NetworkModeStatus.NOT_PERFORMED.getValue();
    }

    public static int getMeteredState(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            // A missing manager gives ERROR and null capabilities give UNKNOWN. Otherwise the
            // network is NOT_METERED only when it has that capability, and METERED when it does
            // not.
            if (connectivityManager == null) {
                return MeteredState.ERROR.getValue();
            }
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities == null) {
                return MeteredState.UNKNOWN.getValue();
            }
            return (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                    ? MeteredState.NOT_METERED : MeteredState.METERED).getValue();
        } catch (Exception e) {
            return MeteredState.ERROR.getValue();
        }
    }
}
