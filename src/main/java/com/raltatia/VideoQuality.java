/*
 * Maps named video streams to the integer keys of a stream map: stream format numbers plus two
 * negative markers.
 */
package com.raltatia;

/**
 * A stream of a video page, keyed as VideoConfig.parse keys its addresses: by stream format (itag),
 * the DASH manifest (-999) for ADAPTIVE and the HLS playlist (-998) for LIVE.
 */
public enum VideoQuality {
    SD360_AUDIOVIDEO_MP4(18),
    HD720_AUDIOVIDEO_MP4(22),
    SD144_VIDEO_MP4(160),
    SD240_VIDEO_MP4(133),
    SD360_VIDEO_MP4(134),
    SD480_VIDEO_MP4(135),
    HD720_VIDEO_MP4(136),
    HD1080_VIDEO_MP4(137),
    HD1440_VIDEO_MP4(264),
    HD4K_VIDEO_WEBM(313),
    HD8K_VIDEO_WEBM(272),
    AUDIO_MP4(140),
    ADAPTIVE(-999),
    LIVE(-998);

    private final int key;

    VideoQuality(int key) {
        this.key = key;
    }

    /**
     * Boxed so that it can look up the Integer keys of the raw map that VideoConfig.parse returns.
     */
    public Integer getKey() {
        return key;
    }
}
