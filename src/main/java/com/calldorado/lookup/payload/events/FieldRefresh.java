/*
 * Carries the values of one refresh event as public final fields, set once by the constructor and
 * never changed after. Every field is a boxed or reference type, so any of them may be null. The
 * constructor stores the two lists as given, so later changes the caller makes to them show
 * through here.
 */
package com.calldorado.lookup.payload.events;

import com.calldorado.lookup.event.Action;
import com.calldorado.lookup.remote.model.attachment.AttachmentCandidates;

import java.util.List;

/**
 * Event with the fields EventPayloadSender writes into its "decode" report.
 */
public final class FieldRefresh extends Action {
    public final Boolean disabled;
    public final List<AttachmentCandidates> expanded;
    public final List<Integer> pinger;
    public final Integer coroutine;
    public final String filename;
    public final String paraphrase;
    public final String cipher;
    public final String encipher;

    public FieldRefresh(Boolean disabled, List<AttachmentCandidates> expanded, List<Integer> pinger, Integer coroutine,
                        String filename, String paraphrase, String cipher, String encipher) {
        this.disabled = disabled;
        this.expanded = expanded;
        this.pinger = pinger;
        this.coroutine = coroutine;
        this.filename = filename;
        this.paraphrase = paraphrase;
        this.cipher = cipher;
        this.encipher = encipher;
    }
}
