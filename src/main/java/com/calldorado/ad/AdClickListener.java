package com.calldorado.ad;

/**
 * Told when the user clicks a loaded ad.
 */
public interface AdClickListener {
    void onAdClicked();
}
