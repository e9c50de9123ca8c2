/*
 * Flattens a video job result into a map for telemetry, keyed by VT_ and EXOPLAYER_ names. The
 * core fields are always put, even when null, since HashMap accepts null values. The two plain
 * booleans become 1 or 0. The ExoPlayer availability and version fields, and
 * ignoreScreenResolution, are added only when non-null, with a Boolean becoming an Integer 1 or 0.
 * So a missing key means the value was unknown, not false. A null input throws
 * NullPointerException on the first field read.
 */
package com.raltatia;

import java.util.HashMap;
import java.util.Map;

public final class VideoTelemetryMapper implements Converter<VideoJobResults.VideoJobResult, Map<String, ?>> {
    @Override
    public final Map<String, ?> apply(VideoJobResults.VideoJobResult input) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("VT_INITIALISATION_TIME", input.initialisationTime);
        map.put("VT_TIME_TO_FIRST_FRAME", input.timeToFirstFrame);
        map.put("VT_BUFFERING_TIME", input.bufferingTime);
        map.put("VT_BUFFERING_COUNTER", input.bufferingCounter);
        map.put("VT_SEEKING_TIME", input.seekingTime);
        map.put("VT_SEEKING_COUNTER", input.seekingCounter);
        map.put("VT_EVENTS", input.events);
        map.put("VT_TRAFFIC", input.traffic);
        map.put("VT_PLATFORM_TESTED", input.platformTested);
        map.put("VT_INTERFACE_USED", input.interfaceUsed);
        map.put("VT_RESOURCE_USED", input.resourceUsed);
        map.put("VT_RESOURCE_DURATION", input.resourceDuration);
        // Plain booleans map true to 1 and false to 0, so these keys always hold an Integer.
        map.put("VT_NETWORK_CHANGED", input.networkChanged ? 1 : 0);
        map.put("VT_REQUESTED_QUALITY", input.requestedQuality);
        map.put("VT_QUALITY_CHANGED", input.qualityChanged ? 1 : 0);
        map.put("VT_HOST", input.host);
        map.put("VT_IP", input.ip);
        map.put("VT_TEST_DURATION", input.testDuration);
        map.put("VT_BITRATE", input.bitrate);
        map.put("VT_MIME", input.mime);
        map.put("VT_VIDEO_HEIGHT", input.videoHeight);
        map.put("VT_VIDEO_WIDTH", input.videoWidth);
        map.put("VT_CODEC", input.codec);
        map.put("VT_PROFILE", input.profile);
        map.put("VT_LEVEL", input.level);
        map.put("VT_INITIAL_BUFFER_TIME", input.initialBufferTime);
        map.put("VT_STALLING_RATIO", input.stallingRatio);
        map.put("VT_VIDEO_PLAY_DURATION", input.videoPlayDuration);
        map.put("VT_VIDEO_RESOLUTION", input.videoResolution);
        map.put("VT_VIDEO_CODE", input.videoCode);
        map.put("VT_VIDEO_CODE_PROFILE", input.videoCodeProfile);
        map.put("VT_BUFFERING_UPDATES", input.bufferingUpdates);
        map.put("VT_TIMEOUT_REASON", input.timeoutReason);
        map.put("VT_REQUESTED_VIDEO_LENGTH", input.requestedVideoLength);
        map.put("VT_SCREEN_INFO", input.screenInfo);
        // An EXOPLAYER_VERSION key appears only when a version string is present.
        String version = input.exoplayerVersion;
        if (version != null) {
            map.put("EXOPLAYER_VERSION", version);
        }
        Boolean dashAvailable = input.dashAvailable;
        // A null Boolean stays null and the key is left out, so an unknown value is never written
        // as 0.
        Integer dashAvailableValue = dashAvailable == null ? null : (dashAvailable.booleanValue() ? 1 : 0);
        if (dashAvailableValue != null) {
            map.put("EXOPLAYER_DASH_AVAILABLE", dashAvailableValue);
        }
        String inferredVersion = input.dashInferredVersion;
        if (inferredVersion != null) {
            map.put("EXOPLAYER_DASH_INFERRED_VERSION", inferredVersion);
        }
        Boolean hlsAvailable = input.hlsAvailable;
        Integer hlsAvailableValue = hlsAvailable != null ? (hlsAvailable.booleanValue() ? 1 : 0) : null;
        if (hlsAvailableValue != null) {
            map.put("EXOPLAYER_HLS_AVAILABLE", hlsAvailableValue);
        }
        // The variable is reused for the HLS version and checked for null again, so DASH and HLS
        // versions are added independently.
        inferredVersion = input.hlsInferredVersion;
        if (inferredVersion != null) {
            map.put("EXOPLAYER_HLS_INFERRED_VERSION", inferredVersion);
        }
        // Same three-way mapping as the availability flags: true gives 1, false gives 0, and null
        // leaves out VT_IGNORE_SCREEN_RESOLUTION.
        Boolean ignoreScreenResolution = input.ignoreScreenResolution;
        Integer ignoreScreenResolutionValue = ignoreScreenResolution != null ? (ignoreScreenResolution.booleanValue() ? 1 : 0) : null;
        if (ignoreScreenResolutionValue != null) {
            map.put("VT_IGNORE_SCREEN_RESOLUTION", ignoreScreenResolutionValue);
        }
        return map;
    }
}
