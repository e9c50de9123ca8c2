package belterex.flashlight.calls.messages.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import belterex.flashlight.calls.messages.R;

/**
 * The flash-free locations screen's content: the master switch, the place search with its
 * suggestions, the chosen places as chips and the "add current location" button.
 */
public final class FlashFreeLocationsContentBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final FlashFreeLocationsSwitchesLayoutBinding layoutSwitch;

  public final SearchView searchView;

  public final RecyclerView suggestionsList;

  public final RecyclerView placesList;

  public final Button addCurrentLocation;

  public FlashFreeLocationsContentBinding(LinearLayout rootView, FlashFreeLocationsSwitchesLayoutBinding layoutSwitch, SearchView searchView, RecyclerView suggestionsList, RecyclerView placesList, Button addCurrentLocation) {
    this.rootView = rootView;
    this.layoutSwitch = layoutSwitch;
    this.searchView = searchView;
    this.suggestionsList = suggestionsList;
    this.placesList = placesList;
    this.addCurrentLocation = addCurrentLocation;
  }

  public static FlashFreeLocationsContentBinding bind(View rootView) {
    return new FlashFreeLocationsContentBinding((LinearLayout) rootView,
        FlashFreeLocationsSwitchesLayoutBinding.bind(rootView.findViewById(R.id.layout_switch)),
        rootView.findViewById(R.id.search_view), rootView.findViewById(R.id.suggestions_list),
        rootView.findViewById(R.id.places_list), rootView.findViewById(R.id.add_current_location));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
