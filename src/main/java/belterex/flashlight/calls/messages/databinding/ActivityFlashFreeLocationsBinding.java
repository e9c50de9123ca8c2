package belterex.flashlight.calls.messages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import belterex.flashlight.calls.messages.R;

public final class ActivityFlashFreeLocationsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final FlashFreeLocationsContentBinding layoutContent;

  public ActivityFlashFreeLocationsBinding(LinearLayout rootView, FlashFreeLocationsContentBinding layoutContent) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
  }

  public static ActivityFlashFreeLocationsBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_flash_free_locations, null, false);
    return new ActivityFlashFreeLocationsBinding((LinearLayout) rootView,
        FlashFreeLocationsContentBinding.bind(rootView.findViewById(R.id.layout_content)));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
