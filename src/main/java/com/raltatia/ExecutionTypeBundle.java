/*
 * Stores a task's execution type in a bundle as the enum's name and reads it back; both directions
 * use ExecutionType.KEY.
 */
package com.raltatia;

import android.os.Bundle;

import com.raltatia.sdk.data.task.ExecutionType;

/**
 * Writes and reads the {@link ExecutionType} a task bundle carries.
 */
public final class ExecutionTypeBundle {
    private ExecutionTypeBundle() {
    }

    public static void put(Bundle bundle, ExecutionType type) {
        bundle.putString(ExecutionType.KEY, type.name());
    }

    /**
     * A null bundle gives UNKNOWN before any lookup.
     */
    public static ExecutionType get(Bundle bundle) {
        if (bundle == null) {
            return ExecutionType.UNKNOWN;
        }
        return ExecutionType.fromValue(bundle.getString(ExecutionType.KEY));
    }
}
