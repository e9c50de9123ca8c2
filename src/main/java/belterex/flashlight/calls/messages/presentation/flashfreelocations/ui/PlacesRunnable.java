/*
 * Runs UI work after a places lookup, chosen by mode: mode 0 shows a failure toast, and every
 * other mode empties the suggestion list. The adapter may still be null, and the list is left
 * untouched in that case.
 */
package belterex.flashlight.calls.messages.presentation.flashfreelocations.ui;

import android.widget.Toast;

import java.util.ArrayList;

public final class PlacesRunnable implements Runnable {
    public final FlashFreeLocationsActivity activity;
    public final int mode;

    public PlacesRunnable(FlashFreeLocationsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> Toast.makeText(activity, "Can not get places!", 0).show();
            case 1 -> {
                if (activity.suggestionAdapter != null) {
                    // A fresh empty list replaces the old one rather than clearing it, and
                    // notifyDataSetChanged makes the adapter redraw with no suggestions.
                    activity.suggestionAdapter.suggestions = new ArrayList<>();
                    activity.suggestionAdapter.notifyDataSetChanged();
                }
            }
            default -> {
                if (activity.suggestionAdapter != null) {
                    activity.suggestionAdapter.suggestions = new ArrayList<>();
                    activity.suggestionAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
