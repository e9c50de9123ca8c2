/*
 * Keeps no consent value of its own. Each call passes the stored context to TaskSdk's static
 * consent methods, so the value lives in TaskSdk's storage.
 */
package com.raltatia;

import android.content.Context;

/** The collection consent the host gave, kept in the task SDK's preferences ({@link TaskSdk#CONSENT_GIVEN}). */
public final class ConsentStore {
    public final Context context;

    public ConsentStore(Context context) {
        this.context = context;
    }

    public void setConsent(boolean consentGiven) {
        TaskSdk.setConsent(context, consentGiven);
    }

    public boolean hasConsent() {
        return TaskSdk.hasConsent(context);
    }
}
