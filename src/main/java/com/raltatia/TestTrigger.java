/*
 * Names the events that can start a test or snapshot, each with a fixed int code; getValue and
 * fromValue convert both ways.
 */
package com.raltatia;

/**
 * What started a QoS test or snapshot of the legacy collector (also called QosTrigger and, in two files, TriggerType).
 */
public enum TestTrigger {
    OnStart(0),
    ConnectionChange(1),
    ConnectionEnd(2),
    LocationChange(3),
    OnExport(4),
    ExportStart(5),
    OnServiceStart(6),
    OnStop(7),
    VideoStart(8),
    VideoEnd(9),
    OnSecondaryCellChange(10),
    OnPassiveTimer(11),
    OnArchive(12),
    OnEnteringForeground(13),
    OnServerResponseTimer(14),
    OnThroughputTimer(15);

    private final int value;

    TestTrigger(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The constant with this value, or null when none has it. */
    public static TestTrigger fromValue(int value) {
        for (TestTrigger item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
