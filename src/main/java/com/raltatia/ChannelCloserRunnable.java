package com.raltatia;

import android.os.Looper;

/**
 * Shuts a ChannelHolder down from any thread.
 */
public final class ChannelCloserRunnable implements Runnable {
    public final ChannelHolder channel;

    @Override
    public final void run() {
        StringBuilder sb = StringBuilderFactory.create("channelCloserRunnable run() called From thread: ").append(Thread.currentThread().getId()).append(" isMainThread [");
        boolean isMainThread = true;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            isMainThread = false;
        }
        sb.append(isMainThread).append("]");
        // Closes the channel first. Then shutdownNow interrupts running tasks and discards queued
        // ones, and the holder is released last.
        ChannelHolder channelHolder = channel;
        channelHolder.closeChannel();
        channelHolder.executorService.shutdownNow();
        channelHolder.release();
    }

    public ChannelCloserRunnable(ChannelHolder channelHolder) {
        this.channel = channelHolder;
    }
}
