package belterex.flashlight.calls.messages.databinding;

import android.view.View;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a root ConstraintLayout and its switch. getRoot returns exactly the rootView given to the
 * constructor.
 */
public final class FlashFreeLocationsSwitchesLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Switch switchToggle;

  public FlashFreeLocationsSwitchesLayoutBinding(ConstraintLayout rootView, Switch switchToggle) {
    this.rootView = rootView;
    this.switchToggle = switchToggle;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
