/*
 * Places a clickable view of the same size on top of a RelativeLayout and sends the
 * "ad_limit_overlay_show" stat. Clicks on that cover go to OverlayClickListener. The cover is
 * tinted in debug mode and transparent otherwise.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout

import com.calldorado.CalldoradoApplication
import com.calldorado.stats.StatsReceiver

class OverlayRunnable(private val context: Context, private val view: RelativeLayout) : Runnable {

    override fun run() {

        val componentConfig = CalldoradoApplication.getInstance(context).configs
        val debug = componentConfig.getDebugConfig().isDebugEnabled()
        val color = if (debug) {
            Color.parseColor("#60FF8166")
        } else {
            Color.TRANSPARENT
        }

        // The size is read when run executes, so it only matches the layout once the layout has
        // been measured. Before that, both values are 0.
        val params = RelativeLayout.LayoutParams(
            view.width,
            view.height
        )
        val overlay = View(context).apply {
            setBackgroundColor(color)
            setOnClickListener(OverlayClickListener(context))
        }
        view.addView(overlay, params)

        StatsReceiver.sendStat(context, "ad_limit_overlay_show")
    }

}
