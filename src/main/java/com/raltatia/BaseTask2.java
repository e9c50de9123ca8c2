/*
 * Queues task data onto one single-thread executor, so runs happen in submission order and never
 * overlap. Each run hands the bundle to Executor2 and then calls process. finishJob sits in a
 * finally block, so it still fires when execute or process throws, but only for data of type Task.
 */
package com.raltatia;

import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the bundles handed to a task service one after another, off the main thread: the
 * {@link Executor2} carries out what each bundle asks, then {@link #process} and {@link #finishJob} follow.
 */
public abstract class BaseTask2<T extends BaseTaskData> {
    public final Executor2 executor;
    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static class Task extends BaseTaskData {
        public Task(Bundle bundle) {
            super(bundle);
        }
    }

    public BaseTask2(Executor2 executor) {
        this.executor = executor;
    }

    public final void submit(final T taskData) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    executor.execute(taskData.bundle);
                    process(taskData);
                } finally {
                    if (taskData instanceof Task) {
                        finishJob((Task) taskData);
                    }
                }
            }
        });
    }

    /**
     * An empty hook that a subclass overrides to act after the executor has handled the bundle.
     */
    public void process(BaseTaskData taskData) {
    }

    public void finishJob(Task task) {
    }
}
