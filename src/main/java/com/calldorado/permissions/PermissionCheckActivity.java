/*
 * Adds no lifecycle code of its own; its only added method closes the activity through finish().
 */
package com.calldorado.permissions;

import android.app.Activity;

/**
 * The core's permission-check screen (missing in the first commit, which only names it as the
 * activity behind the autostart dialog of unnamed.AutoStartHelper). Declining the autostart
 * settings ends the check.
 */
public class PermissionCheckActivity extends Activity {

    /** The autostart dialog's negative choice: the check ends here. */
    public void onAutoStartDeclined() {
        finish();
    }
}
