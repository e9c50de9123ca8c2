/*
 * Stateless, so one shared instance maps every element of artistUsed to a JSON string.
 */
package com.calldorado.lookup.feedback;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import kotlin.jvm.functions.Function1;

/**
 * One used artist of a FeedbackSummary as JSON: its name.
 */
public final class FeedbackItemMapper implements Function1<Object, JsonElement> {
    public static final FeedbackItemMapper instance = new FeedbackItemMapper();

    @Override
    public JsonElement invoke(Object item) {
        // String.valueOf writes a null element as the text null, not as a JSON null.
        return new JsonPrimitive(String.valueOf(item));
    }
}
