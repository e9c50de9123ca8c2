/*
 * Holds a picked stream address; hasUrl treats null and empty alike as no address.
 */
package com.raltatia;

/** The stream address a video source selector picked ("" for none). */
public class Result2 {
    public final String videoUrl;

    public Result2(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean hasUrl() {
        return videoUrl != null && !videoUrl.isEmpty();
    }
}
