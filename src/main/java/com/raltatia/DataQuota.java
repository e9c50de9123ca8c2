package com.raltatia;

import android.content.Context;
import com.raltatia.sdk.framework.AppContext;

/**
 * Per-test data-usage quota. Usage and window start are stored per testId, and each 30-day window
 * restarts the count from zero.
 */
public final class DataQuota {
    public static final Object LOCK = new Object();

    /**
     * Multiplies bytes by quotaScaleBelow when duration <= quotaScaleThreshold (a duration equal
     * to the threshold counts as below), else by quotaScaleAbove. The long cast truncates, so
     * 1,001 bytes at 0.5 becomes 500.
     */
    public static long applyQuotaScale(long bytes, int duration) {
        if (!AppContext.get().quotaScalingEnabled) {
            return bytes;
        }
        return (long)((double)bytes * (duration <= AppContext.get().quotaScaleThreshold ? AppContext.get().quotaScaleBelow : AppContext.get().quotaScaleAbove));
    }

    /**
     * Returns whether the test's estimated traffic fits in the remaining quota. Only when consume
     * is true is that estimate also recorded as used.
     */
    public static boolean checkAndConsumeQuota(Context context, DynamicTestConfig config,
                                               boolean consume) {
        // A quotaLimit of 0 means no limit, so nothing is read or stored.
        if (config.quotaLimit == 0) {
            return true;
        }

        long downloadQuota = 0;
        long uploadQuota = 0;
        // Test types not listed leave both sizes at 0. Their estimate is then 0, and they fail
        // only if recorded usage already exceeds quotaLimit.
        switch (config.testType) {
            case MICRO_TEST:
                TestConfig2 microConfig = TestConfig2.MICRO_TEST;
                downloadQuota = microConfig.getDownloadSize();
                uploadQuota = microConfig.getUploadSize();
                break;
            case SMALL_TEST:
                TestConfig2 smallConfig = TestConfig2.SMALL_TEST;
                downloadQuota = smallConfig.getDownloadSize();
                uploadQuota = smallConfig.getUploadSize();
                break;
            case MEDIUM_TEST:
                TestConfig2 mediumConfig = TestConfig2.MEDIUM_TEST;
                downloadQuota = mediumConfig.getDownloadSize();
                uploadQuota = mediumConfig.getUploadSize();
                break;
            case THREE_ONE:
                TestConfig2 threeOneConfig = TestConfig2.THREE_ONE;
                downloadQuota = threeOneConfig.getDownloadSize();
                uploadQuota = threeOneConfig.getUploadSize();
                break;
            case MEDIUM_LARGE_TEST:
                TestConfig2 mediumLargeConfig = TestConfig2.MEDIUM_LARGE_TEST;
                downloadQuota = mediumLargeConfig.getDownloadSize();
                uploadQuota = mediumLargeConfig.getUploadSize();
                break;
            case LARGE_TEST:
                TestConfig2 largeConfig = TestConfig2.LARGE_TEST;
                downloadQuota = largeConfig.getDownloadSize();
                uploadQuota = largeConfig.getUploadSize();
                break;
            case HUGE_TEST:
                TestConfig2 hugeConfig = TestConfig2.HUGE_TEST;
                downloadQuota = hugeConfig.getDownloadSize();
                uploadQuota = hugeConfig.getUploadSize();
                break;
            case CONTINUOUS_TEST:
                TestConfig2 continuousConfig = TestConfig2.CONTINUOUS_TEST;
                downloadQuota = continuousConfig.getDownloadSize();
                uploadQuota = continuousConfig.getUploadSize();
                break;
            case MASSIVE_TEST2010:
                TestConfig2 massive2010Config = TestConfig2.MASSIVE_TEST2010;
                downloadQuota = massive2010Config.getDownloadSize();
                uploadQuota = massive2010Config.getUploadSize();
                break;
            case MASSIVE_TEST3015:
                TestConfig2 massive3015Config = TestConfig2.MASSIVE_TEST3015;
                downloadQuota = massive3015Config.getDownloadSize();
                uploadQuota = massive3015Config.getUploadSize();
                break;
            case MASSIVE_TEST5025:
                TestConfig2 massive5025Config = TestConfig2.MASSIVE_TEST5025;
                downloadQuota = massive5025Config.getDownloadSize();
                uploadQuota = massive5025Config.getUploadSize();
                break;
            case MASSIVE_TEST205:
                TestConfig2 massive205Config = TestConfig2.MASSIVE_TEST205;
                downloadQuota = massive205Config.getDownloadSize();
                uploadQuota = massive205Config.getUploadSize();
                break;
            case MASSIVE_TEST305:
                TestConfig2 massive305Config = TestConfig2.MASSIVE_TEST305;
                downloadQuota = massive305Config.getDownloadSize();
                uploadQuota = massive305Config.getUploadSize();
                break;
            case MASSIVE_TEST505:
                TestConfig2 massive505Config = TestConfig2.MASSIVE_TEST505;
                downloadQuota = massive505Config.getDownloadSize();
                uploadQuota = massive505Config.getUploadSize();
                break;
            case MASSIVE_TEST3010:
                TestConfig2 massive3010Config = TestConfig2.MASSIVE_TEST3010;
                downloadQuota = massive3010Config.getDownloadSize();
                uploadQuota = massive3010Config.getUploadSize();
                break;
            case MASSIVE_TEST5010:
                TestConfig2 massive5010Config = TestConfig2.MASSIVE_TEST5010;
                downloadQuota = massive5010Config.getDownloadSize();
                uploadQuota = massive5010Config.getUploadSize();
                break;
            case FIVE_FIVE:
                TestConfig2 fiveFiveConfig = TestConfig2.FIVE_FIVE;
                downloadQuota = fiveFiveConfig.getDownloadSize();
                uploadQuota = fiveFiveConfig.getUploadSize();
                break;
            case FIVE_TWO:
                TestConfig2 fiveTwoConfig = TestConfig2.FIVE_TWO;
                downloadQuota = fiveTwoConfig.getDownloadSize();
                uploadQuota = fiveTwoConfig.getUploadSize();
                break;
            case TWO_TWO:
                TestConfig2 twoTwoConfig = TestConfig2.TWO_TWO;
                downloadQuota = twoTwoConfig.getDownloadSize();
                uploadQuota = twoTwoConfig.getUploadSize();
                break;
            case TEN_TWO:
                TestConfig2 tenTwoConfig = TestConfig2.TEN_TWO;
                downloadQuota = tenTwoConfig.getDownloadSize();
                uploadQuota = tenTwoConfig.getUploadSize();
                break;
            case TEN_TEN:
                TestConfig2 tenTenConfig = TestConfig2.TEN_TEN;
                downloadQuota = tenTenConfig.getDownloadSize();
                uploadQuota = tenTenConfig.getUploadSize();
                break;
            case NR_NSA_TEST_10_1:
                TestConfig2 nrNsaTestConfig1 = TestConfig2.NR_NSA_TEST_10_1;
                downloadQuota = nrNsaTestConfig1.getDownloadSize();
                uploadQuota = nrNsaTestConfig1.getUploadSize();
                break;
            case NR_NSA_TEST_20_1:
                TestConfig2 nrNsaTestConfig2 = TestConfig2.NR_NSA_TEST_20_1;
                downloadQuota = nrNsaTestConfig2.getDownloadSize();
                uploadQuota = nrNsaTestConfig2.getUploadSize();
                break;
            case NR_NSA_TEST_30_1:
                TestConfig2 nrNsaTestConfig3 = TestConfig2.NR_NSA_TEST_30_1;
                downloadQuota = nrNsaTestConfig3.getDownloadSize();
                uploadQuota = nrNsaTestConfig3.getUploadSize();
                break;
            case NR_NSA_TEST_50_1:
                TestConfig2 nrNsaTestConfig5 = TestConfig2.NR_NSA_TEST_50_1;
                downloadQuota = nrNsaTestConfig5.getDownloadSize();
                uploadQuota = nrNsaTestConfig5.getUploadSize();
                break;
            case CONTINUOUS_TEST_100_50:
                TestConfig2 continuousTestConfig1 = TestConfig2.CONTINUOUS_TEST_100_50;
                downloadQuota = continuousTestConfig1.getDownloadSize();
                uploadQuota = continuousTestConfig1.getUploadSize();
                break;
            case CONTINUOUS_TEST_1000_50:
                TestConfig2 continuousTestConfig2 = TestConfig2.CONTINUOUS_TEST_1000_50;
                downloadQuota = continuousTestConfig2.getDownloadSize();
                uploadQuota = continuousTestConfig2.getUploadSize();
                break;
        }

        // monthly reset
        long startTimeOfThisQuotaTracker = System.currentTimeMillis();
        // The current time is the default, so getting it back means no start time was stored for
        // this testId.
        long storedStartTime = QosPreferences.getLongPreference(
                startTimeOfThisQuotaTracker,
                context,
                "TestSizeQuotaStartTime:" + config.testId);
        if (storedStartTime != startTimeOfThisQuotaTracker) {
            startTimeOfThisQuotaTracker = storedStartTime;
        } else {
            // no start time stored yet, begin tracking now
            QosPreferences.setLongPreference(startTimeOfThisQuotaTracker,
                    context, "TestSizeQuotaStartTime:" + config.testId);
        }

        // 30 days is 2,592,000,000 ms, which is more than an int holds. The 1000L keeps the
        // product in long arithmetic.
        final long MONTH_LENGTH = 30 * (24 * 60 * 60 * 1000L); // 30 days
        // The new window starts at the moment of reset, not at the old start plus 30 days.
        if (System.currentTimeMillis() - startTimeOfThisQuotaTracker >= MONTH_LENGTH) {
            QosPreferences.setLongPreference(System.currentTimeMillis(),
                    context, "TestSizeQuotaStartTime:" + config.testId);
            // reset quota
            QosPreferences.setLongPreference(0, context,
                    "TestSizeCurrentQuota:" + config.testId);
        }

        // sizes including per-packet overhead, with packets of at most 1500 bytes
        long uploadChunk = uploadQuota > 1500 ? 1500 : uploadQuota;
        // Sizes of 1500 or less become a single chunk of their own size, so a nonzero size never
        // divides by zero below.
        long downloadChunk = downloadQuota > 1500 ? 1500 : downloadQuota;

        // Packets are size / chunk + 4, and each costs chunk + 40 bytes. For example, 10,000 bytes
        // gives 6 + 4 = 10 packets of 1,540, so 15,400. 500 bytes gives 5 packets of 540, so
        // 2,700.
        long actualDownloadQuota = downloadQuota != 0 ? (downloadQuota / downloadChunk + 1 + 3) * (downloadChunk + 40) : 0;

        long actualUploadQuota = uploadQuota != 0 ? (uploadQuota / uploadChunk + 1 + 3) * (uploadChunk + 40) : 0;

        long actualTotalQuota = actualDownloadQuota + actualUploadQuota;

        // Reading usage, comparing and adding happen under one lock. Two threads in this process
        // therefore cannot both pass on the same remaining quota.
        synchronized (LOCK) {
            long quotaUsed = QosPreferences.getLongPreference(0, context, "TestSizeCurrentQuota:"
                    + config.testId);

            // Written as a subtraction, so usage already above quotaLimit makes the remainder
            // negative and fails.
            if (config.quotaLimit - quotaUsed < actualTotalQuota) {
                return false;
            }

            if (consume) {
                // Adds the full estimate, not the raw test sizes.
                QosPreferences.setLongPreference(QosPreferences.getLongPreference(0, context,
                                "TestSizeCurrentQuota:" + config.testId) + actualTotalQuota, context,
                        "TestSizeCurrentQuota:" + config.testId);
            }
        }

        return true;
    }
}
