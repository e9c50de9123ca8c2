/*
 * Builds each server address by appending a fixed API path to a base address. The base address is
 * read afresh from the app's preferences on every call, so a changed base_url applies to the next
 * request.
 */
package com.obrazo.sdk.networking;

import android.content.Context;

import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.workers.TrackingManager;

/**
 * The metrics server's addresses. The base address is the preference "base_url" of the
 * preferences "obrazo_sdk", else a local one.
 */
public final class ServerUrls {

    public static String getBaseUrl() {
        Context context = TrackingManager.getContext();
        // With no context yet, the preferences can't be read and the local fallback is used. The
        // stored value must end with a slash, since the paths are appended as they are.
        String baseUrl = context == null ? null
                : context.getSharedPreferences("obrazo_sdk", Context.MODE_PRIVATE).getString("base_url", null);
        return baseUrl != null ? baseUrl : "http://127.0.0.1:8090/";
    }

    public static String getAuthUrl(Settings settings) {
        return getBaseUrl() + "api/v1/auth";
    }

    public static String getSettingsUrl() {
        return getBaseUrl() + "api/v1/settings";
    }

    public static String getCoverageUrl(Settings settings) {
        return getBaseUrl() + "api/v1/coverage";
    }

    /**
     * Where the data-usage metrics go.
     */
    public static String getUrl(Settings settings) {
        return getBaseUrl() + "api/v1/data-usage";
    }

    public static String getMetricsUrl(Settings settings) {
        return getBaseUrl() + "api/v1/metrics";
    }
}
