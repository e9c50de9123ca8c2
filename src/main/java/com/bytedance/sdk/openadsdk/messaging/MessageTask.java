/*
 * Contract a dispatcher reads from each task: identity and timing come from getId and getDelay,
 * the step to run from getType, and state from isFinished and isRepeating.
 */
package com.bytedance.sdk.openadsdk.messaging;

/**
 * A task MessageDispatcher runs on its own thread (missing in the first commit; written from
 * what the dispatcher calls). Its id keys its queued message; its type picks which step runs.
 */
public interface MessageTask {
    int getId();

    long getDelay();

    /** 1 runs {@link #runFirst()}, 2 runs {@link #runSecond()}; any other type is dropped. */
    int getType();

    void runFirst();

    void runSecond();

    boolean isFinished();

    boolean isRepeating();
}
