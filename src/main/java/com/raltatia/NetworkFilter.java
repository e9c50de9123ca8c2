/*
 * Decides whether a network test may run now. isTestDue takes the time since the last run, which
 * getLastTestTime reads from preferences, and compares it with an interval from the config. That
 * interval depends on foreground state and, for throughput and video tests, on Wi-Fi versus
 * mobile, and it is scaled by the app standby bucket. shouldRunTest then chains that check with
 * the network-type, SSID or MCC-MNC, and location filters of a DynamicTestConfig. Test types
 * arrive as 1-based codes that TestTypeSwitchMap turns into switch labels, and all connection
 * state is read from AppContext.
 */
package com.raltatia;

import android.content.Context;
import android.os.Build;

import com.raltatia.sdk.framework.AppContext;

import java.util.ArrayList;

public final class NetworkFilter {
    /**
     * Each constant carries the integer that entries in a networkTypeFilter list are compared
     * against. UNKNOWN is -1, and matchesNetworkType maps Ethernet to WIFI's 0.
     */
    public enum NetworkType {
        UNKNOWN(-1),
        WIFI(0),
        CDMA(1),
        TDSCDMA(2),
        GSM(3),
        WCDMA(4),
        LTE(5),
        NR_SA(6),
        NR_NSA(7);

        private final int index;

        NetworkType(int i) {
            this.index = i;
        }

        public static int indexOf(NetworkType networkType) {
            return networkType.index;
        }
    }

    // Maps each test type's ordinal to its case label in getLastTestTime and isTestDue.
    public static final class TestTypeSwitchMap {
        /**
         * Six slots, indexed by code minus one. A slot that is never assigned keeps 0, which
         * matches no case label and falls to the default branch.
         */
        public static final int[] indices;

        static {
            int[] values = new int[6];
            System.arraycopy(IndexMap.VALUES, 0, values, 0, 6);
            indices = new int[6];
            // Each assignment has its own try, so a NoSuchFieldError leaves only that slot at 0
            // and the other slots still load.
            try {
                indices[IndexMap.ordinal(4)] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                indices[IndexMap.ordinal(2)] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                indices[IndexMap.ordinal(3)] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                indices[IndexMap.ordinal(5)] = 4;
            } catch (NoSuchFieldError e) {
            }
            try {
                indices[IndexMap.ordinal(6)] = 5;
            } catch (NoSuchFieldError e) {
            }
            try {
                indices[IndexMap.ordinal(1)] = 6;
            } catch (NoSuchFieldError e) {
            }
        }
    }

    /**
     * Returns the stored last-run time for a test code, or 0 when the code maps to label 3, label
     * 4 or no label, or when the server-response value is missing or cannot be parsed.
     */
    public static long getLastTestTime(int i, Context context) {
        int[] indices = TestTypeSwitchMap.indices;
        // A code of 0 raises NullPointerException, so callers must pass codes from 1 to 6.
        if (i == 0) {
            throw null;
        }
        switch (indices[i - 1]) {
            case 1:
                return SdkPreferences.getPrefLong(context, "last_qostest_conn");
            case 2: {
                // This timestamp is stored as a string. A null value skips parsing, and a
                // non-numeric one is logged; both break out to the final return of 0.
                String prefString = SdkPreferences.getPrefString(context, null, "TTQoS: LAST_SERVER_RESPONSE_TEST_TIME");
                if (prefString != null) {
                    try {
                        return Long.parseLong(prefString);
                    } catch (Exception e) {
                        AppLog.logException("TNAT_SDK_NetworkFilter", "Error retrieving last SR test time: ".concat(prefString), e);
                    }
                }
                break;
            }
            case 5:
                return SdkPreferences.getPrefLong(context, "last_vtest_c_time");
            case 6:
                // Label 6 reads from PreferenceStore, not SdkPreferences.
                return PreferenceStore.getLong(context, "passiveTestCounter");
            default:
                break;
        }
        return 0L;
    }

    /**
     * A test is due when j minus its last-run time is at least the scaled interval. For example, a
     * last run at 1000 and an interval of 60000 make the test due from j = 61000 on, because 61000
     * - 1000 >= 60000.
     */
    public static boolean isTestDue(Context context, int i, long j) {
        int[] indices = TestTypeSwitchMap.indices;
        if (i == 0) {
            throw null;
        }
        switch (indices[i - 1]) {
            case 1: {
                // The foreground delta applies only when appState equals FOREGROUND's value; every
                // other state uses the background delta.
                long jApplyQuotaScale = DataQuota.applyQuotaScale(AppForegroundState.appState == AppState.FOREGROUND.getValue() ? AppContext.getConfig().foregroundConnectivityQoSTestDelta : AppContext.getConfig().connectivityQoSTestDelta, AppContext.appStandbyBucket);
                return j - getLastTestTime(4, context) >= jApplyQuotaScale;
            }
            case 2: {
                long jApplyQuotaScale = DataQuota.applyQuotaScale(AppForegroundState.appState == AppState.FOREGROUND.getValue() ? AppContext.getConfig().foregroundMinResponseTestDelta : AppContext.getConfig().minResponseTestDelta, AppContext.appStandbyBucket);
                return j - getLastTestTime(2, context) >= jApplyQuotaScale;
            }
            case 3: {
                long interval;
                String str;
                // Wi-Fi and mobile use separate intervals and timestamp keys. Any other connection
                // type, Ethernet included, is never due.
                if (TUUtilityFunctions.isWifiNetwork(AppContext.connectionType)) {
                    interval = AppForegroundState.appState == AppState.FOREGROUND.getValue() ? AppContext.getConfig().foregroundMinWifiThroughputTestDelta : AppContext.getConfig().minWifiThroughputTestDelta;
                    str = "last_qos_test_1";
                } else {
                    if (!TUUtilityFunctions.isMobileNetwork(AppContext.connectionType)) {
                        return false;
                    }
                    interval = AppForegroundState.appState == AppState.FOREGROUND.getValue() ? AppContext.getConfig().foregroundMinCellularThroughputTestDelta : AppContext.getConfig().minCellularThroughputTestDelta;
                    str = "last_qos_test_2";
                }
                long jApplyQuotaScale = DataQuota.applyQuotaScale(interval, AppContext.appStandbyBucket);
                long prefLong = SdkPreferences.getPrefLong(context, str);
                // When neither the new key nor the legacy string holds a value, prefLong stays 0,
                // so j - 0 >= interval makes a test that has never run due at once.
                if (prefLong == 0L) {
                    // Fall back to the legacy throughput test timestamp and migrate it.
                    String prefString = SdkPreferences.getPrefString(context, null, "TTQoS: LAST_THROUGHPUT_TEST_TIME");
                    if (prefString != null) {
                        prefLong = Long.parseLong(prefString);
                        SdkPreferences.setPrefLong(context, str, prefLong);
                    }
                }
                return j - prefLong >= jApplyQuotaScale;
            }
            case 4: {
                long interval;
                String str;
                if (TUUtilityFunctions.isWifiNetwork(AppContext.connectionType)) {
                    interval = AppForegroundState.appState == AppState.FOREGROUND.getValue() ? AppContext.getConfig().foregroundMinVideoWifiTestDelta : AppContext.getConfig().minVideoWifiTestDelta;
                    str = "last_vtest_wifi";
                } else {
                    if (!TUUtilityFunctions.isMobileNetwork(AppContext.connectionType)) {
                        return false;
                    }
                    interval = AppForegroundState.appState == AppState.FOREGROUND.getValue() ? AppContext.getConfig().foregroundMinVideoCellularTestDelta : AppContext.getConfig().minVideoCellularTestDelta;
                    str = "last_vtest_cell";
                }
                long jApplyQuotaScale = DataQuota.applyQuotaScale(interval, AppContext.appStandbyBucket);
                return j - SdkPreferences.getPrefLong(context, str) >= jApplyQuotaScale;
            }
            case 5: {
                long jApplyQuotaScale = DataQuota.applyQuotaScale(AppForegroundState.appState == AppState.FOREGROUND.getValue() ? AppContext.getConfig().foregroundConnectivityVideoTestDelta : AppContext.getConfig().connectivityVideoTestDelta, AppContext.appStandbyBucket);
                return j - getLastTestTime(6, context) >= jApplyQuotaScale;
            }
            default:
                return false;
        }
    }

    /**
     * The checks run in order and stop at the first false, so the filters are read only when the
     * code-2 timing check passes.
     */
    public static boolean shouldRunTest(DynamicTestConfig dynamicTestConfig, Context context, long j) {
        return isTestDue(context, 2, j) && matchesNetworkType(dynamicTestConfig.networkTypeFilter, AppContext.connectionType, AppContext.networkSubtype) && matchesSsidOrMccmnc(dynamicTestConfig.mccTestFilter, dynamicTestConfig.mccMncTestFilter, dynamicTestConfig.ssidTestFilter) && TUUtilityFunctions.isCurrentLocationInRange(dynamicTestConfig.locationFilter, true);
    }

    /**
     * The lists are, in order, MCC codes, MCC-MNC codes and SSIDs. On Wi-Fi only the SSID list
     * counts, and a null or empty list allows any network. On mobile, an empty list means that
     * filter is not set. If both are set, matching either one passes; if one is set, it alone
     * decides; if neither is set, the network passes. Ethernet always passes, and every other type
     * fails.
     */
    public static boolean matchesSsidOrMccmnc(ArrayList<String> arrayList, ArrayList<String> arrayList2, ArrayList<String> arrayList3) {
        try {
            ConnectionType connectionType = AppContext.connectionType;
            if (TUUtilityFunctions.isWifiNetwork(connectionType)) {
                if (arrayList3 != null && !arrayList3.isEmpty()) {
                    // The SSID is lowercased before the lookup, so filter entries must be
                    // lowercase to match.
                    return arrayList3.contains(AppContext.ssid.toLowerCase());
                }
                return true;
            }
            if (TUUtilityFunctions.isMobileNetwork(connectionType)) {
                boolean z = !arrayList.isEmpty();
                boolean z2 = !arrayList2.isEmpty();
                if (z && z2) {
                    // The MCC is the part of mccMnc before the first '|'. For example, "310|260"
                    // gives "310", which is looked up in the MCC list, while the whole "310|260"
                    // is looked up in the MCC-MNC list.
                    if (!arrayList.contains(AppContext.mccMnc.split("\\|")[0])) {
                        if (!arrayList2.contains(AppContext.mccMnc)) {
                            return false;
                        }
                    }
                    return true;
                }
                if (!z && z2) {
                    return arrayList2.contains(AppContext.mccMnc);
                }
                // Reached only when the MCC-MNC list is empty. With no MCC list the network
                // passes; otherwise the MCC must be in that list, or control falls through to
                // return false.
                if (!z || arrayList.contains(AppContext.mccMnc.split("\\|")[0])) {
                    return true;
                }
            } else if (ConnectionType.ETHERNET == connectionType) {
                return true;
            }
            return false;
        } catch (Exception e) {
            AppLog.logException("TNAT_SDK_NetworkFilter", "Error during network ssid/mccmnc filtering.", e);
            return false;
        }
    }

    /**
     * An empty filter allows every network. Otherwise the connection is reduced to one
     * NetworkType, and the filter must contain that type's index. Non-mobile, non-Wi-Fi,
     * non-Ethernet connections and unmapped generations stay UNKNOWN, which matches only a filter
     * entry of -1.
     */
    public static boolean matchesNetworkType(ArrayList<Integer> arrayList, ConnectionType connectionType, int networkSubtype) {
        if (arrayList.size() == 0) {
            return true;
        }
        NetworkType networkType2 = NetworkType.UNKNOWN;
        if (TUUtilityFunctions.isWifiNetwork(connectionType) || ConnectionType.ETHERNET == connectionType) {
            networkType2 = NetworkType.WIFI;
        } else if (TUUtilityFunctions.isMobileNetwork(connectionType)) {
            NetworkGeneration generation = NetworkGeneration.fromRadioTechnology(com.raltatia.NetworkType.fromLegacyCode(networkSubtype));
            switch (generation) {
                case CDMA:
                    networkType2 = NetworkType.CDMA;
                    break;
                case TD_SCDMA:
                    networkType2 = NetworkType.TDSCDMA;
                    break;
                case _2G:
                    networkType2 = NetworkType.GSM;
                    break;
                case _3G:
                    networkType2 = NetworkType.WCDMA;
                    break;
                case _4G:
                    networkType2 = NetworkType.LTE;
                    // On API levels above 27, an LTE connection with NR reported connected counts
                    // as NR_NSA. For example, a filter of [5] rejects it and a filter of [7]
                    // accepts it.
                    if (Build.VERSION.SDK_INT > 27 && ConnectionInformation2.getCellularStateInfo(AppContext.context).isNrConnected()) {
                        networkType2 = NetworkType.NR_NSA;
                    }
                    break;
                case _5G:
                    // 5G subtypes FIVEG_LTE and FIVEG_UNKNOWN count as non-standalone; every other
                    // 5G subtype counts as standalone.
                    networkType2 = (networkSubtype == NetworkSubtype.FIVEG_LTE || networkSubtype == NetworkSubtype.FIVEG_UNKNOWN) ? NetworkType.NR_NSA : NetworkType.NR_SA;
                    break;
                default:
                    break;
            }
        }
        for (Integer integer : arrayList) {
            if (integer.intValue() == NetworkType.indexOf(networkType2)) {
                return true;
            }
        }
        return false;
    }
}
