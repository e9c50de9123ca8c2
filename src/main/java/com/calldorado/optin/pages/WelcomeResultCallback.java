/*
 * Callback object for WelcomePage. A click on either of its two link texts marks a pending
 * request, and any activity result is logged and handed back through onSettingsReturned.
 */
package com.calldorado.optin.pages;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.calldorado.optin.Utils;

public final class WelcomeResultCallback implements ActivityResultCallback, Utils.LinkifyClickCallback {

    public final WelcomePage page;

    @Override
    public final void onLinkClicked(String url) {
        if (url.equals(page.linkTextFirst) || url.equals(page.linkTextSecond)) {
            page.hasPendingRequest = true;
        }
    }

    @Override
    public final void onActivityResult(Object result) {
        // The logging is wrapped so that a null result, whose toString throws, still reaches
        // onSettingsReturned.
        try {

            Log.d("WelcomePage", "result : "+result.toString());

        } catch (Exception e) {
        }

        page.onSettingsReturned();
    }

    public WelcomeResultCallback(WelcomePage page) {
        this.page = page;
    }
}
