/*
 * Handles the two buttons of the autostart dialog, passing the choice either to the helper or to
 * the hosting permission activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import com.calldorado.permissions.PermissionCheckActivity;
import com.calldorado.util.CustomizationUtil;

class AutoStartListener implements CustomizationUtil.MaterialDialogListener {

        /**
         * Host activity, used both to launch the settings screen and to receive the decline.
         */
        public final Activity activity;
        public final AutoStartHelper owner;

        AutoStartListener(AutoStartHelper instance, Activity activity) {
            this.activity = activity;
            owner = instance;
        }

        /**
         * Negative choice: dismisses the dialog, then calls onAutoStartDeclined(). The activity must be a
         * PermissionCheckActivity, or the cast throws ClassCastException.
         */
        @Override
        public final void onNegative(Dialog dialog) {
            Logger2.debug("McJ", "callback no on delete info dialog  = cancel");
            dialog.dismiss();
            ((PermissionCheckActivity) activity).onAutoStartDeclined();
        }

        @Override
        public final void onPositive(Dialog dialog) {
            // Opens the vendor settings before dismissing; if getAutoStartPermission throws, the
            // dismiss line is never reached and the dialog stays open.
            owner.getAutoStartPermission(activity);
            dialog.dismiss();
        }
    }
