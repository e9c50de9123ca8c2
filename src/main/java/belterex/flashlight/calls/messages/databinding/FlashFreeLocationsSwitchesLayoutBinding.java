/*
 * Wraps a ConstraintLayout row and its switch_toggle Switch, built from a view that is already
 * inflated.
 */
package belterex.flashlight.calls.messages.databinding;

import android.view.View;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import belterex.flashlight.calls.messages.R;

public final class FlashFreeLocationsSwitchesLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Switch switchToggle;

  public FlashFreeLocationsSwitchesLayoutBinding(ConstraintLayout rootView, Switch switchToggle) {
    this.rootView = rootView;
    this.switchToggle = switchToggle;
  }

  public static FlashFreeLocationsSwitchesLayoutBinding bind(View rootView) {
    // Unlike the inflate factories, bind makes no presence check, so switchToggle is null when the
    // view has no such child. The cast throws if rootView is not a ConstraintLayout.
    return new FlashFreeLocationsSwitchesLayoutBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.switch_toggle));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
