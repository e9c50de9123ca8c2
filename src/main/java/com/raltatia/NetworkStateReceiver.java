/*
 * Tracks the Wi-Fi connection handshake and the last reported connection in static fields shared
 * across the process, fed by one BroadcastReceiver that register installs. onReceive dispatches
 * three system actions: supplicant state changes go to handleWifiState, which timestamps
 * association, authentication and IP acquisition; Wi-Fi network state goes to handleNetworkState;
 * connectivity changes build a QosRecord through createQosRecord. Each path that produces a record
 * passes it to updateConnection. Under LOCK, updateConnection compares the record with the cached
 * last type and identifiers and, only when something changed, broadcasts it through
 * broadcastRecord and sometimes reports it onward. resetTimings clears the handshake state once a
 * record has taken its durations.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

public final class NetworkStateReceiver {

    /**
     * Handshake progress flags; handleWifiState and handleNetworkState set them, and resetTimings
     * clears them all.
     */
    public static boolean obtainingIpAddress;
    public static boolean authenticating;
    public static boolean connecting;
    public static boolean connected;
    public static boolean supplicantCompleted;
    /**
     * Handshake timestamps and durations in milliseconds; -32768 is the start and reset value, and
     * the code checks for it before subtracting, so a missing start time never turns into a
     * duration.
     */
    public static long connectingTime = -32768;
    public static long authenticatingTime = -32768;
    public static long obtainingIpTime = -32768;
    public static long authenticationDuration = -32768;
    public static long ipAcquisitionDuration = -32768;
    /**
     * Holds the bssid of the last accepted Wi-Fi record, so a repeat from the same access point is
     * dropped; mobile and other types set it to "".
     */
    public static String lastNetworkIdentifier = "-16384";
    /**
     * Passed on to ConnectionInformation2.reportConnectionChange; only the first register call
     * sets it.
     */
    public static boolean reportFlag = false;
    /**
     * In setMobileState order, these cache the last accepted record's resultType, cellId,
     * locationAreaCode, physicalCellId, rssi, bitErrorRate, rsrq, rsrp, channelQuality and
     * mobileDataState; updateConnection compares all ten to drop repeated mobile records.
     */
    public static int lastExtra29 = -32768;
    public static int lastExtra22 = -32768;
    public static long lastExtra23 = -32768;
    public static int lastExtra27 = -32768;
    public static int lastExtra18 = -32768;
    public static int lastExtra33 = -32768;
    public static int lastExtra17 = -32768;
    public static int lastExtra26 = -32768;
    public static int lastExtra19 = -32768;
    public static int lastExtra38 = -32768;
    /**
     * The timestamp of the last record that passed updateConnection's change check.
     */
    public static long lastUpdateTime = -32768;
    /**
     * Stays UNKNOWN until the first record arrives; while it is UNKNOWN, the handshake paths
     * replace both durations with -16384.
     */
    public static ConnectionType lastConnectionType = ConnectionType.UNKNOWN;
    /**
     * Guards register, so the receiver is installed once.
     */
    public static boolean registered = false;

    /**
     * The newest connection's signal values as insertConnectionInfo caches them; AutomatedCollection
     * resets them to -32768 when it unregisters this receiver.
     */
    public static ConnectionType connectionType = ConnectionType.UNKNOWN;
    public static String operatorCode = "-16384";
    public static int networkType = -32768;
    public static long cellUpdateTime = -32768;
    public static int signalStrength = -32768;
    public static int rsrp = -32768;
    public static int rsrq = -32768;
    public static int sinr = -32768;
    public static int rssnr = -32768;
    public static int cqi = -32768;
    public static int timingAdvance = -32768;
    public static int bandwidth = -32768;
    public static int arfcn = -32768;

    /**
     * Only overwrites the cached signal fields; nothing is notified here and connectionType is
     * left alone, so notifyListeners reports whatever connectionType already holds.
     */
    public static void updateSignalValues(int networkType, long updateTime, int signalStrength, int rsrp, int rsrq, int sinr,
                                          int rssnr, int cqi, int timingAdvance, int bandwidth) {
        NetworkStateReceiver.networkType = networkType;
        NetworkStateReceiver.cellUpdateTime = updateTime;
        NetworkStateReceiver.signalStrength = signalStrength;
        NetworkStateReceiver.rsrp = rsrp;
        NetworkStateReceiver.rsrq = rsrq;
        NetworkStateReceiver.sinr = sinr;
        NetworkStateReceiver.rssnr = rssnr;
        NetworkStateReceiver.cqi = cqi;
        NetworkStateReceiver.timingAdvance = timingAdvance;
        NetworkStateReceiver.bandwidth = bandwidth;
    }

    /** Tells the network stats hook (if one is set) of the newly cached connection. */
    public static void notifyListeners() {
        // The listener is read once into a local, so the null check and the call use the same
        // reference.
        com.raltatia.sdk.framework.NetworkStatsReporter.Listener listener = com.raltatia.sdk.framework.NetworkStatsReporter.listener;
        if (listener != null) {
            listener.onNetworkTypeChanged(NetworkType.fromRepresentation(networkType), connectionType.getValue(), false);
        }
    }

    /**
     * The system actions enter here; any Exception from the handlers below is caught and logged
     * instead of escaping onReceive.
     */
    public static final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            ConnectionType connectionType;
            try {
                String action = intent.getAction();
                long currentTimeMillis = System.currentTimeMillis();
                // Switches on the action's hash, then confirms with equals, so a different action
                // with the same hash still falls out through a return.
                switch (action.hashCode()) {
                    case -1172645946:
                        if (!action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                            return;
                        }
                        NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                        if (networkInfo == null) {
                            return;
                        }
                        // The record is built from the current connection type, not from the
                        // intent's NetworkInfo, which is used only for its type and state.
                        QosRecord record = NetworkStateReceiver.createQosRecord(context, currentTimeMillis, ConnectionInformation2.getConnectionType(context));
                        // Type 1 is Android's Wi-Fi network type; on a Wi-Fi record the durations
                        // are filled in only when the handshake reached connected, and otherwise
                        // the whole broadcast is ignored.
                        if (TUUtilityFunctions.isWifiNetwork(record.status) && networkInfo.getType() == 1) {
                            if (!NetworkStateReceiver.connected) {
                                return;
                            }
                            TTQoSTestSize configHolder2 = Constants3.defaultConfig;
                            // Fills the IP duration only if no earlier path did; for example,
                            // obtainingIpTime 1000 and now 1450 give 450.
                            if (NetworkStateReceiver.ipAcquisitionDuration == -32768 || NetworkStateReceiver.ipAcquisitionDuration == 0) {
                                NetworkStateReceiver.ipAcquisitionDuration = NetworkStateReceiver.obtainingIpTime != -32768 ? currentTimeMillis - NetworkStateReceiver.obtainingIpTime : -32768L;
                            }
                            // With no earlier connection, or when location access is not usable,
                            // both durations become -16384 instead of measured values.
                            if (NetworkStateReceiver.lastConnectionType == ConnectionType.UNKNOWN || !TUUtilityFunctions.locationAccessUsable) {
                                long j = -16384;
                                NetworkStateReceiver.authenticationDuration = j;
                                NetworkStateReceiver.ipAcquisitionDuration = j;
                            }
                            // The record's endTimestamp carries the authentication duration and
                            // its startTimestamp the IP-acquisition duration; broadcastRecord
                            // sends them under the same field names.
                            record.endTimestamp = NetworkStateReceiver.authenticationDuration;
                            record.startTimestamp = NetworkStateReceiver.ipAcquisitionDuration;
                            // Clears the timings so each handshake's durations go into one record
                            // only.
                            NetworkStateReceiver.resetTimings();
                        }
                        // Updates for a CONNECTED network, or when the record's status is call
                        // service only (roaming or not), NONE or NO_SERVICE, so losing data
                        // service is still reported; other states are dropped.
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED || ((connectionType = record.status) == ConnectionType.CALL_SERVICE_ONLY || connectionType == ConnectionType.NONE || connectionType == ConnectionType.CALL_SERVICE_ONLY_ROAMING || connectionType == ConnectionType.NO_SERVICE)) {
                            NetworkStateReceiver.updateConnection(context, record);
                            return;
                        }
                        return;
                    case -343630553:
                        if (!action.equals("android.net.wifi.STATE_CHANGE")) {
                            return;
                        }
                        NetworkInfo networkInfo2 = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                        if (networkInfo2 == null) {
                            return;
                        }
                        NetworkStateReceiver.handleNetworkState(context, networkInfo2.getState(), currentTimeMillis);
                        return;
                    case 233521600:
                        if (!action.equals("android.net.wifi.supplicant.STATE_CHANGE")) {
                            return;
                        }
                        SupplicantState supplicantState = (SupplicantState) intent.getParcelableExtra("newState");
                        // The supplicant state is mapped to a DetailedState, and handleWifiState
                        // branches on both.
                        NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(supplicantState);
                        NetworkStateReceiver.handleWifiState(context, detailedState, supplicantState, currentTimeMillis);
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
                int i = LogLevel.ERROR.high;
                ExceptionLogger.logError(e, StringBuilderFactory.create("Error in conn receiver: "), i, "TUConnectivityReceiver", e);
            }
        }
    };

    /**
     * Serializes updateConnection, which reads and writes the last* fields; the handshake methods
     * run outside this lock.
     */
    public static final Object LOCK = new Object();

    /**
     * Looks up the telephony manager, or null when TelephonyException is thrown, stores it in the
     * preferences manager, then builds a record by type: Wi-Fi types get Wi-Fi info, marked
     * UNKNOWN if hasWifiInfoAccess is false; the four mobile and call-service types get cell info;
     * everything else gets a plain ConnectionInformation.
     */
    public static QosRecord createQosRecord(Context context, long j, ConnectionType connectionType) {
        TelephonyManager manager = null;
        try {
            manager = TelephonyProvider.getInstance().getTelephonyManager();
        } catch (TelephonyException ignored) {
        }
        // Runs before any record is built, even when manager is null.
        SdkPreferences.getManager(context).setTelephonyManager(manager);
        if (TUUtilityFunctions.isWifiNetwork(connectionType)) {
            return new QosRecord(ConnectionInformation2.hasWifiInfoAccess(context, false) ? new WifiConnectionInfo(context, j, connectionType) : new WifiConnectionInfo(context, j, ConnectionType.UNKNOWN));
        } else if (connectionType == ConnectionType.MOBILE || connectionType == ConnectionType.CALL_SERVICE_ONLY || connectionType == ConnectionType.MOBILE_ROAMING || connectionType == ConnectionType.CALL_SERVICE_ONLY_ROAMING) {
            return new QosRecord(new CellConnectionInfo(context, j, connectionType));
        } else {
            return connectionType == ConnectionType.ETHERNET ? new QosRecord(new ConnectionInformation(j, connectionType, true)) : new QosRecord(new ConnectionInformation(j, connectionType, true));
        }
    }

    /**
     * Argument order matters: updateConnection passes the record fields in this exact order and
     * later compares each cache field against the same record field.
     */
    public static void setMobileState(int extra29, long extra23, int extra22, int extra27, int extra18, int extra33, int extra17, int extra26, int extra19, int extra38) {
        lastExtra29 = extra29;
        lastExtra23 = extra23;
        lastExtra22 = extra22;
        lastExtra27 = extra27;
        lastExtra18 = extra18;
        lastExtra33 = extra33;
        lastExtra17 = extra17;
        lastExtra26 = extra26;
        lastExtra19 = extra19;
        lastExtra38 = extra38;
    }

    /**
     * Sends the record as a local broadcast with action "tusdk_7", one extra per field under fixed
     * keys; receivers read by these keys, so a key can't change on this side alone.
     */
    public static void broadcastRecord(Context context, QosRecord updatedRecord) {
        LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(context);
        Intent intent = new Intent();
        intent.setAction("tusdk_7");
        intent.putExtra("tusdk_8", updatedRecord.status.getValue());
        intent.putExtra("tusdk_16", updatedRecord.endTimestamp);
        intent.putExtra("tusdk_17", updatedRecord.rsrq);
        intent.putExtra("tusdk_20", updatedRecord.bssid);
        intent.putExtra("tusdk_23", updatedRecord.cellId);
        intent.putExtra("tusdk_21", updatedRecord.startTimestamp);
        intent.putExtra("tusdk_22", updatedRecord.locationAreaCode);
        intent.putExtra("tusdk_24", updatedRecord.mnc);
        intent.putExtra("tusdk_25", updatedRecord.mcc);
        intent.putExtra("tusdk_26", updatedRecord.rsrp);
        intent.putExtra("tusdk_27", updatedRecord.physicalCellId);
        intent.putExtra("tusdk_32", updatedRecord.networkId);
        intent.putExtra("tusdk_28", updatedRecord.ssid);
        intent.putExtra("tusdk_29", updatedRecord.resultType);
        intent.putExtra("tusdk_30", updatedRecord.timezoneOffsetSeconds);
        intent.putExtra("tusdk_31", updatedRecord.frequency);
        intent.putExtra("tusdk_9", updatedRecord.timestamp);
        intent.putExtra("tusdk_18", updatedRecord.rssi);
        intent.putExtra("tusdk_19", updatedRecord.channelQuality);
        intent.putExtra("tusdk_33", updatedRecord.bitErrorRate);
        intent.putExtra("tusdk_34", updatedRecord.networkGeneration);
        intent.putExtra("tusdk_35", updatedRecord.primaryCellInfo);
        intent.putExtra("tusdk_36", updatedRecord.secondaryCellInfo);
        intent.putExtra("tusdk_37", updatedRecord.channelWidth);
        intent.putExtra("tusdk_38", updatedRecord.mobileDataState);
        intent.putExtra("tusdk_51", updatedRecord.cellInfoList);
        intent.putExtra("tusdk_52", updatedRecord.neighborCellList);
        intent.putExtra("tusdk_50", updatedRecord.wifiStandard);
        intent.putExtra("tusdk_53", updatedRecord.neighborCells);
        intent.putExtra("tusdk_54", updatedRecord.provisionerName);
        intent.putExtra("tusdk_55", updatedRecord.capabilities);
        intent.putExtra("tusdk_56", updatedRecord.permissionStatus);
        intent.putExtra("tusdk_57", updatedRecord.cellInfoJson);
        intent.putExtra("tusdk_58", updatedRecord.securityType);
        intent.putExtra("tusdk_59", updatedRecord.cellCount);
        intent.putExtra("tusdk_60", updatedRecord.signalLevel);
        intent.putExtra("tusdk_61", updatedRecord.networkTypes);
        intent.putExtra("tusdk_62", updatedRecord.carrierStatus);
        broadcaster.sendBroadcast(intent);
    }

    /**
     * Disconnects clear both flags and mark the IP duration -16384; a CONNECTED state counts only
     * if CONNECTING or a completed supplicant was seen before, and otherwise both flags are
     * cleared.
     */
    public static void handleNetworkState(Context context, NetworkInfo.State state, long j) {
        if (state == NetworkInfo.State.DISCONNECTING || state == NetworkInfo.State.DISCONNECTED) {
            LogHelper.logIfEnabled(LogLevel.DEBUG.low, "TUConnectivityReceiver", "NetworkInfo.State.CONNECTING: ", null);
            connected = false;
            connecting = false;
            TTQoSTestSize configHolder2 = Constants3.defaultConfig;
            ipAcquisitionDuration = -16384;
        }
        if (state == NetworkInfo.State.CONNECTING) {
            LogHelper.logIfEnabled(LogLevel.DEBUG.low, "TUConnectivityReceiver", "NetworkInfo.State.CONNECTING: ", null);
            connecting = true;
        }
        if (state == NetworkInfo.State.CONNECTED) {
            LogHelper.logIfEnabled(LogLevel.DEBUG.low, "TUConnectivityReceiver", "NetworkInfo.State.CONNECTED: ", null);
            // Accepts CONNECTED when this method saw CONNECTING earlier or handleWifiState saw
            // SupplicantState.COMPLETED.
            if (connecting || supplicantCompleted) {
                connected = true;
                if (lastConnectionType == ConnectionType.UNKNOWN) {
                    TTQoSTestSize configHolder2 = Constants3.defaultConfig;
                    long j2 = -16384;
                    authenticationDuration = j2;
                    ipAcquisitionDuration = j2;
                } else {
                    TTQoSTestSize configHolder22 = Constants3.defaultConfig;
                    // For example, obtainingIpTime 2000 and j 2600 give 600; with no IP timestamp
                    // the value stays -32768.
                    ipAcquisitionDuration = obtainingIpTime != -32768 ? j - obtainingIpTime : -32768L;
                }
                ConnectionType currentType = ConnectionInformation2.getConnectionType(context);
                // Only Wi-Fi builds a record here; other types set connected and return, and their
                // update comes through the connectivity action.
                if (TUUtilityFunctions.isWifiNetwork(currentType)) {
                    QosRecord record = createQosRecord(context, j, currentType);
                    // Read once so both durations follow the same location-access check.
                    boolean z = TUUtilityFunctions.locationAccessUsable;
                    record.endTimestamp = z ? authenticationDuration : -16384L;
                    record.startTimestamp = z ? ipAcquisitionDuration : -16384L;
                    NetworkStateReceiver.resetTimings();
                    updateConnection(context, record);
                    return;
                }
                return;
            }
            connected = false;
            connecting = false;
        }
    }

    /**
     * Walks the supplicant handshake: association and disconnect reset the timings, ASSOCIATED
     * stamps connectingTime, the first AUTHENTICATING and the first OBTAINING_IPADDR stamp their
     * times, and COMPLETED can finish the record when handleNetworkState has not seen CONNECTING.
     */
    public static void handleWifiState(Context context, NetworkInfo.DetailedState detailedState, SupplicantState supplicantState, long j) {
        // The first two checks stand alone; the ASSOCIATED check below starts the else-if chain.
        if (detailedState == NetworkInfo.DetailedState.CONNECTING && supplicantState == SupplicantState.ASSOCIATING) {
            NetworkStateReceiver.resetTimings();
        }
        if (detailedState == NetworkInfo.DetailedState.DISCONNECTED && supplicantState == SupplicantState.DISCONNECTED) {
            NetworkStateReceiver.resetTimings();
        }
        if (detailedState == NetworkInfo.DetailedState.CONNECTING && supplicantState == SupplicantState.ASSOCIATED) {
            NetworkStateReceiver.resetTimings();
            connectingTime = j;
            authenticating = false;
            LogHelper.logIfEnabled(LogLevel.DEBUG.low, "TUConnectivityReceiver", "CONNECTING: " + j, null);
        } else if (detailedState == NetworkInfo.DetailedState.AUTHENTICATING) {
            // The flag keeps the earliest timestamp when AUTHENTICATING repeats; ASSOCIATED and
            // OBTAINING_IPADDR clear it.
            if (!authenticating) {
                authenticatingTime = j;
                authenticating = true;
                LogHelper.logIfEnabled(LogLevel.DEBUG.low, "TUConnectivityReceiver", "AUTHENTICATING: " + j, null);
            }
        } else if (detailedState == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
            authenticating = false;
            if (!obtainingIpAddress) {
                obtainingIpAddress = true;
                obtainingIpTime = j;
                LogHelper.logIfEnabled(LogLevel.DEBUG.low, "TUConnectivityReceiver", "OBTAINING IP ADDRESS: " + j, null);
                long j2 = authenticatingTime;
                TTQoSTestSize configHolder2 = Constants3.defaultConfig;
                // Measures from authentication if it was seen, else from association; for example,
                // connecting 1000, authenticating 1200 and obtaining an IP at 1500 give 300, and
                // without authentication 500.
                authenticationDuration = j2 != -32768 ? obtainingIpTime - authenticatingTime : connectingTime != -32768 ? obtainingIpTime - connectingTime : -32768L;
            }
        }
        if (supplicantState == SupplicantState.COMPLETED) {
            LogHelper.logIfEnabled(LogLevel.DEBUG.low, "TUConnectivityReceiver", "SupplicantState.COMPLETED: " + j, null);
            supplicantCompleted = true;
            // When CONNECTING was already seen, the record is left to handleNetworkState's
            // CONNECTED branch.
            if (!connecting) {
                if (lastConnectionType == ConnectionType.UNKNOWN) {
                    TTQoSTestSize configHolder2 = Constants3.defaultConfig;
                    long j3 = -16384;
                    authenticationDuration = j3;
                    ipAcquisitionDuration = j3;
                } else {
                    TTQoSTestSize configHolder22 = Constants3.defaultConfig;
                    ipAcquisitionDuration = obtainingIpTime != -32768 ? j - obtainingIpTime : -32768L;
                }
                if (TUUtilityFunctions.isWifiNetwork(ConnectionInformation2.getConnectionType(context))) {
                    QosRecord record = createQosRecord(context, j, ConnectionInformation2.getConnectionType(context));
                    boolean z = TUUtilityFunctions.locationAccessUsable;
                    record.endTimestamp = z ? authenticationDuration : -16384L;
                    record.startTimestamp = z ? ipAcquisitionDuration : -16384L;
                    NetworkStateReceiver.resetTimings();
                    updateConnection(context, record);
                }
            }
        }
    }

    /**
     * Only the first call installs the receiver; later calls change nothing, including reportFlag.
     * ReceiverHandler is initialized just before its instance is passed along with the filter.
     */
    public static void register(Context context, boolean reportFlag) {
        if (!registered) {
            NetworkStateReceiver.reportFlag = reportFlag;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.wifi.STATE_CHANGE");
            filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            ReceiverHandler.initialize();
            ReceiverHandler handler = ReceiverHandler.instance;
            TUUtilityFunctions.registerReceiverCompat(context, connectivityReceiver, filter, handler);
            registered = true;
        }
    }

    /**
     * Returns every timestamp and duration to -32768 and every handshake flag to false; it runs
     * after a record takes its durations and on association or disconnect.
     */
    public static void resetTimings() {
        TTQoSTestSize configHolder2 = Constants3.defaultConfig;
        connectingTime = -32768;
        authenticatingTime = -32768;
        authenticationDuration = -32768;
        obtainingIpTime = -32768;
        ipAcquisitionDuration = -32768;
        authenticating = false;
        connected = false;
        connecting = false;
        supplicantCompleted = false;
        obtainingIpAddress = false;
    }

    /**
     * Filters out repeats, then caches, broadcasts and sometimes reports the record. The first
     * record after UNKNOWN only sets lastConnectionType; if it is UNKNOWN too, nothing more
     * happens. The local previous still holds UNKNOWN, so that first record is never treated as a
     * repeat. Exceptions are logged, and synchronized releases LOCK on every exit.
     */
    public static void updateConnection(Context context, QosRecord record) {
        synchronized (LOCK) {
            try {
                ConnectionType type = record.status;
                ConnectionType previous = lastConnectionType;
                ConnectionType unknown = ConnectionType.UNKNOWN;
                if (previous == unknown) {
                    lastConnectionType = type;
                    if (type == unknown) {
                        return;
                    }
                }
                switch (type) {
                    // Reached only when the previous type was not UNKNOWN; the UNKNOWN case has no
                    // repeat check and is broadcast but not reported.
                    case UNKNOWN:
                        lastConnectionType = type;
                        lastNetworkIdentifier = record.bssid;
                        setMobileState(record.resultType, record.cellId, record.locationAreaCode, record.physicalCellId, record.rssi, record.bitErrorRate, record.rsrq, record.rsrp, record.channelQuality, record.mobileDataState);
                        broadcastRecord(context, record);
                        lastUpdateTime = record.timestamp;
                        return;
                    case WIFI:
                    case WIFI_ROAMING: {
                        String identifier = record.bssid;
                        // A Wi-Fi record repeats only with the same type and an equal bssid; a
                        // null cached identifier never matches.
                        if (previous == type) {
                            String lastIdentifier = lastNetworkIdentifier;
                            if (lastIdentifier != null && lastIdentifier.equals(identifier)) {
                                return;
                            }
                        }
                        lastConnectionType = type;
                        lastNetworkIdentifier = identifier;
                        TTQoSTestSize configHolder2 = Constants3.defaultConfig;
                        // Clears the mobile cache, so the next mobile record differs from it and
                        // gets through.
                        lastExtra29 = -32768;
                        lastExtra23 = -32768;
                        lastExtra22 = -32768;
                        lastExtra27 = -32768;
                        lastExtra18 = -32768;
                        lastExtra33 = -32768;
                        lastExtra17 = -32768;
                        lastExtra26 = -32768;
                        lastExtra19 = -32768;
                        lastExtra38 = -32768;
                        broadcastRecord(context, record);
                        long updateTime = lastUpdateTime = record.timestamp;
                        // The true flag marks this as a Wi-Fi report; the mobile path passes
                        // false.
                        ConnectionInformation2.reportConnectionChange(context, record, true, reportFlag, updateTime);
                        return;
                    }
                    case MOBILE:
                    case MOBILE_ROAMING:
                    case CALL_SERVICE_ONLY:
                    case CALL_SERVICE_ONLY_ROAMING:
                    case NO_SERVICE: {
                        int extra29 = record.resultType;
                        long extra23 = record.cellId;
                        int extra22 = record.locationAreaCode;
                        int extra27 = record.physicalCellId;
                        int extra18 = record.rssi;
                        int extra33 = record.bitErrorRate;
                        int extra17 = record.rsrq;
                        int extra26 = record.rsrp;
                        int extra19 = record.channelQuality;
                        int extra38 = record.mobileDataState;
                        // A mobile record repeats only if the type and all ten cached values
                        // match; one changed value, such as rsrp, lets it through.
                        if (previous == type && lastExtra23 == extra23 && lastExtra29 == extra29 && lastExtra22 == extra22 && lastExtra27 == extra27 && lastExtra26 == extra26 && lastExtra19 == extra19
                                && lastExtra18 == extra18 && lastExtra33 == extra33 && lastExtra17 == extra17 && lastExtra38 == extra38) {
                            return;
                        }
                        lastConnectionType = type;
                        setMobileState(extra29, extra23, extra22, extra27, extra18, extra33, extra17, extra26, extra19, extra38);
                        // Empties the Wi-Fi identifier after a mobile record.
                        lastNetworkIdentifier = "";
                        broadcastRecord(context, record);
                        lastUpdateTime = record.timestamp;
                        // Only types accepted by isMobileNetwork are reported onward; the
                        // others are just broadcast.
                        if (TUUtilityFunctions.isMobileNetwork(type)) {
                            ConnectionInformation2.reportConnectionChange(context, record, false, reportFlag, lastUpdateTime);
                        }
                        return;
                    }
                    default:
                        // For other types, only a change of type gets through.
                        if (previous == type) {
                            return;
                        }
                        lastConnectionType = type;
                        lastNetworkIdentifier = "";
                        broadcastRecord(context, record);
                        lastUpdateTime = record.timestamp;
                        return;
                }
            } catch (Exception e) {
                LogHelper.logIfEnabled(LogLevel.ERROR.high, "TUConnectivityReceiver",
                        "Error in conn receiver: check conn state: " + e.getMessage(), e);
            }
        }
    }
}
