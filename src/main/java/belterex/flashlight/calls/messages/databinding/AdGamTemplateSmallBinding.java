/*
 * Holds the views of a small native ad layout whose root is a NativeAdView. inflate inflates the
 * layout with no parent, then looks up ten required children by numeric id in a fixed order. The
 * first child it cannot find ends the lookup, and inflate throws a NullPointerException naming
 * that id's resource. Only the call-to-action, icon, headline, rating bar and body are stored. The
 * other five children are only checked for presence.
 */
package belterex.flashlight.calls.messages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import belterex.flashlight.calls.messages.R;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class AdGamTemplateSmallBinding implements ViewBinding {
  public final NativeAdView rootView;

  public final AppCompatButton callToAction;

  public final ImageView icon;

  /**
   * This is the same object as rootView, because inflate passes the cast root for both.
   */
  public final NativeAdView root;

  public final TextView headline;

  public final RatingBar ratingBar;

  public final TextView body;

  public AdGamTemplateSmallBinding(NativeAdView rootView, AppCompatButton callToAction, ImageView icon,
                                   NativeAdView root, TextView headline, RatingBar ratingBar, TextView body) {
    this.rootView = rootView;
    this.callToAction = callToAction;
    this.icon = icon;
    this.root = root;
    this.headline = headline;
    this.ratingBar = ratingBar;
    this.body = body;
  }

  public static AdGamTemplateSmallBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(2131558442, null, false);
    // id always holds the id currently being looked up, so after a break it names the missing
    // view.
    int id;
    // Each absent view breaks out of this block to the throw below, so reaching the return means
    // all ten were found.
    missingId: {
      id = 2131361891;
      TextView ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }

      id = 2131362003;
      ConstraintLayout adTvGroup = ViewBindings.findChildViewById(rootView, id);
      if (adTvGroup == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = 2131362225;
      AppCompatButton callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = 2131362461;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // No id lookup can fail here, but the cast throws ClassCastException if the inflated root is
      // not a NativeAdView.
      NativeAdView root = (NativeAdView) rootView;

      id = 2131363008;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = 2131363031;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = 2131363092;
      LinearLayout starLayout = ViewBindings.findChildViewById(rootView, id);
      if (starLayout == null) {
        break missingId;
      }

      id = 2131363125;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      return new AdGamTemplateSmallBinding(root, callToAction, icon, root, headline, ratingBar, body);
    }
    // For example, if headline is absent, id still holds the headline's id here, so the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
