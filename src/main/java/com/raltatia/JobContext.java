/*
 * The context and the clock, fixed at construction and shared by every job that JobResolver
 * builds.
 */
package com.raltatia;

import android.content.Context;

/** What every job of a task is built with: the context it runs in and the clock. */
public class JobContext {
    public final Context context;
    public final Helper clock;

    public JobContext(Context context, Helper clock) {
        this.context = context;
        this.clock = clock;
    }
}
