package belterex.flashlight.calls.messages.ui.adapter.tagadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import belterex.flashlight.calls.messages.R
import belterex.flashlight.calls.messages.databinding.TagRawBinding
import belterex.flashlight.calls.messages.model.Place

class PlacesAdapter(
	var places: List<Place>,
	private val removeListener: RemoveTaggedCountryListener,
	private val selectionListener: OnItemSelectedListener,
	private val darkTheme: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	var ready = false
	/**
	 * itemCount is fixed at construction. Reassigning places later does not change it.
	 */
	val measureHelper = MeasureHelper(this, places.size)

	var recyclerView: RecyclerView? = null

	var measuringDone = false
		set(value) {
			field = value
			if (value) {
				recyclerView?.let { recyclerView ->
					// so the user is now able to see the recyclerView
					recyclerView.visibility = View.VISIBLE

					// assign the recyclerView the multiple span grid layout manager
					val rowManager = measureHelper.rowManager
					// Items are reordered into row order so that position i matches span entry i
					// below.
					places = ArrayList<Place>().apply { rowManager.rows.forEach { addAll(it.places) } }
					recyclerView.layoutManager = MultipleSpanGridLayoutManager(recyclerView.context, ArrayList<Int>().apply { rowManager.rows.forEach { addAll(it.spans) } })
				}
			}
		}

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)

		// measure the full width
		recyclerView.visibility = View.INVISIBLE
		recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
				// Integer division is done before the conversion: a width of 1080 gives 27f, and
				// 1000 gives 25f.
				measureHelper.spanWidth = (recyclerView.width / SPAN_COUNT).toFloat()

				ready = true
				// Items are exposed only now, because getItemCount stays 0 until spanWidth is
				// known.
				notifyDataSetChanged()
			}
		})

		// set recyclerView
		this.recyclerView = recyclerView
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		holder as Holder

		val place = places[position]
		// An item counts as measuring until every item has reported its width.
		val measuring = measureHelper.measuredCount != measureHelper.itemCount

		with(holder.binding) {

			val cardView = this.root

			label.text = place.name


			cardView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT


			if (darkTheme) {
				cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.context, R.color.cardview_dark_background))
			} else {
				cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.context, R.color.purple_background))
			}

			// set functional listeners
			cardView.setOnClickListener { selectionListener.onItemSelected(position) }
			icon.setOnClickListener { removeListener.onRemoveTagged(position) }

			// we want a fixed width once we finished measuring
			if (!measuring) cardView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
			// while measuring, only then we use the custom logic for defining the width of each item
			if (measuring) {
				holder.itemView.apply {

					// prevent the user from seeing
					layoutParams.height = 1

					// check placement inner class
					class GlobalLayoutListener : OnGlobalLayoutListener {

						override fun onGlobalLayout() = with(holder.itemView) {

							// should only run once
							viewTreeObserver.removeOnGlobalLayoutListener(this@GlobalLayoutListener)

							val margin = (cardView.layoutParams as ViewGroup.MarginLayoutParams).marginStart

							// this is the measured width that the user sees
							val measuredWidth = cardView.width + margin * 2
							// Margins are counted on both sides. For example, a 150px card with an
							// 8px margin gives 166px, and 166 / 27 ≈ 6.15 spans.
							// A tag as wide as the whole grid is capped just below it so an empty row holds it whole.
							val spans = (measuredWidth.toFloat() / measureHelper.spanWidth).coerceAtMost(SPAN_COUNT - 0.5f)

							measureHelper.measuredCount++
							measureHelper.rowManager.rows.let {

								// place the item where there is a space
								for (rowIndex in 0..it.size) {
									// The first row with room takes the item. When the last row is
									// full, a new empty row is appended and tried next.
									if (it[rowIndex].add(place, spans)) break
									else if (rowIndex == it.lastIndex) it.add(TagRow())
								}

							}

							// finished measuring
							MeasureHelper.markMeasuringDone(measureHelper)
						}
					}

					//create the listener
					viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener())
				}
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

		// inflate view
		val inflater = LayoutInflater.from(parent.context)

		//. create view holder
		return Holder(TagRawBinding.inflate(inflater, parent))

	}

	/**
	 * Reports no items until spanWidth is measured.
	 */
	override fun getItemCount() = if (ready) places.size else 0

	internal class Holder(val binding: TagRawBinding) : RecyclerView.ViewHolder(binding.root) {

		companion object {
			const val DEFAULT_VALUE = 0
		}

	}

	interface OnItemSelectedListener {
		fun onItemSelected(position: Int)
	}

	interface RemoveTaggedCountryListener {
		fun onRemoveTagged(position: Int)
	}

}
