package belterex.flashlight.calls.messages.locationpermission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import belterex.flashlight.calls.messages.R

/**
 * Button texts and callbacks are optional. A null callback still dismisses the dialog when its
 * button is pressed. The title and description default to empty only so that the system can
 * re-create the dialog; a re-created dialog has lost them and its callbacks, and closes at once.
 */
class LocationDialog(
    private val title: String = "",
    private val description: CharSequence = "",
    private val negativeButtonText: CharSequence? = null,
    private val positiveButtonText: CharSequence? = null,
    private val onNegativeClicked: (() -> Unit)? = null,
    private val onPositiveClicked: (() -> Unit)? = null
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.MyDialogStyle)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.dialog_location, container, false)

        (view.findViewById<View>(R.id.location_dialog) as LocationDialogView).apply {

            this.title = this@LocationDialog.title
            this.description = this@LocationDialog.description

            // The text is passed on as given, including null. LocationDialogView decides how a
            // null text is shown.
            this.negativeButtonText = this@LocationDialog.negativeButtonText
            // Runs the callback first and then dismisses. The positive button below follows the
            // same order.
            this.onNegativeButtonClicked = {
                onNegativeClicked?.invoke()
                dismiss()
            }

            this.positiveButtonText = this@LocationDialog.positiveButtonText
            this.onPositiveButtonClicked = {
                onPositiveClicked?.invoke()
                dismiss()
            }
        }

        return view
    }
}
