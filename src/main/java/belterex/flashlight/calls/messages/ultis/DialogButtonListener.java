package belterex.flashlight.calls.messages.ultis;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Click handler for the camera rationale dialog; button id 0 is close, any other id is the action
 * button.
 */
public final class DialogButtonListener implements View.OnClickListener {

    public final int buttonId;

    public final CameraRationalDialog dialog;

    public DialogButtonListener(CameraRationalDialog cameraRationalDialog, int i) {
        this.buttonId = i;
        this.dialog = cameraRationalDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.buttonId;
        CameraRationalDialog cameraRationalDialog = this.dialog;
        switch (i) {
            // Each branch passes its button id to its callback, if set, before dismissing the dialog.
            case 0:
                Function1 function1 = cameraRationalDialog.onCloseClick;
                if (function1 != null) {
                    function1.invoke(i);
                }
                cameraRationalDialog.dismiss();
                break;
            default:
                Function1 function12 = cameraRationalDialog.onActionClick;
                if (function12 != null) {
                    function12.invoke(i);
                }
                cameraRationalDialog.dismiss();
                break;
        }
    }
}
