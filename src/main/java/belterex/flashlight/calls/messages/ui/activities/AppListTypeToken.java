/*
 * Captures ArrayList<ApplicationInfo> as a runtime type so Gson can rebuild the saved selection
 * with that element type.
 */
package belterex.flashlight.calls.messages.ui.activities;

import com.google.gson.reflect.TypeToken;

import belterex.flashlight.calls.messages.model.ApplicationInfo;

import java.util.ArrayList;

class AppListTypeToken extends TypeToken<ArrayList<ApplicationInfo>> {
    public AppListTypeToken() {
        super();
    }
}
