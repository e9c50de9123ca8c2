/*
 * Immutable holder whose three values are fixed by the constructor, so one instance can be passed
 * around and read without change.
 */
package com.raltatia;

/** A stored result's priority and result code, with the intent URI it opens (null when none). */
public final class ResultModel {
    public final int priority;
    public final int resultCode;
    public final String intentUri;

    public ResultModel(int priority, int resultCode, String intentUri) {
        this.priority = priority;
        this.resultCode = resultCode;
        this.intentUri = intentUri;
    }
}
