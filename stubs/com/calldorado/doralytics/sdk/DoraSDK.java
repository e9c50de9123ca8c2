// Stand-in for the analytics SDK com.calldorado.doralytics.sdk.DoraSDK (outside service, not served):
// only the member the in-app update log helper calls. Events are logged and go nowhere.
package com.calldorado.doralytics.sdk;

import android.util.Log;

public final class DoraSDK {
    private DoraSDK() {
    }

    public static void sendEvent(String event, String source) {
        Log.d("DoraSDK", "event " + event + " from " + source + " (stand-in: not sent)");
    }
}
