/*
 * Decides whether a throughput test may run under a monthly data quota kept per configuration, and
 * can charge the test against it. checkAndConsumeQuota looks up the download and upload byte sizes
 * of the configured test size. It clears the stored usage when the tracking window began 30 or
 * more days ago, then inflates the sizes for per-packet overhead. Under LOCK it compares the
 * result with, and adds it to, the running total kept in QosPreferences under keys suffixed with
 * the config id. applyQuotaScale separately scales a byte count by one of two configured factors.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.Context;
import com.raltatia.sdk.framework.AppContext;

public final class DataQuota {
    /**
     * Guards the read-compare-write of the used-quota preference so two callers in this process
     * cannot both pass the check against the same stored total.
     */
    public static final Object LOCK = new Object();

    /**
     * Returns bytes unchanged when the scaling flag is off. Otherwise it uses the favourable
     * factor when duration is at or below the inclusive threshold and the unfavourable one above
     * it, and truncates the product toward zero; for example, 1000 bytes with factor 1.5 gives
     * 1500.
     */
    public static long applyQuotaScale(long bytes, int duration) {
        if (!AppContext.getConfig().appStandbyBucketDeltaFactorEnabled) {
            return bytes;
        }
        return (long)((double)bytes * (duration <= AppContext.getConfig().inclusiveFavourableAppStandbyBucket ? AppContext.getConfig().favourableAppStandbyBucketDeltaFactor : AppContext.getConfig().unfavourableAppStandbyBucketDeltaFactor));
    }

    /**
     * Returns false only when the remaining monthly allowance is smaller than the
     * overhead-adjusted test size; with consume true, a passing check also adds that size to the
     * stored usage.
     */
    public static boolean checkAndConsumeQuota(Context context, DynamicTestConfig config,
                                               boolean consume) {
        // A monthly quota of 0 means no limit: the check passes and nothing is recorded or reset.
        if (config.monthlyQuota == 0) {
            return true;
        }

        long downloadQuota = 0;
        long uploadQuota = 0;
        // Each listed test size copies its download and upload byte counts; a size not listed here
        // leaves both at 0, so it costs nothing below.
        switch (config.throughputTestSize) {
            case MICRO_TEST:
                TTQoSTestSize microConfig = TTQoSTestSize.MICRO_TEST;
                downloadQuota = microConfig.getDownloadSize();
                uploadQuota = microConfig.getUploadSize();
                break;
            case SMALL_TEST:
                TTQoSTestSize smallConfig = TTQoSTestSize.SMALL_TEST;
                downloadQuota = smallConfig.getDownloadSize();
                uploadQuota = smallConfig.getUploadSize();
                break;
            case MEDIUM_TEST:
                TTQoSTestSize mediumConfig = TTQoSTestSize.MEDIUM_TEST;
                downloadQuota = mediumConfig.getDownloadSize();
                uploadQuota = mediumConfig.getUploadSize();
                break;
            case THREE_ONE:
                TTQoSTestSize threeOneConfig = TTQoSTestSize.THREE_ONE;
                downloadQuota = threeOneConfig.getDownloadSize();
                uploadQuota = threeOneConfig.getUploadSize();
                break;
            case MEDIUM_LARGE_TEST:
                TTQoSTestSize mediumLargeConfig = TTQoSTestSize.MEDIUM_LARGE_TEST;
                downloadQuota = mediumLargeConfig.getDownloadSize();
                uploadQuota = mediumLargeConfig.getUploadSize();
                break;
            case LARGE_TEST:
                TTQoSTestSize largeConfig = TTQoSTestSize.LARGE_TEST;
                downloadQuota = largeConfig.getDownloadSize();
                uploadQuota = largeConfig.getUploadSize();
                break;
            case HUGE_TEST:
                TTQoSTestSize hugeConfig = TTQoSTestSize.HUGE_TEST;
                downloadQuota = hugeConfig.getDownloadSize();
                uploadQuota = hugeConfig.getUploadSize();
                break;
            case CONTINUOUS_TEST:
                TTQoSTestSize continuousConfig = TTQoSTestSize.CONTINUOUS_TEST;
                downloadQuota = continuousConfig.getDownloadSize();
                uploadQuota = continuousConfig.getUploadSize();
                break;
            case MASSIVE_TEST2010:
                TTQoSTestSize massive2010Config = TTQoSTestSize.MASSIVE_TEST2010;
                downloadQuota = massive2010Config.getDownloadSize();
                uploadQuota = massive2010Config.getUploadSize();
                break;
            case MASSIVE_TEST3015:
                TTQoSTestSize massive3015Config = TTQoSTestSize.MASSIVE_TEST3015;
                downloadQuota = massive3015Config.getDownloadSize();
                uploadQuota = massive3015Config.getUploadSize();
                break;
            case MASSIVE_TEST5025:
                TTQoSTestSize massive5025Config = TTQoSTestSize.MASSIVE_TEST5025;
                downloadQuota = massive5025Config.getDownloadSize();
                uploadQuota = massive5025Config.getUploadSize();
                break;
            case MASSIVE_TEST205:
                TTQoSTestSize massive205Config = TTQoSTestSize.MASSIVE_TEST205;
                downloadQuota = massive205Config.getDownloadSize();
                uploadQuota = massive205Config.getUploadSize();
                break;
            case MASSIVE_TEST305:
                TTQoSTestSize massive305Config = TTQoSTestSize.MASSIVE_TEST305;
                downloadQuota = massive305Config.getDownloadSize();
                uploadQuota = massive305Config.getUploadSize();
                break;
            case MASSIVE_TEST505:
                TTQoSTestSize massive505Config = TTQoSTestSize.MASSIVE_TEST505;
                downloadQuota = massive505Config.getDownloadSize();
                uploadQuota = massive505Config.getUploadSize();
                break;
            case MASSIVE_TEST3010:
                TTQoSTestSize massive3010Config = TTQoSTestSize.MASSIVE_TEST3010;
                downloadQuota = massive3010Config.getDownloadSize();
                uploadQuota = massive3010Config.getUploadSize();
                break;
            case MASSIVE_TEST5010:
                TTQoSTestSize massive5010Config = TTQoSTestSize.MASSIVE_TEST5010;
                downloadQuota = massive5010Config.getDownloadSize();
                uploadQuota = massive5010Config.getUploadSize();
                break;
            case FIVE_FIVE:
                TTQoSTestSize fiveFiveConfig = TTQoSTestSize.FIVE_FIVE;
                downloadQuota = fiveFiveConfig.getDownloadSize();
                uploadQuota = fiveFiveConfig.getUploadSize();
                break;
            case FIVE_TWO:
                TTQoSTestSize fiveTwoConfig = TTQoSTestSize.FIVE_TWO;
                downloadQuota = fiveTwoConfig.getDownloadSize();
                uploadQuota = fiveTwoConfig.getUploadSize();
                break;
            case TWO_TWO:
                TTQoSTestSize twoTwoConfig = TTQoSTestSize.TWO_TWO;
                downloadQuota = twoTwoConfig.getDownloadSize();
                uploadQuota = twoTwoConfig.getUploadSize();
                break;
            case TEN_TWO:
                TTQoSTestSize tenTwoConfig = TTQoSTestSize.TEN_TWO;
                downloadQuota = tenTwoConfig.getDownloadSize();
                uploadQuota = tenTwoConfig.getUploadSize();
                break;
            case TEN_TEN:
                TTQoSTestSize tenTenConfig = TTQoSTestSize.TEN_TEN;
                downloadQuota = tenTenConfig.getDownloadSize();
                uploadQuota = tenTenConfig.getUploadSize();
                break;
            case NR_NSA_TEST_10_1:
                TTQoSTestSize nrNsaTestConfig1 = TTQoSTestSize.NR_NSA_TEST_10_1;
                downloadQuota = nrNsaTestConfig1.getDownloadSize();
                uploadQuota = nrNsaTestConfig1.getUploadSize();
                break;
            case NR_NSA_TEST_20_1:
                TTQoSTestSize nrNsaTestConfig2 = TTQoSTestSize.NR_NSA_TEST_20_1;
                downloadQuota = nrNsaTestConfig2.getDownloadSize();
                uploadQuota = nrNsaTestConfig2.getUploadSize();
                break;
            case NR_NSA_TEST_30_1:
                TTQoSTestSize nrNsaTestConfig3 = TTQoSTestSize.NR_NSA_TEST_30_1;
                downloadQuota = nrNsaTestConfig3.getDownloadSize();
                uploadQuota = nrNsaTestConfig3.getUploadSize();
                break;
            case NR_NSA_TEST_50_1:
                TTQoSTestSize nrNsaTestConfig5 = TTQoSTestSize.NR_NSA_TEST_50_1;
                downloadQuota = nrNsaTestConfig5.getDownloadSize();
                uploadQuota = nrNsaTestConfig5.getUploadSize();
                break;
            case CONTINUOUS_TEST_100_50:
                TTQoSTestSize continuousTestConfig1 = TTQoSTestSize.CONTINUOUS_TEST_100_50;
                downloadQuota = continuousTestConfig1.getDownloadSize();
                uploadQuota = continuousTestConfig1.getUploadSize();
                break;
            case CONTINUOUS_TEST_1000_50:
                TTQoSTestSize continuousTestConfig2 = TTQoSTestSize.CONTINUOUS_TEST_1000_50;
                downloadQuota = continuousTestConfig2.getDownloadSize();
                uploadQuota = continuousTestConfig2.getUploadSize();
                break;
        }

        // monthly reset
        long startTimeOfThisQuotaTracker = System.currentTimeMillis();
        // The current time is passed as the default, so getting exactly that value back is taken
        // as nothing stored yet, and it is saved as the window start; any other value is an
        // earlier stored start.
        long storedStartTime = QosPreferences.getLongPreference(
                startTimeOfThisQuotaTracker,
                context,
                "TestSizeQuotaStartTime:" + config.id);
        if (storedStartTime != startTimeOfThisQuotaTracker) {
            startTimeOfThisQuotaTracker = storedStartTime;
        } else {
            // no start time stored yet, begin tracking now
            QosPreferences.setLongPreference(startTimeOfThisQuotaTracker,
                    context, "TestSizeQuotaStartTime:" + config.id);
        }

        // The L suffix keeps this arithmetic in long: 30 days is 2,592,000,000 ms, which would
        // overflow an int.
        final long MONTH_LENGTH = 30 * (24 * 60 * 60 * 1000L); // 30 days
        // Once 30 or more days have passed, the window restarts at now and the used total is
        // cleared before this request is counted.
        if (System.currentTimeMillis() - startTimeOfThisQuotaTracker >= MONTH_LENGTH) {
            QosPreferences.setLongPreference(System.currentTimeMillis(),
                    context, "TestSizeQuotaStartTime:" + config.id);
            // reset quota
            QosPreferences.setLongPreference(0, context,
                    "TestSizeCurrentQuota:" + config.id);
        }

        // sizes including per-packet overhead, with packets of at most 1500 bytes
        long uploadChunk = uploadQuota > 1500 ? 1500 : uploadQuota;
        // The chunk is the test size capped at 1500, so a test smaller than one packet is costed
        // as a single chunk of its own size.
        long downloadChunk = downloadQuota > 1500 ? 1500 : downloadQuota;

        // Charges the number of whole chunks plus four more, each with 40 extra bytes; a zero size
        // costs 0 and avoids dividing by a zero chunk. Example: 1,000,000 bytes gives 1,000,000 /
        // 1500 = 666, plus 4 is 670, times 1540 is 1,031,800.
        long actualDownloadQuota = downloadQuota != 0 ? (downloadQuota / downloadChunk + 1 + 3) * (downloadChunk + 40) : 0;

        // Upload uses the same formula; for 500 bytes the chunk is 500, so (1 + 4) * 540 = 2700.
        long actualUploadQuota = uploadQuota != 0 ? (uploadQuota / uploadChunk + 1 + 3) * (uploadChunk + 40) : 0;

        long actualTotalQuota = actualDownloadQuota + actualUploadQuota;

        synchronized (LOCK) {
            long quotaUsed = QosPreferences.getLongPreference(0, context, "TestSizeCurrentQuota:"
                    + config.id);

            // The remaining allowance is the quota minus usage, which is negative once usage
            // exceeds the quota, and then any non-zero test is refused. Example: a quota of
            // 5,000,000 with 4,000,000 used refuses a 1,034,500-byte charge.
            if (config.monthlyQuota - quotaUsed < actualTotalQuota) {
                return false;
            }

            // The used total is read again inside the same lock before adding, so the stored value
            // grows by exactly this test's charge.
            if (consume) {
                QosPreferences.setLongPreference(QosPreferences.getLongPreference(0, context,
                                "TestSizeCurrentQuota:" + config.id) + actualTotalQuota, context,
                        "TestSizeCurrentQuota:" + config.id);
            }
        }

        // Reached when the allowance covers the test, whether or not it was charged.
        return true;
    }
}
