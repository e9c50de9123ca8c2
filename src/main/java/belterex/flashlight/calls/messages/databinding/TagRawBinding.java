/*
 * Inflates a card row into parent without attaching it, and requires an icon and a label. If
 * either is absent, inflate throws a NullPointerException naming that view's resource.
 */
package belterex.flashlight.calls.messages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TagRawBinding implements ViewBinding {
  public final CardView rootView;

  public final ImageView icon;

  public final CardView root;

  public final TextView label;

  public TagRawBinding(CardView rootView, ImageView icon, CardView root, TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.root = root;
    this.label = label;
  }

  public static TagRawBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(2131558777, parent, false);
    int id;
    // A missing view breaks out of this block with id still holding its value, and that value is
    // used for the error message.
    missingId: {
      id = 2131362048;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast comes before the label check and throws ClassCastException if the root is not a
      // CardView.
      CardView root = (CardView) rootView;

      id = 2131363084;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The card is passed twice, so rootView and root are the same object.
      return new TagRawBinding(root, icon, root, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
