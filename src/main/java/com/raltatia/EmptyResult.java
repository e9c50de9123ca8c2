/*
 * A Result2 whose one constructor argument is always the empty string.
 */
package com.raltatia;

/** No stream was found. */
public final class EmptyResult extends Result2 {
    public EmptyResult() {
        super("");
    }
}
