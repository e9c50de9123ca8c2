/*
 * Immutable description of a video a probe may play. The constructor sets every field once, in
 * parameter order.
 */
package com.raltatia;

import com.raltatia.sdk.domain.video.VideoPlatform;

/**
 * A video a probe may play (ProbeConfig.defaultVideo). The first commit gives only its default
 * values (-1 for the numbers, "{}" for the JSON, empty texts, UNKNOWN platform): the field names
 * are chosen from them.
 */
public final class VideoSource {
    public final long id;
    public final long durationMs;
    public final long sizeBytes;
    /**
     * Kept as raw text; nothing here parses it.
     */
    public final String infoJson;
    public final String url;
    public final String resource;
    public final VideoPlatform platform;
    public final long bitrate;

    /**
     * Takes all eight values by position, so callers must keep the order. Four of them are long,
     * so swapping two of those still compiles.
     */
    public VideoSource(long id, long durationMs, long sizeBytes, String infoJson, String url, String resource, VideoPlatform platform, long bitrate) {
        this.id = id;
        this.durationMs = durationMs;
        this.sizeBytes = sizeBytes;
        this.infoJson = infoJson;
        this.url = url;
        this.resource = resource;
        this.platform = platform;
        this.bitrate = bitrate;
    }
}
