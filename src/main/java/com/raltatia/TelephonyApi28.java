package com.raltatia;

/**
 * The telephony monitor of API levels 28 to 30 (TelephonyProvider.getInstance picks it there), and
 * the base of the API 31+ monitor. It keeps the per-subscription manager of the API 24+ monitor.
 */
public class TelephonyApi28 extends SubscriptionTelephonyManager {
}
