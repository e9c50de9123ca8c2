/*
 * Shows the background-location explanation as a dialog fragment without a title. It inflates a
 * layout containing BackgroundLocationDialogView and routes that view's cancel and settings
 * buttons to this fragment's callbacks, each followed by dismissing the dialog.
 */
package belterex.flashlight.calls.messages.locationpermission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import belterex.flashlight.calls.messages.R

/**
 * The callbacks default to nothing only so that the system can re-create the dialog; a re-created
 * dialog has lost them and closes at once.
 */
class BackgroundLocationDialog(
    private val onCancelClicked: () -> Unit = {},
    private val onSettingsClicked: () -> Unit = {}
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it is in place before the dialog window is created.
        setStyle(STYLE_NO_TITLE, R.style.MyDialogStyle)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_background_location, container, false)

        (view.findViewById<View>(R.id.background_location_dialog) as BackgroundLocationDialogView)
            .apply {
                // Assigning through the view's setter is what attaches the click listener; without
                // these assignments the buttons do nothing.
                this.onCancelClicked = {
                    this@BackgroundLocationDialog.onCancelClicked()
                    dismiss()
                }

                this.onSettingsClicked = {
                    this@BackgroundLocationDialog.onSettingsClicked()
                    dismiss()
                }
            }
        return view
    }
}
