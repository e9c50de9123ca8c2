/*
 * Turns one entry of a FeedbackSummary's failCounter into a one-property JSON object, keyed by
 * what KeyNames.resolve gives for count in the summary's fieldMode.
 */
package com.calldorado.lookup.feedback;

import com.calldorado.lookup.feedback.model.FeedbackSummary;
import com.calldorado.lookup.serialization.keys.names.KeyNames;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.jvm.functions.Function1;

/**
 * One fail count of a FeedbackSummary as JSON, keyed in the summary's field mode.
 */
public final class FailMapper implements Function1<Object, JsonElement> {
    public final FeedbackSummary summary;

    public FailMapper(FeedbackSummary summary) {
        this.summary = summary;
    }

    @Override
    public JsonElement invoke(Object failCount) {
        JsonObject item = new JsonObject();
        // The cast throws if the element is not a Number; a null element adds a JSON null.
        item.addProperty(KeyNames.resolve("count", summary.fieldMode), (Number) failCount);
        return item;
    }
}
