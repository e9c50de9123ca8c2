/*
 * Stores the flash-free-at-location settings in the private blacklist preferences file: a boolean
 * switch and a list of places serialized to JSON with Gson. Writes use apply, so they update
 * memory at once and reach disk in the background.
 */
package belterex.flashlight.calls.messages.ultis;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import belterex.flashlight.calls.messages.model.Country;
import belterex.flashlight.calls.messages.model.Place;

import java.util.Collections;
import java.util.List;

public class SharedPreference {
    private static final String PREF_FLASH_FREE_AT_LOCATION = "flash_free_on_location";
    private static final String PREF_SELECTED_FLASH_FREE_PLACES = "selected_flash_free_at_location_places";
    public final SharedPreferences preferences;

    class CountryListToken extends TypeToken<List<Country>> {
    }

    public SharedPreference(Context context) {
        this.preferences = context.getSharedPreferences("blacklist", 0);
    }

    public final Boolean isFlashFreeOnLocation() {
        return Boolean.valueOf(this.preferences.getBoolean(PREF_FLASH_FREE_AT_LOCATION, false));
    }

    public final void setFlashFreeOnLocation(boolean enabled) {
        this.preferences.edit().putBoolean(PREF_FLASH_FREE_AT_LOCATION, enabled).apply();
    }

    public final List<Place> getSelectedFlashFreePlaces() {
        Gson gson = new Gson();
        // The default is the JSON of an empty list, so a missing key parses to an empty list
        // instead of null.
        return (List) gson.fromJson(this.preferences.getString(PREF_SELECTED_FLASH_FREE_PLACES, gson.toJson(Collections.emptyList())), new TypeToken<List<Place>>() {
        }.getType());
    }

    public final void setSelectedFlashFreePlaces(List<Place> list) {
        // The whole list is re-serialized and replaces the previous value; there is no per-place
        // update.
        this.preferences.edit().putString(PREF_SELECTED_FLASH_FREE_PLACES, new Gson().toJson(list)).apply();
    }
}
