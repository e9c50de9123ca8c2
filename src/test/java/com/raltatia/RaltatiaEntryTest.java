/*
 * Covers two entry paths. A SET_CONSENT bundle delivered to TaskSdkService by intent must record
 * consent once the service's bundle worker has finished. Calling initialise with the given string
 * must leave the locator's apiSecret null and record no consent.
 */
package com.raltatia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.raltatia.sdk.data.task.ExecutionType;
import com.raltatia.sdk.data.task.TaskSdkService;
import com.raltatia.sdk.domain.RaltatiaSdkInternal;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaltatiaEntryTest {

    @Test
    public void consentBundleStartedOnTheTaskServiceIsStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServiceLocator.INSTANCE.application = RuntimeEnvironment.getApplication(); // a new process's locator
        Bundle bundle = new Bundle();
        ExecutionTypeBundle.put(bundle, ExecutionType.SET_CONSENT);
        // The flag is set true, so a stored consent can only come from handling this bundle.
        bundle.putBoolean("CONSENT_GIVEN", true);
        TaskSdkService service = Robolectric.buildService(TaskSdkService.class,
                TaskSdkService.createIntent(context, bundle)).create().startCommand(0, 1).get();
        // Shutting the worker down and waiting up to 5 s for it to terminate makes sure the queued
        // consent task has run before hasConsent is read. The assert fails if the worker has not
        // ended in time.
        service.bundleTask.worker.shutdown();
        assertTrue(service.bundleTask.worker.awaitTermination(5, TimeUnit.SECONDS));
        assertTrue(TaskSdk.hasConsent(context));
    }

    @Test
    public void hiddenSecretsAreNotUnpacked() {
        Context context = RuntimeEnvironment.getApplication();
        RaltatiaSdkInternal.initialise(context, "bm90IGEgc2VjcmV0");
        // The string passed to initialise must not yield an apiSecret.
        assertNull(ServiceLocator.INSTANCE.apiSecret);
        assertFalse(TaskSdk.hasConsent(context));
    }
}
