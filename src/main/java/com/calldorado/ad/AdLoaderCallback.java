/*
 * Hooks a loader calls on its host on load, on failure with a reason, and on a click.
 */
package com.calldorado.ad;

/**
 * The host of one ad loader: told when its ad loaded, failed or was clicked.
 */
public interface AdLoaderCallback {
    void onAdLoaded();

    void onAdFailed(String reason);

    void onAdClicked();
}
