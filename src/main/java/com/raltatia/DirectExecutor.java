/*
 * Runs each task synchronously on the calling thread, swallowing any NullPointerException it
 * throws.
 */
package com.raltatia;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    @Override
    public final void execute(Runnable runnable) {
        try {
            runnable.run();
        } catch (NullPointerException ignored) {
        }
    }
}
