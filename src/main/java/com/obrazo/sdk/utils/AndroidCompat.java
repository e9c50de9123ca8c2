package com.obrazo.sdk.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import dalvik.system.InMemoryDexClassLoader;

/**
 * Each method makes one call into a platform API that older Android versions lack. Calling one on
 * such a device fails with a missing-method error, so guard each call with an SDK version check.
 */
public abstract class AndroidCompat {

    public static void readRsrp(android.telephony.CellSignalStrengthLte stats) {
        stats.getRsrp();
    }

    public static void readRsrq(android.telephony.CellSignalStrengthLte stats) {
        stats.getRsrq();
    }

    public static void readRssnr(android.telephony.CellSignalStrengthLte stats) {
        stats.getRssnr();
    }

    public static void readCqi(android.telephony.CellSignalStrengthLte stats) {
        stats.getCqi();
    }

    public static void disableSafeBrowsing(android.webkit.WebSettings s) {
        s.setSafeBrowsingEnabled(false);
    }

    public static void doNothing() {}

    public static NotificationChannel createAssetPacksChannel(String displayName) {
        // This channel id must match the one in createNotificationBuilder, or notifications built
        // there post to a channel that was never created.
        return new NotificationChannel("playcore-assetpacks-service-notification-channel", displayName, NotificationManager.IMPORTANCE_LOW);
    }

    public static Notification.Builder createNotificationBuilder(android.content.Context context) {
        return new Notification.Builder(context, "playcore-assetpacks-service-notification-channel");
    }

    public static NotificationChannel createOfflineNotificationChannel() {
        // Created and looked up under the same id string, so change both methods together.
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel getOfflineNotificationChannel(NotificationManager manager) {
        return manager.getNotificationChannel("offline_notification_channel");
    }

    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createAvailabilityChannel(String displayName) {
        // Shares its id with getAvailabilityChannel; keep the two strings identical.
        return new NotificationChannel("com.google.android.gms.availability", displayName, NotificationManager.IMPORTANCE_HIGH);
    }

    public static android.content.Intent registerReceiverNotExported(android.content.Context context, android.content.IntentFilter filter) {
        // With a null receiver nothing stays registered. The call only returns the current sticky
        // broadcast matching the filter, or null if there is none.
        return context.registerReceiver(null, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
    }

    public static InMemoryDexClassLoader createInMemoryDexClassLoader(java.nio.ByteBuffer buffer, ClassLoader parent) {
        // Classes load from the buffer's remaining bytes, and lookups go to the parent loader
        // first.
        return new InMemoryDexClassLoader(buffer, parent);
    }

    public static void clipOutRect(android.graphics.Canvas canvas, android.graphics.RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static void detectUnbufferedIo(android.os.StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }
}
