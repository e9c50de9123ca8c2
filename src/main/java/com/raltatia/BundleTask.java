/*
 * A task whose data wraps an Android Bundle; processing only casts the given task data to that
 * Bundle-backed type.
 */
package com.raltatia;

import android.annotation.SuppressLint;
import android.os.Bundle;

@SuppressLint("NewApi")
public final class BundleTask extends BaseTask2<BundleTask.BundleTaskData> {
    public BundleTask(Executor2 executor) {
        super(executor);
    }

    @Override
    public final void process(BaseTaskData taskData) {
        // An argument that is not a BundleTaskData throws ClassCastException here.
        BundleTaskData bundleTaskData = (BundleTaskData) taskData;
    }

    public static final class BundleTaskData extends BaseTaskData {
        public BundleTaskData(Bundle bundle) {
            super(bundle);
        }
    }
}
