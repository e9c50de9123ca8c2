/*
 * Shows a full-screen, untitled rationale dialog built from a RationalView: it fills in the title,
 * message and settings-button text, tells the view which Android version range it runs on, and
 * attaches a DialogButtonListener to the close button with index 0 and to the settings button with
 * index 1. Callers pass their handlers through setParams, which stores them in the three callback
 * fields, and onDismiss reports every dismissal through onDismissCallback.
 */
package belterex.flashlight.calls.messages.ultis

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import belterex.flashlight.calls.messages.R

class CameraRationalDialog : DialogFragment() {
    @JvmField var onActionClick: ((selectedIndex: Int?) -> Unit)? = null
    @JvmField var onCloseClick: ((selectedIndex: Int?) -> Unit)? = null
    @JvmField var onDismissCallback: ((actionBtnVisible: Boolean?) -> Unit)? = null

    companion object {
        /**
         * Index given to the close button's listener; setParams also uses it in place of a null
         * index.
         */
        const val NO_ACTION = 0
    }

    /**
     * Close runs closeListener on the shown dialog, the settings button runs actionClick, and any
     * dismissal runs dismissCallback.
     */
    fun setParams(
        closeListener: DialogInterface.OnClickListener,
        actionClick: (selectedIndex: Int?) -> Unit,
        dismissCallback: (actionBtnVisible: Boolean?) -> Unit
    ) {
        // Wraps closeListener so it receives the live dialog: if the dialog is not created yet or
        // is already gone, dialog is null and the call is skipped, and a null index becomes
        // NO_ACTION, so onCloseClick(null) calls onClick(dialog, 0).
        onCloseClick = { selectedIndex -> dialog?.let { closeListener.onClick(it, selectedIndex ?: NO_ACTION) } }
        onActionClick = actionClick
        onDismissCallback = dismissCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog window is built.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.dialog_rationale_view, container, false)
        val rationalView: RationalView = view.findViewById(R.id.rationalView)
        // btnDismiss
        val btnDismiss: TextView = rationalView.findViewById(R.id.tvClose)
        btnDismiss.setOnClickListener(DialogButtonListener(this,
            Companion.NO_ACTION
        ))

        // Tell the view which Android version range it runs on
        val currentVersionCode = Build.VERSION.SDK_INT
        // Maps the SDK level to three codes: API 28 or lower gives -1, API 29 gives 0, and API 30
        // gives 1, because the branch above takes the equal case first.
        if (currentVersionCode <= Build.VERSION_CODES.P) {
            rationalView.currentVersionCode = -1
        } else if (currentVersionCode == Build.VERSION_CODES.Q) {
            rationalView.currentVersionCode = 0
        } else if (currentVersionCode >= Build.VERSION_CODES.Q) {
            rationalView.currentVersionCode = 1
        }

        // Set data for the RationalView
        rationalView.actionBtnValue = context?.getString(R.string.go_to_settings)
        rationalView.titleValue = context?.getString(R.string.permission_warning)
        // Set after actionBtnValue so the message can embed the settings-button label; with a null
        // context all three values are null.
        rationalView.messageValue = context?.getString(R.string.need_permission, rationalView.actionBtnValue)

        // btnActionValue
        val btnActionValue: TextView =
            rationalView.findViewById(R.id.tvGoToSetting)
        btnActionValue.setOnClickListener(
            DialogButtonListener(this,
            1
        )
        )
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, whatever caused it, always passes true, and runs before the
        // fragment's own dismissal handling.
        onDismissCallback?.invoke(true)
        super.onDismiss(dialog)
    }
}
