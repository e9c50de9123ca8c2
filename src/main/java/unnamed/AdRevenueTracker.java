/*
 * Receives AppLovin MAX ad revenue callbacks; the constructor stores the context and ignores its
 * int argument, and payments trigger nothing.
 */
package unnamed;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public final class AdRevenueTracker
  implements MaxAdRevenueListener
{

  public final Context context;

  public AdRevenueTracker(Context context, int type) {
    this.context = context;
  }

  @Override
  public final void onAdRevenuePaid(MaxAd ad) {
  }
}
