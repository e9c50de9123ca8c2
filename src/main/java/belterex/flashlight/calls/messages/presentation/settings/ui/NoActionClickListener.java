/*
 * Does nothing when a dialog button is clicked, for dialogs that only need to close.
 */
package belterex.flashlight.calls.messages.presentation.settings.ui;

class NoActionClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(android.content.DialogInterface d, int n) {
    }
}
