/*
 * A two-way conversion contract between a value and its JSON form, both typed as Object.
 */
package com.raltatia;

/** Turns a value into its JSON form and back. */
public interface JsonConverter<I, O> {
    Object fromJson(Object input);

    Object toJson(Object input);
}
