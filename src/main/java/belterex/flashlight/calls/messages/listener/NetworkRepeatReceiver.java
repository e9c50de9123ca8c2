/*
 * Broadcast receiver with an empty onReceive, so every delivered intent is accepted and ignored.
 */
package belterex.flashlight.calls.messages.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkRepeatReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
