/*
 * Maps each trigger type to the receiver type that listens for it, so paired on/off triggers share
 * one receiver; apply just delegates to the static toReceiverType.
 */
package com.raltatia;

import com.raltatia.sdk.data.receiver.ReceiverType;
import com.raltatia.sdk.data.trigger.TriggerType;

public final class TriggerReceiverMapper implements Converter<TriggerType, ReceiverType> {

    @Override
    public final ReceiverType apply(TriggerType trigger) {
        return toReceiverType(trigger);
    }

    /**
     * Groups triggers by the system state they watch: screen, shutdown, power, battery, call and
     * Wi-Fi scan each have their own receiver, and every network, Wi-Fi and cellular generation
     * trigger goes to RADIO_STATE. For example POWER_CONNECTED and POWER_DISCONNECTED both return
     * POWER_STATE. A null trigger throws NullPointerException at the switch.
     */
    public static ReceiverType toReceiverType(TriggerType trigger) {
        switch (trigger) {
            case SCREEN_ON:
            case SCREEN_OFF:
                return ReceiverType.SCREEN_STATE;
            case DEVICE_SHUTDOWN:
                return ReceiverType.DEVICE_SHUTDOWN;
            case POWER_CONNECTED:
            case POWER_DISCONNECTED:
                return ReceiverType.POWER_STATE;
            case CELLULAR_CONNECTED:
            case CELLULAR_DISCONNECTED:
            case WIFI_ON:
            case WIFI_OFF:
            case WIFI_CONNECTED:
            case TWO_G_CONNECTED:
            case THREE_G_CONNECTED:
            case FOUR_G_CONNECTED:
            case FIVE_G_CONNECTED:
            case FIVE_G_AVAILABLE:
            case FIVE_G_MMWAVE_ENABLED:
            case FIVE_G_MMWAVE_DISABLED:
            case FIVE_G_STANDALONE_CONNECTED:
            case FIVE_G_STANDALONE_DISCONNECTED:
            case NETWORK_CONNECTED:
            case WIFI_CONNECTED_TO_SSID:
            case TWO_G_DISCONNECTED:
            case THREE_G_DISCONNECTED:
            case FOUR_G_DISCONNECTED:
            case FIVE_G_DISCONNECTED:
            case NETWORK_DISCONNECTED:
            case WIFI_DISCONNECTED:
                return ReceiverType.RADIO_STATE;
            case BATTERY_LOW:
            case BATTERY_OK:
                return ReceiverType.BATTERY_STATE;
            case ON_CALL:
            case NOT_ON_CALL:
                return ReceiverType.CALL_STATE;
            case WIFI_SCAN:
                return ReceiverType.WIFI_SCAN;
            // Any trigger not listed has no receiver and yields null, so callers of apply or
            // toReceiverType must handle a null result.
            default:
                trigger.toString();
                return null;
        }
    }

}
