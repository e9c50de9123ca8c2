/*
 * Empty subclass of NetworkCallbackBase. ExtTelephonyManager passes a new instance when it
 * registers with the extended telephony service.
 */
package com.raltatia;

import org.codeaurora.internal.NetworkCallbackBase;

public final class TelephonyNetworkCallback extends NetworkCallbackBase {
}
