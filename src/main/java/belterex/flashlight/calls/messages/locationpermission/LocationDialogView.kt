/*
 * A FrameLayout that inflates a dialog layout into itself and exposes the title, the description
 * and two optional buttons as properties. Each setter first pushes the new value into the matching
 * child view, then stores it. A null button text hides that button with GONE. Click handlers are
 * kept as lambdas and wrapped in listeners on the button views.
 */
package belterex.flashlight.calls.messages.locationpermission

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import belterex.flashlight.calls.messages.R

/**
 * JvmOverloads yields one constructor taking only a Context and one that also takes an
 * AttributeSet; the style attribute is always 0.
 */
class LocationDialogView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs, 0) {

    /**
     * The empty initial value goes straight to the backing field without running the setter, so no
     * child view is touched before init looks them up.
     */
    var title: CharSequence = ""
        set(value) {
            titleView.text = value
            field = value
        }

    var description: CharSequence = ""
        set(value) {
            descriptionView.text = value
            field = value
        }

    /**
     * Until this is first assigned, the button keeps whatever visibility the layout gives it,
     * because the null initializer skips the setter.
     */
    var positiveButtonText: CharSequence?
            = null
        set(value) {
            val button = positiveButton
            if (value != null) {
                button.text = value
                button.visibility = View.VISIBLE
            } else {
                button.visibility = View.GONE
            }
            field = value
        }

    var onPositiveButtonClicked: (() -> Unit)? = null
        set(value) {
            // The listener calls the lambda captured at assignment time, so assigning null leaves
            // a listener that does nothing.
            positiveButton.setOnClickListener { value?.invoke() }
            field = value
        }

    var negativeButtonText: CharSequence? = null
        set(value) {
            val button = negativeButton
            if (value != null) {
                button.text = value
                button.visibility = View.VISIBLE
            } else {
                button.visibility = View.GONE
            }
            field = value
        }

    var onNegativeButtonClicked: (() -> Unit)? = null
        set(value) {
            negativeButton.setOnClickListener { value?.invoke() }
            field = value
        }

    private val titleView: TextView
    private val descriptionView: TextView
    private val positiveButton: TextView
    private val negativeButton: TextView

    init {
        // With this as the root, the layout's children are attached to this FrameLayout, and the
        // lookups below search them.
        val view =View.inflate(context, R.layout.layout_location_dialog,this)
        titleView = view.findViewById<TextView>(R.id.title)
        descriptionView = view.findViewById<TextView>(R.id.description)
        positiveButton = view.findViewById<TextView>(R.id.positiveButton)
        negativeButton = view.findViewById<TextView>(R.id.negativeButton)
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
