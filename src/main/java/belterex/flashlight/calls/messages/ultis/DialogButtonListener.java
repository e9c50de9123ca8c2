/*
 * Click handler bound to one button of a CameraRationalDialog. The id given at construction
 * decides which of the dialog's two optional callbacks runs before the dialog closes.
 */
package belterex.flashlight.calls.messages.ultis;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class DialogButtonListener implements View.OnClickListener {

    /**
     * Fixed at construction: 0 selects the close path, and every other value selects the action
     * path.
     */
    public final int buttonId;

    public final CameraRationalDialog dialog;

    public DialogButtonListener(CameraRationalDialog cameraRationalDialog, int buttonId) {
        this.buttonId = buttonId;
        this.dialog = cameraRationalDialog;
    }

    @Override
    public final void onClick(View view) {
        int buttonId = this.buttonId;
        CameraRationalDialog cameraRationalDialog = this.dialog;
        switch (buttonId) {
            // Each branch passes its button id to its callback, if set, before dismissing the dialog.
            case 0:
                Function1 onClose = cameraRationalDialog.onCloseClick;
                if (onClose != null) {
                    onClose.invoke(buttonId);
                }
                cameraRationalDialog.dismiss();
                break;
            // Any non-zero id, such as 1 or 2, goes to onActionClick with that same id.
            default:
                Function1 onAction = cameraRationalDialog.onActionClick;
                if (onAction != null) {
                    onAction.invoke(buttonId);
                }
                cameraRationalDialog.dismiss();
                break;
        }
    }
}
