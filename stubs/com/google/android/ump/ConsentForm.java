// Stand-in for Google's User Messaging Platform (not served here): a consent form. The stand-in
// service never has one to give, so no instance is ever handed out.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
