/*
 * Passes the video URL to Result2 and keeps the audio URL here.
 */
package com.raltatia;

/** A video-only stream with its separate audio stream. */
public final class PairResult extends Result2 {
    public final String audioUrl;

    public PairResult(String videoUrl, String audioUrl) {
        super(videoUrl);
        this.audioUrl = audioUrl;
    }
}
