/*
 * A global layout listener whose callback throws NullPointerException whenever it is invoked.
 */
package belterex.flashlight.calls.messages.ui.adapter.tagadapter

import android.view.ViewTreeObserver.OnGlobalLayoutListener

class MeasureGlobalLayoutListener : OnGlobalLayoutListener {
	override fun onGlobalLayout() = throw NullPointerException()
}
