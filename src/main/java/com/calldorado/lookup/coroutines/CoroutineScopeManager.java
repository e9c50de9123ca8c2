/*
 * Owns one coroutine scope built from a supervisor job, the given dispatcher and an exception
 * handler, and the static launch helper starts work in that scope. It also keeps a list of
 * cancellation tasks guarded by a lock. registerCancelHandler appends callbacks to that list.
 * cancelAll runs each queued callback or suspend task in order and then empties the list.
 */
package com.calldorado.lookup.coroutines;

import com.calldorado.lookup.task.CallbackTask;
import com.calldorado.lookup.task.SuspendTask;
import com.calldorado.lookup.task.CancellableTask;
import com.calldorado.lookup.model.errors.ErrorHandler;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public final class CoroutineScopeManager {

    /**
     * GlobalExceptionHandler reads this on every failure; while it is null, failures are rethrown
     * instead of reported.
     */
    public static volatile ErrorHandler globalErrorHandler;
    public volatile CoroutineScope scope;
    public final CoroutineDispatcher dispatcher;
    public final CoroutineExceptionHandler exceptionHandler;
    public final Object lock;
    public final ArrayList pendingTasks;

    // Bit 0 of optionalArgs drops the given context, bit 1 selects the default start mode
    public static Job launch(CoroutineScopeManager manager, CoroutineDispatcher context, Function2 block, int optionalArgs) {
        CoroutineContext coroutinecontext = null;
        CoroutineStart coroutinestart = CoroutineStart.DEFAULT;
        if ((optionalArgs & 1) != 0) {
            context = null;
            coroutinecontext = null;
        } else {
            coroutinecontext = context;
        }
        coroutinestart = (optionalArgs & 2) != 0 ? CoroutineStart.DEFAULT : coroutinestart;
        // With bit 0 set, as in the value 3 passed by CoroutineJobService, the extra context is
        // EmptyCoroutineContext. The coroutine then inherits only the scope's dispatcher,
        // supervisor job and handler.
        return BuildersKt.launch(manager.scope,coroutinecontext == null ? EmptyCoroutineContext.INSTANCE : coroutinecontext, coroutinestart, block);
    }

    public final CoroutineScope createScope() {
        // A supervisor job lets one child fail on its own without cancelling the scope or its
        // siblings.
        final Job supervisorJob = SupervisorKt.SupervisorJob(null);
        // The only constructor sets exceptionHandler to null, so scopes built here get a
        // GlobalExceptionHandler.
        if (this.exceptionHandler != null) {
            return CoroutineScopeKt.CoroutineScope(supervisorJob.plus(this.dispatcher).plus(this.exceptionHandler));
        }
        else {
            return CoroutineScopeKt.CoroutineScope(supervisorJob.plus(this.dispatcher).plus(new GlobalExceptionHandler()));
        }
    }

    public final void registerCancelHandler(Function0 onComplete) {
        CallbackTask task = new CallbackTask(onComplete);
        synchronized (this.lock) {
            this.pendingTasks.add(task);
        }
    }

    /**
     * Callbacks run on the calling thread, and runBlocking drives suspend tasks to completion, so
     * this call blocks until every task has finished. Meanwhile, registrations from other threads
     * wait on the lock.
     */
    public final void cancelAll() {
        CoroutineContext context = this.scope.getCoroutineContext();
        synchronized (this.lock) {
            ArrayList tasks = this.pendingTasks;
            Iterator iterator = tasks.iterator();
            while (iterator.hasNext()) {
                CancellableTask task = (CancellableTask) iterator.next();
                if (task instanceof CallbackTask) {
                    ((CallbackTask) task).callback.invoke();
                }
                else if (task instanceof SuspendTask) {
                    try {
                        // runBlocking uses the scope context read above; on an interrupt the
                        // thread's flag is restored and the loop moves on to the next task.
                        BuildersKt.runBlocking(context, new ScopedTask(task));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // Tasks of any other type are skipped but are still removed here.
            this.pendingTasks.clear();
            Unit unit = Unit.INSTANCE;
        }
    }

    public CoroutineScopeManager(ExecutorCoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.exceptionHandler = null;
        this.scope = createScope();
        this.lock = new Object();
        this.pendingTasks = new ArrayList();
    }
}
