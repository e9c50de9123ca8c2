/*
 * Lets OkHttp repeat a request the server answered with an authentication challenge, adding a
 * bearer header built from the token that SharedCache holds.
 */
package com.obrazo.sdk.networking;

import com.obrazo.sdk.utils.SharedCache;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers a 401 once with the stored auth token; gives up if that was already tried.
 */
public final class RetryAuthenticator implements Authenticator {

    @Override
    public Request authenticate(Route route, Response response) {
        String token = SharedCache.getInstance().getAuthToken();
        // Returning null tells OkHttp to give up. A request that already carries Authorization has
        // had its try, so this check stops the request from repeating forever.
        if (token == null || response.request().header("Authorization") != null) {
            return null;
        }
        return response.request().newBuilder().header("Authorization", "Bearer " + token).build();
    }
}
