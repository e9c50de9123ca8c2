/*
 * Holds one set of video playback measurements; toString lists all seven fields in declaration
 * order.
 */
package com.raltatia;

public final class VideoInfo {
    public double initialBufferTime;
    public double stallingRatio;
    public double videoPlayDuration;
    public double videoBitrate;
    public int videoResolution;
    public int videoCode;
    public int videoCodeProfile;

    @Override
    public final String toString() {
        // The printed label is VideoFullInfo rather than the class name, which matters when
        // searching logs.
        return StringBuilderFactory.create("VideoFullInfo{initialBufferTime=").append(initialBufferTime)
                        .append(", stallingRatio=").append(stallingRatio)
                        .append(", videoPlayDuration=").append(videoPlayDuration)
                        .append(", videoBitrate=").append(videoBitrate)
                        .append(", videoResolution=").append(videoResolution)
                        .append(", videoCode=").append(videoCode)
                        .append(", videoCodeProfile=").append(videoCodeProfile).append('}').toString();
    }
}
