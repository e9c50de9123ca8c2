/*
 * Sends the "ad_limit_overlay_click" stat each time a view using this listener is clicked.
 */
package unnamed

import android.content.Context
import android.view.View

import com.calldorado.stats.StatsReceiver

internal class OverlayClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        StatsReceiver.sendStat(context, "ad_limit_overlay_click")
    }

}
