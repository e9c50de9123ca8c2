/*
 * Inflates the splash layout with no parent and requires its progress_indicator. The result
 * exposes the ConstraintLayout root and the ProgressBar.
 */
package belterex.flashlight.calls.messages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import belterex.flashlight.calls.messages.R;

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

  public static LayoutSplashBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.layout_splash, null, false);
    ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, R.id.progress_indicator);
    // A missing indicator throws a NullPointerException that names the resource. The check runs
    // before the cast, so the id error is raised ahead of any ClassCastException from the root.
    if (progressIndicator == null) {
      String missingId = rootView.getResources().getResourceName(R.id.progress_indicator);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new LayoutSplashBinding((ConstraintLayout) rootView, progressIndicator);
  }
}
