/*
 * Builds a new registration request from a refused one, using the current application context, and
 * runs it again on the shared executor.
 */
package com.raltatia;

import com.raltatia.sdk.framework.AppContext;

/**
 * Runs a refused deployment-key check once more (AutomatedCollection's DK check receiver posts
 * it after the retry delay); the result is broadcast as the first one was.
 */
public final class DkCheckRetryRunnable implements Runnable {
    public final RegistrationRequest request;

    public DkCheckRetryRunnable(RegistrationRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        // A new request is built so that the refused one stays unchanged. All fields except the
        // context are copied from it.
        RegistrationRequest retry = new RegistrationRequest(AppContext.context, request.deploymentKey, request.referrerKey,
                request.broadcastResult, request.referrer, request.hardReset, request.timeToleranceAllowed);
        // The attempt number goes up by one per retry, so a request with attempt 0 is retried as
        // attempt 1.
        retry.attempt = request.attempt + 1;
        // The check runs on AppContext's executor, not on the thread that posted this runnable.
        AppContext.getExecutor().execute(new DeploymentKeyChecker.OfflineDkCheckTask(retry));
    }
}
