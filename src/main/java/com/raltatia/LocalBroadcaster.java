/*
 * Wraps LocalBroadcastManager so broadcasts stay inside the app's process.
 */
package com.raltatia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The collector's in-process broadcasts (tusdk_N, NAT_N), on the app's LocalBroadcastManager.
 */
public final class LocalBroadcaster {
    private final LocalBroadcastManager manager;

    private LocalBroadcaster(Context context) {
        this.manager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Each call builds a new wrapper, but LocalBroadcastManager.getInstance returns one manager
     * per process, so receivers registered through any wrapper get broadcasts sent through
     * another.
     */
    public static LocalBroadcaster getInstance(Context context) {
        return new LocalBroadcaster(context);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    /**
     * True when at least one registered receiver matched; delivery itself happens later on the
     * main thread.
     */
    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
