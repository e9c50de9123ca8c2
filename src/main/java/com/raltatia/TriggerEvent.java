/*
 * Wraps a broadcast action string; receivers pass an empty string when the action is null.
 */
package com.raltatia;

/** An event a trigger source is told of (by its receiver). */
public final class TriggerEvent {
    public final String action;

    public TriggerEvent(String action) {
        this.action = action;
    }
}
