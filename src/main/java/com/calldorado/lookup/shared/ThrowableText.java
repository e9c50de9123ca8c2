/*
 * Turns a throwable into its full printed stack trace, causes included, by printing into an
 * in-memory writer; a null throwable throws NullPointerException.
 */
package com.calldorado.lookup.shared;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The text of an error as reported: its stack trace.
 */
public abstract class ThrowableText {
    public static String describe(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
