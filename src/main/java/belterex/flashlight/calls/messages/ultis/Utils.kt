/*
 * Holds shared values and an extension that builds styled text from string resources.
 */
package belterex.flashlight.calls.messages.ultis

import android.content.Context
import android.content.res.Resources
import android.text.Spanned
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat

object Utils {

    val defaultValue = 0

    /**
     * Read once, from the system resources, when Utils is first accessed.
     */
    val density = Resources.getSystem().displayMetrics.density
}

/**
 * Each argId is resolved to its string and passed as a format argument to templateId, and the
 * result is parsed as legacy-mode HTML. For example, one argId fills %1$s.
 */
fun Context.getFormattedHtml(@StringRes templateId: Int, vararg argIds: Int): Spanned {
    val args = argIds.map {
        getString(it)
    }
    return HtmlCompat.fromHtml(
        getString(templateId, *(args.toTypedArray())),
        HtmlCompat.FROM_HTML_MODE_LEGACY
    )
}
