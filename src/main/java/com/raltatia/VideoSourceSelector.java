/*
 * Chooses which stream quality to fetch for a video measurement and checks that the chosen URLs
 * respond. The constructor maps the source type and manifest to a video quality, plus an audio
 * quality when video and audio come as separate streams. resolve then parses the video URL into
 * per-quality sources through the config, checks the selected ones with HEAD requests via the
 * network probe and returns a single, paired or empty result.
 */
package com.raltatia;

import android.text.TextUtils;

import com.raltatia.sdk.common.measurements.videotest.VideoManifest;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class VideoSourceSelector extends MeasurementBase {
    public final VideoConfig videoConfig;
    public VideoQuality quality;
    public VideoQuality audioQuality;

    /**
     * Checks run in this order: an empty sourceType gives HD720 audio-video with no audio stream;
     * an HLS manifest or a type containing LIVE gives LIVE; DASH or a type containing ADAPTIVE
     * gives ADAPTIVE; otherwise the exact type picks a fixed quality.
     */
    public VideoSourceSelector(Executor executor, MeasurementListener listener, String sourceType, VideoManifest manifest, VideoConfig testConfig, NetworkProbe probe) {
        super(executor, listener, probe);
        this.videoConfig = testConfig;
        boolean empty = TextUtils.isEmpty(sourceType);
        if (empty) {
            quality = VideoQuality.HD720_AUDIOVIDEO_MP4;
            return;
        }
        boolean hls = VideoManifest.HLS == manifest;
        if (!hls && !sourceType.contains("LIVE")) {
            boolean dash = VideoManifest.DASH == manifest;
            if (!dash && !sourceType.contains("ADAPTIVE")) {

                boolean sd;
                boolean hd;
                switch(sourceType) {
                    case "SD":
                        sd = true;
                        break;
                    case "HD":
                        sd = false;
                        break;
                    default:
                        sd = false;
                }

                // Exact "SD" selects SD360 audio-video, and "HD" or any other value HD720
                // audio-video; for other values this choice is overwritten below.
                if (!sd) {
                    quality = VideoQuality.HD720_AUDIOVIDEO_MP4;
                } else {
                    quality = VideoQuality.SD360_AUDIOVIDEO_MP4;
                }

                // plain "SD" or "HD" keeps the combined audio/video stream
                switch(sourceType) {
                    case "SD":
                    case "HD":
                        hd = true;
                        break;
                    default:
                        hd = false;
                }

                // Any type other than "SD" or "HD" selects a video-only stream plus a separate
                // AUDIO_MP4 track. Example: "HD_1080" gives HD1080_VIDEO_MP4 with AUDIO_MP4, and
                // an unrecognised type such as "FOO" falls back to HD720_VIDEO_MP4.
                if (!hd) {

                    VideoQuality videoQuality;

                    switch (sourceType) {
                        case "SD_144":
                            videoQuality = VideoQuality.SD144_VIDEO_MP4;
                            break;
                        case "SD_240":
                            videoQuality = VideoQuality.SD240_VIDEO_MP4;
                            break;
                        case "SD_360":
                            videoQuality = VideoQuality.SD360_VIDEO_MP4;
                            break;
                        case "SD_480":
                            videoQuality = VideoQuality.SD480_VIDEO_MP4;
                            break;
                        case "HD_720":
                            videoQuality = VideoQuality.HD720_VIDEO_MP4;
                            break;
                        case "HD_1080":
                            videoQuality = VideoQuality.HD1080_VIDEO_MP4;
                            break;
                        case "HD_1440":
                            videoQuality = VideoQuality.HD1440_VIDEO_MP4;
                            break;
                        case "HD_2160":
                            videoQuality = VideoQuality.HD4K_VIDEO_WEBM;
                            break;
                        case "HD_4320":
                            videoQuality = VideoQuality.HD8K_VIDEO_WEBM;
                            break;
                        default:
                            videoQuality = VideoQuality.HD720_VIDEO_MP4;
                            break;
                    }

                    quality = videoQuality;

                    audioQuality = VideoQuality.AUDIO_MP4;

                }

            }  else {
                quality = VideoQuality.ADAPTIVE;
            }

        } else {
            quality = VideoQuality.LIVE;
        }
    }

    /**
     * A null or empty URL returns an empty result without any network request.
     */
    @Override
    public Result2 resolve(String videoUrl) {
        boolean empty = TextUtils.isEmpty(videoUrl);

        return empty
                ? new EmptyResult()
                : pickSource(videoUrl);
    }

    /**
     * A status counts as success from 200 to 298. When an audio quality is set, both streams must
     * pass or the result is empty, e.g. video 200 with audio 404 gives EmptyResult; without one, a
     * passing video URL is returned alone. A failing video status gives an empty result and skips
     * the audio check.
     */
    public final Result2 pickSource(String videoUrl) {
        HashMap<Integer, String> multi_source = this.videoConfig.parse(videoUrl);
        String videoSourceWebURL = multi_source.get(quality.getKey());
        int videoSourceStatusCode = this.networkProbe.getHeadResponseCode(videoSourceWebURL);
        boolean isValidStatus = videoSourceStatusCode >= 200 && videoSourceStatusCode < 299;

        boolean noAudio = audioQuality == null;

        if (isValidStatus && !noAudio) {
            String audioSourceWebURL = multi_source.get(audioQuality.getKey());
            int audioWebURLStatusCode = this.networkProbe.getHeadResponseCode(audioSourceWebURL);

            if (audioWebURLStatusCode >= 200 && audioWebURLStatusCode < 299) {
                return new PairResult(videoSourceWebURL, audioSourceWebURL);
            }
        } else if (isValidStatus) {
            return new Result2(videoSourceWebURL);
        }

        return new EmptyResult();
    }
}
