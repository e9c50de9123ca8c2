/*
 * Starts the row list with one empty TagRow, so the first placement has a row to try.
 */
package belterex.flashlight.calls.messages.ui.adapter.tagadapter

class TagRowManager {

	val rows =  arrayListOf<TagRow>().apply {
				add(TagRow())
		}

}
