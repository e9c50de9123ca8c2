/*
 * Wraps a bundle and replaces null with an empty Bundle, so readers of bundle need no null check.
 */
package com.raltatia;

import android.os.Bundle;

/**
 * The bundle a task service was handed, as queued on a {@link BaseTask2}.
 */
public class BaseTaskData {
    public final Bundle bundle;

    public BaseTaskData(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }
}
