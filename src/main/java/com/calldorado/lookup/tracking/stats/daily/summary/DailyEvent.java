/*
 * Holds the daily event's two string values, fixed at construction. Neither is checked, so either
 * may be null when passed that way.
 */
package com.calldorado.lookup.tracking.stats.daily.summary;

import com.calldorado.lookup.event.Action;

/**
 * The daily event; both values travel as query parameters (EventPayloadSender: date_sent).
 */
public final class DailyEvent extends Action {
    public final String included;
    public final String clipboard;

    public DailyEvent(String included, String clipboard) {
        this.included = included;
        this.clipboard = clipboard;
    }
}
