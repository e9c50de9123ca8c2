/*
 * Shows and removes a zero-size, transparent, non-cancelable overlay dialog that swallows touch
 * events, holding it in one field so lock and unlock pair up. lockHomeKey creates the dialog only
 * when none is held. unlockHomeKey dismisses it and clears the field, so repeated calls to either
 * method do nothing further.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calldorado.util.ViewUtil;

public class HomeKeyLocker {
    /**
     * Null means this locker has no dialog showing.
     */
    public HomeKeyDialog dialog;

    public final void unlockHomeKey() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        Logger2.debug("rrI", "Unlocking Homekey - dialog = " + dialog);
    }

    public final void lockHomeKey(Activity activity) {

        if (dialog == null) {
            dialog = new HomeKeyDialog(activity);
            dialog.show();
        }
        Logger2.debug("rrI", "Locking Homekey - dialog = " + dialog);

    }

    public static class HomeKeyDialog extends AlertDialog {
        public HomeKeyDialog(Activity activity) {
            super(activity, 2132017155);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            int ignored = ViewUtil.a;
            // On API 26 and above the window type is TYPE_APPLICATION_OVERLAY; below that it is
            // TYPE_SYSTEM_ERROR.
            attrs.type = (Build.VERSION.SDK_INT >= 26) ?
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            attrs.dimAmount = 0f;
            // Zero width and height with no dim keep the window from covering or darkening the
            // screen.
            attrs.width = 0;
            attrs.height = 0;
            attrs.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(attrs);
            // The mask 0x00FFFFFF clears every other flag in that range, leaving only
            // FLAG_SHOW_WHEN_LOCKED and FLAG_NOT_TOUCH_MODAL set.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 0x00FFFFFF);
            setOwnerActivity(activity);
            // Back cannot dismiss the dialog, so unlockHomeKey is the way to remove it.
            setCancelable(false);
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Falls back to the dialog's own context when no owner activity is set.
            FrameLayout frameLayout = new FrameLayout(getOwnerActivity() == null ? getContext() : getOwnerActivity());
            frameLayout.setBackgroundColor(Color.TRANSPARENT);
            setContentView(frameLayout);
        }

        @Override
        public final boolean dispatchTouchEvent(MotionEvent ev) {
            // Returning true consumes each touch event sent to this window without passing it to
            // the content view.
            return true;
        }
    }

}
