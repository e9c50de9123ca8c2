/*
 * Holds one constant; the private constructor keeps the class from being instantiated.
 */
package com.raltatia;

/** The lowest Android release the task SDK runs its version-dependent paths on (Lollipop, API 21). */
public final class SdkThresholds {
    public static final Integer minSdkVersion = 21;

    private SdkThresholds() {
    }
}
