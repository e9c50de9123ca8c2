/*
 * Plain mutable holder of a video's information figures, filled field by field and passed to
 * VideoTest.Callback.
 */
package com.raltatia;

/** What VideoInfoLoader reports of a video test's information request (times in ms). */
public final class VideoInfoHolder {
    public long durationMs;
    public long startDelay;
    public long endDelay;
    public long bufferSize;
    public String quality;
    public String format;
    public String codec;
}
