package belterex.flashlight.calls.messages.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a root ConstraintLayout and its progress bar. getRoot returns exactly the rootView given
 * to the constructor.
 */
public final class LayoutSplashBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ProgressBar progressIndicator;

  public LayoutSplashBinding(ConstraintLayout rootView, ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
