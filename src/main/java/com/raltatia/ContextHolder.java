package com.raltatia;

/**
 * Holds one SdkVersionInfo, set once at construction.
 */
public final class ContextHolder {
    public final SdkVersionInfo context;

    public ContextHolder(SdkVersionInfo context) {
        this.context = context;
    }
}
