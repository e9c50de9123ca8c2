/*
 * deploymentKey, result and attempt are the only non-final fields, so they alone can change after
 * construction; everything else is fixed at creation.
 */
package com.raltatia;

import android.content.Context;

import java.io.Serializable;

/**
 * One deployment-key check: the key (or the referrer a key is fetched with), whether its result
 * is broadcast ("tusdk_12", extra "tusdk_13") to AutomatedCollection's receiver, and the result.
 * The context is not part of the broadcast copy.
 */
public final class RegistrationRequest implements Serializable {
    /**
     * Transient, so a deserialized copy always has a null context.
     */
    public final transient Context context;
    /**
     * Non-final, so a key fetched later can replace the one given.
     */
    public String deploymentKey;
    public final String referrerKey;
    public final boolean broadcastResult;
    public final String referrer;
    public final boolean hardReset;
    public final boolean timeToleranceAllowed;
    public boolean result;
    /** The number of retries made so far. */
    public int attempt;

    /**
     * result and attempt are not arguments and start at false and 0.
     */
    public RegistrationRequest(Context context, String deploymentKey, String referrerKey, boolean broadcastResult,
                               String referrer, boolean hardReset, boolean timeToleranceAllowed) {
        this.context = context;
        this.deploymentKey = deploymentKey;
        this.referrerKey = referrerKey;
        this.broadcastResult = broadcastResult;
        this.referrer = referrer;
        this.hardReset = hardReset;
        this.timeToleranceAllowed = timeToleranceAllowed;
    }
}
