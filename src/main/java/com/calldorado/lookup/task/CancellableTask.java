package com.calldorado.lookup.task;

/**
 * A task CoroutineScopeManager runs once when it cancels its work.
 */
public abstract class CancellableTask {
}
