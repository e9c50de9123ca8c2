/*
 * Holds an adapter's measuring state: the row packer, the width of one span in pixels, and a count
 * of measured items.
 */
package belterex.flashlight.calls.messages.ui.adapter.tagadapter

const val SPAN_COUNT = 40

class MeasureHelper(val adapter: PlacesAdapter, val itemCount: Int) {

	val rowManager = TagRowManager()

	var spanWidth = 0f
	var measuredCount = 0

	companion object {
		/**
		 * Sets measuringDone only when measuredCount equals itemCount. Earlier calls, and any call
		 * after it is already set, change nothing.
		 */
		fun markMeasuringDone(helper: MeasureHelper) {
			with(helper.adapter) {
				if (!measuringDone && helper.measuredCount == helper.itemCount)
					measuringDone = true
			}
		}
	}

}
