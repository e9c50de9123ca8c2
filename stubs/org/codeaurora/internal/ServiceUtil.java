// Stand-in for a phone vendor's telephony extension (org.codeaurora.internal, not served): binding
// to the extension's service always fails, as on a phone without the extension.
package org.codeaurora.internal;

import android.content.Context;
import android.content.ServiceConnection;

public final class ServiceUtil {
    private ServiceUtil() {
    }

    public static boolean bindService(Context context, ServiceConnection connection) {
        return false;
    }
}
