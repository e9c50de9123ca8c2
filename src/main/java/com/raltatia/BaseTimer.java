/*
 * An abstract clock: the subclass supplies currentTime, and the reporter given to the constructor
 * is kept for the subclass's events.
 */
package com.raltatia;

/**
 * A measurement's clock: its current time comes from the subclass; events and errors of the
 * measurement go to the reporter.
 */
public abstract class BaseTimer {
    public final PlayerEventHandler reporter;

    public BaseTimer(PlayerEventHandler reporter) {
        this.reporter = reporter;
    }

    public abstract long currentTime();
}
