/*
 * Carries one draft message as a final field fixed at construction; nothing checks it, so it may
 * be null.
 */
package com.calldorado.lookup.tracking.stats;

import com.calldorado.lookup.event.Action;

/**
 * Event reported with its draft message (EventPayloadSender: decipherer).
 */
public final class DecipherEvent extends Action {
    public final String draftMessage;

    public DecipherEvent(String draftMessage) {
        this.draftMessage = draftMessage;
    }
}
