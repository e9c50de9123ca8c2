package com.obrazo.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.telephony.CellInfoNr;
import android.telephony.CellSignalStrengthNr;

import java.util.concurrent.Executor;

/**
 * Static helpers only. Each MediaFormat read returns its default when the key is absent.
 */
public abstract class MediaTelephonyUtils {

    /**
     * Returns the color transfer or {@code -1} if undefined.
     */
    public static int getColorTransfer(MediaFormat format) {
        // The getInteger overload with a default needs API 29. It throws ClassCastException if the
        // key holds a non-int value.
        return format.getInteger(MediaFormat.KEY_COLOR_TRANSFER, -1);
    }

    /**
     * Returns the color range or {@code -1} if undefined.
     */
    public static int getColorRange(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_COLOR_RANGE, -1);
    }
    /**
     * Returns the color standard or {@code -1} if undefined.
     */
    public static int getColorStandard(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_COLOR_STANDARD, -1);
    }

    /**
     * Returns the rotation in degrees, or {@code 0} if not set.
     */
    public static int getRotationDegrees(MediaFormat format) {
        // The default 0 means unrotated, unlike the -1 defaults elsewhere, so an absent key and an
        // explicit 0 look the same.
        return format.getInteger(MediaFormat.KEY_ROTATION, 0);
    }

    /** Returns {@link MediaFormat#KEY_WIDTH} of {@code format}. */
    public static int getWidth(MediaFormat format) {
        // -1 marks an absent key. Check for it before using width or height in arithmetic: -1 ×
        // 1080 gives a negative area.
        return format.getInteger(MediaFormat.KEY_WIDTH, -1);
    }
    /** Returns {@link MediaFormat#KEY_HEIGHT} of {@code format}. */
    public static int getHeight(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_HEIGHT, -1);
    }
    /** Returns {@link MediaFormat#KEY_FRAME_RATE} of {@code format}. */
    public static float getFrameRate(MediaFormat format) {
        // The getFloat overload with a default needs API 29.
        return format.getFloat(MediaFormat.KEY_FRAME_RATE, -1.0F);
    }

    /**
     * Returns the pixel width-to-height ratio of {@code format}, or {@code 1} if not set.
     */
    public static float getPixelAspectRatio(MediaFormat format) {
        // This is a plain string key, not a MediaFormat constant. It must match the key the writer
        // used character for character.
        return format.getFloat("pixel-width-height-ratio-float", 1.0F);
    }


    /**
     * Reads the registration state of the cell; the result is discarded.
     */
    public static void readRegistered(CellInfoNr obj) {
        // CellInfoNr needs API 29. isRegistered comes from CellInfo.
        obj.isRegistered();
    }

    /**
     * Reads the connection status of the cell; the result is discarded.
     */
    public static void readCellConnectionStatus(CellInfoNr obj) {
        obj.getCellConnectionStatus();
    }


    /**
     * Returns the bitrate in bits per second or {@code -1} if no bitrate information is
     * present.
     */
    public static int getBitrate(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_BIT_RATE, -1);
    }

    /**
     * Returns the encoder delay in samples. If not set, this value defaults to 0.
     */
    public static int getEncoderDelay(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_ENCODER_DELAY, 0);
    }
    /**
     * Returns the encoder padding in samples. If not set, this value defaults to 0.
     */
    public static int getEncoderPadding(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_ENCODER_PADDING, 0);
    }

    /**
     * The default 0 makes an absent key and a stored 0 indistinguishable.
     */
    public static int getFormatInt(MediaFormat format, String key) {
        return format.getInteger(key, 0);
    }
    /** Returns {@link MediaFormat#KEY_SAMPLE_RATE} of {@code format}. */
    public static int getSampleRate(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_SAMPLE_RATE, -1);
    }
    /** Returns {@link MediaFormat#KEY_CHANNEL_COUNT} of {@code format}. */
    public static int getChannelCount(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_CHANNEL_COUNT, -1);
    }

    /**
     * Get {@link MediaFormat#KEY_MAX_INPUT_SIZE} of {@code format}, or return {@code -1}
     * if not present.
     */
    public static int getMaxInputSize(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE, -1);
    }

    /**
     * Returns the ExoPlayer PCM encoding of {@code format}, or {@code -1} if not set.
     */
    public static int getExoPcmEncoding(MediaFormat format) {
        // This is a plain string key. -1 marks an absent key.
        return format.getInteger("exo-pcm-encoding", -1);
    }

    /** Returns the subsample offset in microseconds of {@code format}, or {@link Long#MAX_VALUE} if not set. */
    public static long getSubsampleOffsetUs(MediaFormat format) {
        // Long.MAX_VALUE marks absence. Adding any positive offset to it overflows to a negative
        // value, so check before doing arithmetic.
        return format.getLong("subsample-offset-us-long", Long.MAX_VALUE);
    }


    /**
     * Returns {@link MediaFormat#KEY_CAPTION_SERVICE_NUMBER} of {@code format}. Or {@code -1} if not
     * set.
     */
    public static int getCaptionServiceNumber(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_CAPTION_SERVICE_NUMBER, -1);
    }


    /** Creates a performance point from width, height and frame rate. */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
        // The PerformancePoint constructor needs API 29.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }


    /**
     * Reads the SS-RSRQ of the signal strength; the result is discarded.
     */
    public static void readSsRsrq(CellSignalStrengthNr obj) {
        // CellSignalStrengthNr needs API 29.
        obj.getSsRsrq();
    }
    /**
     * Reads the SS-SINR of the signal strength; the result is discarded.
     */
    public static void  readSsSinr(CellSignalStrengthNr obj) {
        obj.getSsSinr();
    }


    /**
     * Binds to a service, delivering connection callbacks on the given executor.
     */
    public static boolean bindService(Context context, Intent service, ServiceConnection conn,
                                           int flags, Executor executor) {
        // The platform call takes flags before the executor and the connection, an order that
        // differs from this helper's parameters. It returns false if binding fails, and
        // unbindService is still expected afterward.
        return context.bindService(service, flags, executor, conn);
    }
}
