/*
 * Holds a single SdkVersionInfo so it can be passed around as one object.
 */
package com.raltatia;

public final class ContextHolder {
    public final SdkVersionInfo versionInfo;

    public ContextHolder(SdkVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}
