/*
 * Keeps one ScreenPriority both in memory and as JSON in a private preferences file, guarding all
 * access with lock. Saving updates the cache and writes synchronously. Loading returns the cache
 * when it is set, otherwise parses the stored string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenPrioStore {

	public final Context context;
	public ScreenPriority cachedPriority = null;
	public final Object lock = new Object();

	public ScreenPrioStore(Context context) {
		this.context = context;
	}

	public final void savePriority(ScreenPriority priority) {
		synchronized (lock) {
			cachedPriority = priority;
			SharedPreferences.Editor edit = context.getSharedPreferences("calldorado.screenPrio",
					Context.MODE_PRIVATE).edit();
			if (cachedPriority != null) {
				edit.putString("screenPrio", String.valueOf(ScreenPriority.toJson(priority)));
			} else {

				// Null is stored as an empty string, which loadPriority treats as nothing saved.
				edit.putString("screenPrio", "");
			}
			edit.commit();
		}
	}

	public final ScreenPriority loadPriority() {
		synchronized (lock) {
			if (cachedPriority != null) return cachedPriority;

			try {
				SharedPreferences prefs = context.getSharedPreferences("calldorado.screenPrio", Context.MODE_PRIVATE);
				String value = prefs.getString("screenPrio", "");
				if (value != null && !value.isEmpty()) {
					cachedPriority = ScreenPriority.fromJson(new JSONObject(value));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Unparseable JSON yields null instead of an exception.
				cachedPriority = null;
			}
		}
		return cachedPriority;
	}
}
