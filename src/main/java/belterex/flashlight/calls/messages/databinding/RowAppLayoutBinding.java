package belterex.flashlight.calls.messages.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Holds no views, and getRoot always returns null.
 */
public final class RowAppLayoutBinding implements ViewBinding {

  @Override
  public final View getRoot() {
    return null;
  }
}
