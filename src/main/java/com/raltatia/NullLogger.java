/*
 * A LogEntries built with null paths; INSTANCE is one shared instance and adds no behavior of its
 * own.
 */
package com.raltatia;

/**
 * The log store kept under "TNATLogs"; {@link #INSTANCE} has no file and writes nothing, for when
 * logging is not set up.
 */
public class NullLogger extends LogEntries {
    public static final NullLogger INSTANCE = new NullLogger(null);

    public NullLogger(TnatLogPaths paths) {
        super(paths);
    }
}
