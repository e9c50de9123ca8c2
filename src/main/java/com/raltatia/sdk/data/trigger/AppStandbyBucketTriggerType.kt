/*
 * Pairs each standby bucket trigger with a TriggerType and a bucket ceiling; the ceilings rise
 * with declaration order, from ACTIVE at 10 to RESTRICTED at 45, so ordinal order matches bucket
 * order.
 */
package com.raltatia.sdk.data.trigger

/**
 * The app standby bucket triggers: each fires while the app's bucket is at most [maxBucket]
 * (Android's bucket values: 10 active, 20 working set, 30 frequent, 40 rare, 45 restricted).
 */
enum class AppStandbyBucketTriggerType(val triggerType: TriggerType, val maxBucket: Int) {
    ACTIVE(TriggerType.APP_BUCKET_ACTIVE, 10),
    WORKING_SET(TriggerType.APP_BUCKET_WORKING_SET, 20),
    FREQUENT(TriggerType.APP_BUCKET_FREQUENT, 30),
    RARE(TriggerType.APP_BUCKET_RARE, 40),
    RESTRICTED(TriggerType.APP_BUCKET_RESTRICTED, 45)
}
