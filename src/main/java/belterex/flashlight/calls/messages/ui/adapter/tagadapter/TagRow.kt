/*
 * Packs tags into one row of 40 spans, rounding each accepted tag's fractional width up to whole
 * spans.
 */
package belterex.flashlight.calls.messages.ui.adapter.tagadapter

import belterex.flashlight.calls.messages.model.Place

class TagRow {

	var remainingWidth = SPAN_COUNT

	val places = ArrayList<Place>()
	val spans = ArrayList<Int>()

	fun add(place: Place, width: Float): Boolean {
		if (width < remainingWidth) {
			if (places.add(place)) {
				// remainingWidth is an integer and width is below it, so the rounded-up value
				// never exceeds it and remainingWidth never goes below zero.
				val floorWidth = Math.ceil(width.toDouble()).toFloat().toInt()
				spans.add(floorWidth)
				remainingWidth -= floorWidth
				return true
			}
		}
		return false
	}

}
