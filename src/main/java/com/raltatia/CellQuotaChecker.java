/*
 * Estimates how many bytes a network test or video will use and charges that estimate against a
 * monthly quota kept by MonthlyQuotaStore. Each of the three static methods first sorts the
 * connection into cellular or Wi-Fi, returning false when it is neither. It then picks the
 * matching limit and store key from AppContext.getConfig(), calls resetMonthlyQuotaIfExpired, and
 * passes its byte estimate to tryConsumeQuota, whose answer it returns. checkTestQuota and
 * checkCellQuota share one store key and one reset key per network type, so they draw on the same
 * counter. checkVideoQuota uses separate video limits and keys.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.Context;

import com.raltatia.sdk.framework.AppContext;

/**
 * Holds only static methods and has no fields, so calls share state only through AppContext config
 * and MonthlyQuotaStore.
 */
public final class CellQuotaChecker {

    /**
     * Sizes one throughput test from the download and upload sizes of config, plus numberOfTargets
     * payloads and optional VPN overhead. addToUsage is passed straight to tryConsumeQuota, so
     * whether the estimate is recorded or only checked is decided there.
     */
    public static boolean checkTestQuota(Context context, TTQoSTestSize config, int numberOfTargets, int payloadLength, boolean addToUsage) {
        // Starts at wifiMultiplier and is replaced by cellMultiplier on cellular; its only use is
        // to shorten the ping count below.
        int overhead = AppContext.getConfig().wifiMultiplier;
        int onCellNetwork;
        // Cellular is tested before Wi-Fi, so when both report connected the cellular limit and
        // key apply.
        if (ConnectionInformation2.isCellularConnected(context)) {
            overhead = AppContext.getConfig().cellMultiplier;
            onCellNetwork = 1;
        } else if (ConnectionInformation2.isWifiConnected(context, AppContext.getConfig().ethernetAsWifiEnabled)) {
            onCellNetwork = 0;
        } else {
            // Neither cellular nor Wi-Fi means no quota check at all. Ethernet counts as Wi-Fi
            // only when ethernetAsWifiEnabled is set.
            return false;
        }
        long dataSize;
        long dataSizeCompression;
        // Each listed case reads sizes from the constant equal to config, so the result matches
        // config.getDownloadSize()/getUploadSize(). Any unlisted size falls to default with both
        // sizes zero, which leaves only the per-target and VPN terms in the estimate.
        switch (config) {
            case MICRO_TEST:
                TTQoSTestSize testType = TTQoSTestSize.MICRO_TEST;
                dataSize = testType.getDownloadSize();
                dataSizeCompression = testType.getUploadSize();
                break;
            case SMALL_TEST:
                TTQoSTestSize testType1 = TTQoSTestSize.SMALL_TEST;
                dataSize = testType1.getDownloadSize();
                dataSizeCompression = testType1.getUploadSize();
                break;
            case MEDIUM_TEST:
                TTQoSTestSize testType2 = TTQoSTestSize.MEDIUM_TEST;
                dataSize = testType2.getDownloadSize();
                dataSizeCompression = testType2.getUploadSize();
                break;
            case MEDIUM_LARGE_TEST:
                TTQoSTestSize testType3 = TTQoSTestSize.MEDIUM_LARGE_TEST;
                dataSize = testType3.getDownloadSize();
                dataSizeCompression = testType3.getUploadSize();
                break;
            case THREE_ONE:
                TTQoSTestSize testType4 = TTQoSTestSize.THREE_ONE;
                dataSize = testType4.getDownloadSize();
                dataSizeCompression = testType4.getUploadSize();
                break;
            case LARGE_TEST:
                TTQoSTestSize testType5 = TTQoSTestSize.LARGE_TEST;
                dataSize = testType5.getDownloadSize();
                dataSizeCompression = testType5.getUploadSize();
                break;
            case HUGE_TEST:
                TTQoSTestSize testType6 = TTQoSTestSize.HUGE_TEST;
                dataSize = testType6.getDownloadSize();
                dataSizeCompression = testType6.getUploadSize();
                break;
            case CONTINUOUS_TEST:
                TTQoSTestSize testType7 = TTQoSTestSize.CONTINUOUS_TEST;
                dataSize = testType7.getDownloadSize();
                dataSizeCompression = testType7.getUploadSize();
                break;
            case MASSIVE_TEST2010:
                TTQoSTestSize testType8 = TTQoSTestSize.MASSIVE_TEST2010;
                dataSize = testType8.getDownloadSize();
                dataSizeCompression = testType8.getUploadSize();
                break;
            case MASSIVE_TEST3015:
                TTQoSTestSize testType9 = TTQoSTestSize.MASSIVE_TEST3015;
                dataSize = testType9.getDownloadSize();
                dataSizeCompression = testType9.getUploadSize();
                break;
            case MASSIVE_TEST5025:
                TTQoSTestSize testType10 = TTQoSTestSize.MASSIVE_TEST5025;
                dataSize = testType10.getDownloadSize();
                dataSizeCompression = testType10.getUploadSize();
                break;
            case MASSIVE_TEST205:
                TTQoSTestSize testType11 = TTQoSTestSize.MASSIVE_TEST205;
                dataSize = testType11.getDownloadSize();
                dataSizeCompression = testType11.getUploadSize();
                break;
            case MASSIVE_TEST305:
                TTQoSTestSize testType12 = TTQoSTestSize.MASSIVE_TEST305;
                dataSize = testType12.getDownloadSize();
                dataSizeCompression = testType12.getUploadSize();
                break;
            case MASSIVE_TEST505:
                TTQoSTestSize testType13 = TTQoSTestSize.MASSIVE_TEST505;
                dataSize = testType13.getDownloadSize();
                dataSizeCompression = testType13.getUploadSize();
                break;
            case MASSIVE_TEST3010:
                TTQoSTestSize testType14 = TTQoSTestSize.MASSIVE_TEST3010;
                dataSize = testType14.getDownloadSize();
                dataSizeCompression = testType14.getUploadSize();
                break;
            case MASSIVE_TEST5010:
                TTQoSTestSize testType15 = TTQoSTestSize.MASSIVE_TEST5010;
                dataSize = testType15.getDownloadSize();
                dataSizeCompression = testType15.getUploadSize();
                break;
            case NR_NSA_TEST_10_1:
                TTQoSTestSize testType16 = TTQoSTestSize.NR_NSA_TEST_10_1;
                dataSize = testType16.getDownloadSize();
                dataSizeCompression = testType16.getUploadSize();
                break;
            case NR_NSA_TEST_20_1:
                TTQoSTestSize testType17 = TTQoSTestSize.NR_NSA_TEST_20_1;
                dataSize = testType17.getDownloadSize();
                dataSizeCompression = testType17.getUploadSize();
                break;
            case NR_NSA_TEST_30_1:
                TTQoSTestSize testType18 = TTQoSTestSize.NR_NSA_TEST_30_1;
                dataSize = testType18.getDownloadSize();
                dataSizeCompression = testType18.getUploadSize();
                break;
            case NR_NSA_TEST_50_1:
                TTQoSTestSize testType19 = TTQoSTestSize.NR_NSA_TEST_50_1;
                dataSize = testType19.getDownloadSize();
                dataSizeCompression = testType19.getUploadSize();
                break;
            case CONTINUOUS_TEST_100_50:
                TTQoSTestSize testType20 = TTQoSTestSize.CONTINUOUS_TEST_100_50;
                dataSize = testType20.getDownloadSize();
                dataSizeCompression = testType20.getUploadSize();
                break;
            case CONTINUOUS_TEST_1000_50:
                TTQoSTestSize testType21 = TTQoSTestSize.CONTINUOUS_TEST_1000_50;
                dataSize = testType21.getDownloadSize();
                dataSizeCompression = testType21.getUploadSize();
                break;
            case TWO_TWO:
                TTQoSTestSize testType22 = TTQoSTestSize.TWO_TWO;
                dataSize = testType22.getDownloadSize();
                dataSizeCompression = testType22.getUploadSize();
                break;
            case FIVE_TWO:
                TTQoSTestSize testType23 = TTQoSTestSize.FIVE_TWO;
                dataSize = testType23.getDownloadSize();
                dataSizeCompression = testType23.getUploadSize();
                break;
            case TEN_TWO:
                TTQoSTestSize testType24 = TTQoSTestSize.TEN_TWO;
                dataSize = testType24.getDownloadSize();
                dataSizeCompression = testType24.getUploadSize();
                break;
            case FIVE_FIVE:
                TTQoSTestSize testType25 = TTQoSTestSize.FIVE_FIVE;
                dataSize = testType25.getDownloadSize();
                dataSizeCompression = testType25.getUploadSize();
                break;
            case TEN_TEN:
                TTQoSTestSize testType26 = TTQoSTestSize.TEN_TEN;
                dataSize = testType26.getDownloadSize();
                dataSizeCompression = testType26.getUploadSize();
                break;
            default:
                dataSizeCompression = 0;
                dataSize = 0;
                break;
        }
        // Both values are already long; downSize and upSize are overwritten below with on-the-wire
        // totals that include segment overhead.
        long downSize = (long) dataSize;
        long upSize = (long) dataSizeCompression;
        boolean chargeVpnOverhead = AppContext.getConfig().chargeVpnOverhead;
        int intResponseSize = AppContext.getConfig().intResponseSize;
        int vpnOverheadSize = AppContext.getConfig().vpnOverheadSize;
        boolean secondaryVPN = AppContext.getConfig().secondaryVpn;
        int retransmissions = AppContext.getConfig().retransmissions;
        // Ping count is maxPing less (multiplier - 1); for example maxPing 10 with multiplier 3
        // gives 8, while a multiplier of 1 leaves maxPing unchanged.
        int pings = AppContext.getConfig().maxPing - (overhead - 1);
        Object lock = MonthlyQuotaStore.lock;
        // Cellular and Wi-Fi usage are kept under different store keys, each paired with its own
        // monthly limit on the next line.
        String storeKey = (onCellNetwork != 0) ? "CurrentMonthlyCellUsage" : "w_limit_0";
        long limiter = (onCellNetwork != 0) ? (long) AppContext.getConfig().monthlyCellularQuota : (long) AppContext.getConfig().monthlyWifiQuota;
        // Resetting before consuming lets the first check of a new period count against a fresh
        // total; the same reset key is used by checkCellQuota.
        MonthlyQuotaStore.resetMonthlyQuotaIfExpired(context, "MonthlyCellQuotaStartTime");
        // Each target costs its payload plus 28 fixed bytes (20 + 8); for example 3 targets with
        // 100-byte payloads add 3 * 128 = 384.
        long inboundPayloadSize = (long) numberOfTargets * (payloadLength + 20 + 8);
        long vpnBytes = 0L;
        long downSegment = 1500L;
        // Split each transfer into segments of at most 1500 bytes and add the per-segment overhead
        if (upSize != 0L) {
            // Segment size is the transfer size capped at 1500, so small uploads are treated as a
            // single segment of their own size.
            long upSegment = upSize > 1500L ? 1500L : upSize;
            // Segments are size / segment + 4, each charged 40 extra bytes. For example 4000 bytes
            // gives 4000 / 1500 = 2, then 6 * 1540 = 9240; 500 bytes gives 1 + 4 = 5, then 5 * 540
            // = 2700.
            upSize = (upSize / upSegment + 1L + 3L) * (upSegment + 20L + 20L);
        }
        // The zero checks also keep zero-size transfers out of the divisions below.
        if (downSize != 0L) {
            if (downSize <= 1500L) {
                downSegment = downSize;
            }
            // Same formula as the upload side; for example 1000 bytes gives 1000 / 1000 + 4 = 5
            // segments of 1040, total 5200.
            downSize = (downSize / downSegment + 1L + 3L) * (downSegment + 20L + 20L);
        }
        // With chargeVpnOverhead the response term is (v + 8) * r + (v + 28) * r. For example
        // vpnOverheadSize 40 and intResponseSize 2 give 96 + 136 = 232.
        long totalBytes = downSize + upSize + inboundPayloadSize
                + (chargeVpnOverhead ? (vpnOverheadSize + 8) * intResponseSize + (vpnOverheadSize + 20 + 8) * intResponseSize : 0L);
        // The per-ping VPN cost is added only when both VPN flags are set.
        if (chargeVpnOverhead && secondaryVPN) {
            // For example 8 pings, vpnOverheadSize 40 and 3 retransmissions give 8 * (144 + 204) =
            // 2784.
            vpnBytes = (long) pings * ((vpnOverheadSize + 8) * retransmissions + (vpnOverheadSize + 20 + 8) * retransmissions);
        }
        // The limit and key chosen above decide whether the sum is charged to the cellular or the
        // Wi-Fi counter.
        return MonthlyQuotaStore.tryConsumeQuota(context, vpnBytes + totalBytes, addToUsage, limiter, storeKey);
    }

    /**
     * Charges dimension exactly as given, with no segment or header estimate. testFail goes into
     * the same tryConsumeQuota slot that addToUsage fills in checkTestQuota.
     */
    public static boolean checkVideoQuota(Context context, long dimension, boolean testFail) {
        int onCellNetwork;
        if (ConnectionInformation2.isCellularConnected(context)) {
            onCellNetwork = 1;
        } else if (ConnectionInformation2.isWifiConnected(context, AppContext.getConfig().ethernetAsWifiEnabled)) {
            onCellNetwork = 0;
        } else {
            return false;
        }
        // Video has its own monthly limits, separate from the test limits.
        long limiter = (onCellNetwork != 0) ? (long) AppContext.getConfig().videoMonthlyCellularQuota : (long) AppContext.getConfig().videoMonthlyWifiQuota;
        String key = (onCellNetwork != 0) ? "CurrentMonthlyCellUsageVIDEO" : "w_limit_1";
        // A separate reset key lets the video period roll over independently of the test quota.
        MonthlyQuotaStore.resetMonthlyQuotaIfExpired(context, "MonthlyCellQuotaVidStartTime");
        return MonthlyQuotaStore.tryConsumeQuota(context, dimension, testFail, limiter, key);
    }

    /**
     * Charges only per-target probe bytes plus VPN overhead, with no download or upload sizes, and
     * always passes true to tryConsumeQuota.
     */
    public static boolean checkCellQuota(Context context, int numberOfTargets, int testStepSize) {
        int onCellNetwork;
        int multiplier = AppContext.getConfig().wifiMultiplier;
        if (ConnectionInformation2.isCellularConnected(context)) {
            onCellNetwork = 1;
            multiplier = AppContext.getConfig().cellMultiplier;
        } else if (ConnectionInformation2.isWifiConnected(context, AppContext.getConfig().ethernetAsWifiEnabled)) {
            onCellNetwork = 0;
        } else {
            return false;
        }
        boolean chargeVpnOverhead = AppContext.getConfig().chargeVpnOverhead;
        int intResponseSize = AppContext.getConfig().intResponseSize;
        int vpnOverheadSize = AppContext.getConfig().vpnOverheadSize;
        boolean secondaryVPN = AppContext.getConfig().secondaryVpn;
        int retransmissions = AppContext.getConfig().retransmissions;
        // Same ping count as checkTestQuota, computed with the multiplier for the active network
        // and widened to long.
        long pings = (long) (AppContext.getConfig().maxPing - (multiplier - 1));
        Object lock = MonthlyQuotaStore.lock;
        String storeKey = (onCellNetwork != 0) ? "CurrentMonthlyCellUsage" : "w_limit_0";
        long limiter = (onCellNetwork != 0) ? (long) AppContext.getConfig().monthlyCellularQuota : (long) AppContext.getConfig().monthlyWifiQuota;
        MonthlyQuotaStore.resetMonthlyQuotaIfExpired(context, "MonthlyCellQuotaStartTime");
        // Unlike checkTestQuota, the VPN response term is folded into this value; the total is the
        // same formula. For example 5 targets with step size 50 give 5 * 78 = 390 before VPN
        // bytes.
        long inboundPayloadSize = (long) numberOfTargets * (testStepSize + 20 + 8)
                + (chargeVpnOverhead ? (vpnOverheadSize + 8) * intResponseSize + (vpnOverheadSize + 20 + 8) * intResponseSize : 0L);
        long vpnBytes = 0L;
        if (chargeVpnOverhead && secondaryVPN) {
            // Same per-ping VPN cost as checkTestQuota, with the per-ping part computed as int
            // before multiplying by the long ping count.
            vpnBytes = (long) ((vpnOverheadSize + 8) * retransmissions + (vpnOverheadSize + 20 + 8) * retransmissions) * pings;
        }
        // The sum is charged to the same counter that checkTestQuota uses for this network type.
        return MonthlyQuotaStore.tryConsumeQuota(context, inboundPayloadSize + vpnBytes, true, limiter, storeKey);
    }
}
