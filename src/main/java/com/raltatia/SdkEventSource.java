/*
 * Each source carries one speed sample, set and read through the pair of accessors, along with the
 * trigger reason and the list of trigger types it reports.
 */
package com.raltatia;

import com.raltatia.sdk.data.trigger.TriggerReason;
import com.raltatia.sdk.data.trigger.TriggerType;

import java.util.List;

/** A trigger source fed by {@link NetworkEventDispatcher}: it reports its trigger types to the monitor's listener (its speed sample). */
public interface SdkEventSource {
    void setSpeedSample(TriggerMonitor.SpeedSample speedSample);

    TriggerMonitor.SpeedSample getSpeedSample();

    TriggerReason getTriggerReason();

    List<TriggerType> getItems();
}
