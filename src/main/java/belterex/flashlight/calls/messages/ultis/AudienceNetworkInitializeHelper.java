/*
 * Receives the Audience Network SDK's initialization callback and writes the result message to the
 * debug log.
 */
package belterex.flashlight.calls.messages.ultis;

import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

public class AudienceNetworkInitializeHelper implements AudienceNetworkAds.InitListener {
    @Override
    public final void onInitialized(AudienceNetworkAds.InitResult initResult) {
        Log.d("FBAudienceNetwork", initResult.getMessage());
    }
}
