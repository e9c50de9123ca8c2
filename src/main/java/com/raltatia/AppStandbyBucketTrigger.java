/*
 * Decides whether a trigger may fire based on the app's standby bucket: the bucket read from the
 * device state must not exceed the maximum set by the trigger's bucket type. The trigger type is
 * taken from the bucket type once, at construction.
 */
package com.raltatia;

import com.raltatia.sdk.data.trigger.AppStandbyBucketTriggerType;
import com.raltatia.sdk.data.trigger.TriggerType;

public final class AppStandbyBucketTrigger extends BaseTrigger {

    public final AppBucketTrigger bucketTrigger;

    public final AppStandbyBucketTriggerType bucketType;

    public final TriggerType triggerType;

    public AppStandbyBucketTrigger(AppBucketTrigger bucketTrigger, AppStandbyBucketTriggerType bucketType) {
        super(bucketTrigger);
        this.bucketTrigger = bucketTrigger;
        this.bucketType = bucketType;
        this.triggerType = bucketType.getTriggerType();
    }

    @Override
    public final boolean shouldExecute(ResultListener callback) {
        // Example: with a maximum of 20, a bucket of 10 returns true and a bucket of 30 returns
        // false.
        int maxBucket = this.bucketType.getMaxBucket();
        Number bucket = this.bucketTrigger.deviceState.getAppStandbyBucket();
        // An unknown bucket does not block the trigger
        return bucket == null || bucket.intValue() <= maxBucket;
    }

    @Override
    public final TriggerType getTriggerType() {
        return this.triggerType;
    }
}
