/*
 * A 40-span grid in which the item at each position takes the span count stored at the same index
 * of the list.
 */
package belterex.flashlight.calls.messages.ui.adapter.tagadapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class MultipleSpanGridLayoutManager(context: Context, list: ArrayList<Int>) : GridLayoutManager(context, SPAN_COUNT) {

	init {
		spanSizeLookup = object : SpanSizeLookup() {
			private val spanSizes: List<Int> = list
			override fun getSpanSize(position: Int) = spanSizes[position]
		}
	}
}
