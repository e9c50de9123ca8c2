package belterex.flashlight.calls.messages.starrating

import android.content.Context
import belterex.flashlight.calls.messages.ultis.SharedPreference

/**
 * Records the rating dialog's outcome in the preferences MainActivity reads before showing it:
 * "is_rated" once rated or skipped; "rating_cancel_count" and "rating_cancel_time" on each cancel.
 */
object RateUtils {

    @JvmStatic
    fun setRated(context: Context, rated: Boolean) {
        SharedPreference(context).preferences.edit().putBoolean("is_rated", rated).apply()
    }

    @JvmStatic
    fun setCancelled(context: Context) {
        val preferences = SharedPreference(context).preferences
        preferences.edit()
            .putInt("rating_cancel_count", preferences.getInt("rating_cancel_count", 0) + 1)
            .putLong("rating_cancel_time", System.currentTimeMillis())
            .apply()
    }
}
