/*
 * Carries the two immutable values posted to the auth endpoint in exchange for a token.
 */
package com.obrazo.sdk.networking.beans.request;

/**
 * What the device sends to be given an auth token.
 */
public class AuthRequestModel {
    public final String clientKey;
    public final String mobileClientId;

    public AuthRequestModel(String clientKey, String mobileClientId) {
        this.clientKey = clientKey;
        this.mobileClientId = mobileClientId;
    }
}
