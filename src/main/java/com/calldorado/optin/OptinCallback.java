package com.calldorado.optin;

/**
 * A class that handles callbacks for some events
 */
public abstract class OptinCallback {

    /**
     * A function that runs when the optin session has started
     */
    public void onOptinStarted() {
    }

    /**
     * A function that runs when the optin session has finished
     */
    public void onOptinFinished() {
    }

    /**
     * Empty default like the other hooks, so subclasses override only the events they need.
     */
    public void onOptinCancelled() {}

    /**
     * A function that executes when a page in the optin flow is launched
     *
     * @param screen The screen that is launched, if existing
     */
    public void onScreenShown(Screens screen) {
    }

    /**
     * Available screens that can be shown to the user in the optin process
     */
    public enum Screens {
        /**
         * Represents the optin screen for the RuntimePermissions
         */
        WELCOME_SCREEN,
        PHONE_SCREEN,
        CONTACTS_SCREEN,
        LOCATION_SCREEN,
        OVERLAY_SCREEN,
        CHINESE_SCREEN,
        NOTIFICATION_SCREEN
    }

    /**
     * The possible states of a permission in the optin flow
     */
    public enum Status {
        /**
         * Status that shows that the permission has been granted
         */
        STATUS_GRANTED,
        /**
         * Status that shows that the permission has been denied
         */
        STATUS_DENIED,
        /**
         * Status that shows that the user has selected "Don't ask again"
         * when denying a permission in Android
         */
        STATUS_NEVER_ASK_AGAIN
    }
}
