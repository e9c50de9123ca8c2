/*
 * Runs the third-party step whenever any broadcast reaches this receiver, logging the intent
 * action and passing a source tag.
 */
package belterex.flashlight.calls.messages.genericoptin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ThirdPartiesReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("ThirdPartiesReceiver", "thirdPartiesReceiver: " + intent.getAction());
        ThirdParties.runThirdParties(context, "ThirdPartyReceiver");
    }
}
