/*
 * Pairs probe settings with a default VideoSource built from -1 numbers, "{}", empty strings and
 * VideoPlatform.UNKNOWN.
 */
package com.raltatia;

import com.raltatia.sdk.domain.video.VideoPlatform;

public final class ProbeConfig {

    public interface Callback2 {
    }

    public ProbeSettings config;

    public VideoSource defaultVideo = new VideoSource(-1L, -1L, -1L, "{}", "", "", VideoPlatform.UNKNOWN, -1L);
}
