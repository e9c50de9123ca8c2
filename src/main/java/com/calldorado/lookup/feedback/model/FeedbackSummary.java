/*
 * Immutable event carrying the values EventPayloadSender reads when it builds the feedback report.
 * Every field is final and set from the constructor in parameter order, so adding a field means a
 * new parameter in the matching place and an update to every caller. The two lists are kept as the
 * references passed in.
 */
package com.calldorado.lookup.feedback.model;

import com.calldorado.lookup.event.Action;
import com.calldorado.lookup.scan.json.JsonFieldMode;

import java.util.List;

/**
 * Event with the fields EventPayloadSender writes into its "feedback_summary" report; its body
 * keys follow its own fieldMode.
 */
public final class FeedbackSummary extends Action {
    /**
     * Picks the key naming that FailMapper uses for each failCounter entry.
     */
    public final JsonFieldMode fieldMode;
    public final List<String> artistUsed;
    public final String contact;
    public final String crawler;
    public final String critical;
    public final String criticism;
    public final String grace;
    public final int graphic;
    public final String greeting;
    public final String grungy;
    /**
     * FailMapper turns each element into its own JSON object.
     */
    public final List<Integer> failCounter;
    public final String encipher;

    public FeedbackSummary(JsonFieldMode fieldMode, List<String> artistUsed, String contact, String crawler, String critical,
                           String criticism, String grace, int graphic, String greeting, String grungy,
                           List<Integer> failCounter, String encipher) {
        this.fieldMode = fieldMode;
        this.artistUsed = artistUsed;
        this.contact = contact;
        this.crawler = crawler;
        this.critical = critical;
        this.criticism = criticism;
        this.grace = grace;
        this.graphic = graphic;
        this.greeting = greeting;
        this.grungy = grungy;
        this.failCounter = failCounter;
        this.encipher = encipher;
    }
}
