/*
 * Inflates the background-location dialog body into this FrameLayout, looks up its parts, and
 * chooses the description text and which parts stay visible by Android version. The two callback
 * properties are hooks for the hosting fragment. Their setters attach click listeners, but a
 * property initializer bypasses the setter, so the initial {} values never reach a button. Only a
 * later assignment does.
 */
package belterex.flashlight.calls.messages.locationpermission

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import belterex.flashlight.calls.messages.R
import belterex.flashlight.calls.messages.ultis.getFormattedHtml

/**
 * Dialog for when the user needs to allow background location permission
 */
class BackgroundLocationDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0) {

    /**
     * This is declared before settingsButton, which is safe because the initializer writes the
     * backing field directly and does not run the setter.
     */
    var onSettingsClicked: (() -> Unit)? = {}
        set(value) {
            // The listener captures this value, so assigning null leaves a listener that does
            // nothing on click.
            settingsButton.setOnClickListener { value?.invoke() }
            field = value
        }

    var onCancelClicked: (() -> Unit)? = {}
        set(value) {
            cancelButton.setOnClickListener { value?.invoke() }
            field = value
        }

    private val settingsButton: TextView
    private val cancelButton: TextView

    init {
        val view = inflate(context, R.layout.view_background_location_dialog, this)

        val dialog = view.findViewById<LinearLayout>(R.id.dialog)
        val icon = view.findViewById<CardView>(R.id.iconCardView)
        val title = view.findViewById<TextView>(R.id.title)
        val description = view.findViewById<TextView>(R.id.description)
        settingsButton = view.findViewById(R.id.settings_button)
        cancelButton = view.findViewById(R.id.cancel_button)
        val img : ImageView = view.findViewById(R.id.dialogIcon)
        val option1 : TextView = view.findViewById(R.id.option1)
        val option2 : TextView = view.findViewById(R.id.option2)


        // On API 31 and above every part stays visible and the 31-plus text is used. API 30 hides
        // the icon card, image and both options and uses the 30-plus text. API 29 also hides the
        // inner dialog layout and uses that same text. Below 29 no branch runs, so the layout's
        // own visibility and text remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            description.text = context.getFormattedHtml(R.string.no_background_location_dialog_text_31_plus, R.string.settings)

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            icon.visibility = GONE
            img.visibility = GONE
            option1.visibility = GONE
            option2.visibility = GONE
            description.text = context.getFormattedHtml(R.string.no_background_location_dialog_text_30_plus, R.string.settings)

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            icon.visibility = GONE
            dialog.visibility = GONE
            img.visibility = GONE
            option1.visibility = GONE
            option2.visibility = GONE
            description.text = context.getFormattedHtml(R.string.no_background_location_dialog_text_30_plus, R.string.settings)
        }

    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
