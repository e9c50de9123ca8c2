/*
 * Compound view that inflates R.layout.rational_layout into itself and exposes a title, a message
 * and an action button text. Each text is backed by a property whose setter also writes the
 * matching TextView. Defaults come from string resources, and the init block then applies XML
 * attributes from R.styleable.attrIds over them.
 */
package belterex.flashlight.calls.messages.ultis

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import belterex.flashlight.calls.messages.R

class RationalView
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val actionBtnView: TextView
    val messageView: TextView
    val titleView: TextView

    // Property initializers run before init and assign only the backing field, so this setter,
    // which would touch views not yet found, is not called at construction.
    var titleValue: String? = resources.getString(R.string.flashlight_location_permission_title)
        set(value) {
            titleView.text = value
            field = value
        }

    var messageValue: String? = resources.getString(R.string.flashlight_location_permission_description)
        set(value) {
            messageView.text = value
            field = value
        }


    var actionBtnValue: String? = resources.getString(R.string.flashlight_location_permission_action)
        set(value) {
            actionBtnView.text = value
            field = value
        }

    var currentVersionCode = 1

    init {
        val view = inflate(context, R.layout.rational_layout, this)
        titleView = view.findViewById(R.id.heading)
        messageView = view.findViewById(R.id.message)
        actionBtnView = view.findViewById(R.id.enable_location)


        val styleAbleIds = context.theme
                .obtainStyledAttributes(attrs, R.styleable.attrIds, 0, 0)

        // Becomes -1 when the attribute is absent, replacing the initial 1.
        currentVersionCode = styleAbleIds.getInt(R.styleable.attrIds_currentVersion, -1)
        // getString returns null for a missing attribute. In that case the resource default
        // is kept.
        titleValue = styleAbleIds.getString(R.styleable.attrIds_title) ?: titleValue
        // Assigning through the setters here is what first pushes each value into its TextView,
        // since the initializers set only fields.
        messageValue = resources.getString(R.string.flashlight_location_permission_description)
        actionBtnValue = styleAbleIds.getString(R.styleable.attrIds_actionBtn) ?: actionBtnValue
    }
}
