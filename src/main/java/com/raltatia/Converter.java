/*
 * A single-method interface, so a Java lambda can implement it.
 */
package com.raltatia;

/** Maps one value to another. */
public interface Converter<I, O> {
    O apply(I input);
}
