/*
 * Gives the SDK one lazily created instance for reading the device's cell list, either the cached
 * list at once or a fresh one delivered later. Both paths check the fine-location permission first
 * and give nothing without it. The fresh path adapts the platform callback to CellInfoCallback and
 * runs it on BackgroundExecutor threads, so receivers must not assume the main thread.
 */
package com.obrazo.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Reads the cells the device sees.
 */
public final class CellInfoManager {

    /**
     * Receives a fresh list of cells.
     */
    public interface CellInfoCallback {
        /**
         * The list is raw-typed; the platform adapter in requestCellInfo passes it a List of
         * CellInfo.
         */
        void onCellInfo(List info);
    }

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CellInfoManager instance;

    public static CellInfoManager getInstance() {
        if (instance == null) {
            synchronized (CellInfoManager.class) {
                // Checked again under the lock, so two threads that both pass the first check
                // still make only one instance.
                if (instance == null) {
                    instance = new CellInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * The cells last seen, or null without the location permission.
     */
    @SuppressLint("MissingPermission")
    public List<CellInfo> getCellInfos(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service also gives null, so callers cannot tell it apart from a
        // missing permission.
        return telephonyManager == null ? null : telephonyManager.getAllCellInfo();
    }

    /**
     * Asks the modem for fresh cells (API 29 and later) and hands them to callback.
     */
    @SuppressLint("MissingPermission")
    public void requestCellInfo(Context context, CellInfoCallback callback) {
        // Below API 29, or without the permission, the method returns at once and callback is
        // never called.
        if (Build.VERSION.SDK_INT < 29
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return;
        }
        telephonyManager.requestCellInfoUpdate(BackgroundExecutor.instance, new TelephonyManager.CellInfoCallback() {
            @Override
            public void onCellInfo(List<CellInfo> cellInfo) {
                // Runs on a BackgroundExecutor thread, the executor passed to
                // requestCellInfoUpdate above.
                callback.onCellInfo(cellInfo);
            }
        });
    }
}
