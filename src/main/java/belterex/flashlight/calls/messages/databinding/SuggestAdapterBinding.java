/*
 * inflate uses parent only for layout parameters and does not attach the row to it. The cast
 * throws ClassCastException if the layout's root is not a TextView.
 */
package belterex.flashlight.calls.messages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import belterex.flashlight.calls.messages.R;

/**
 * One row of the place suggestions: the row's root is its only view, the suggestion's name.
 */
public final class SuggestAdapterBinding implements ViewBinding {
  public final TextView rootView;

  public final TextView suggestionName;

  public SuggestAdapterBinding(TextView rootView) {
    this.rootView = rootView;
    // Both fields point to the same TextView, so setting the suggestion text changes the row root
    // itself.
    this.suggestionName = rootView;
  }

  public static SuggestAdapterBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    return new SuggestAdapterBinding((TextView) inflater.inflate(R.layout.suggest_adapter, parent, false));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
