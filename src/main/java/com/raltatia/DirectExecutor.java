package com.raltatia;

import java.util.concurrent.Executor;

// Runs each task on the calling thread.
public final class DirectExecutor implements Executor {
    @Override
    public final void execute(Runnable runnable) {
        // Only a NullPointerException from the task is swallowed; other exceptions reach the
        // caller.
        try {
            runnable.run();
        } catch (NullPointerException ignored) {
        }
    }
}
