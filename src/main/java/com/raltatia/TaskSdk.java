/*
 * Static entry points built on one private SharedPreferences file. The setters write the consent
 * and visibility flags synchronously, and submit sends a bundle either to the job scheduler
 * service or to a started service. stop submits a STOP_MONITORING bundle and then removes the
 * resettable id at once, without waiting for the submitted work.
 */
package com.raltatia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.raltatia.sdk.data.rtbf.OnForgetResettableIdListener;
import com.raltatia.sdk.data.task.ExecutionType;
import com.raltatia.sdk.data.task.JobSchedulerTaskExecutorService;
import com.raltatia.sdk.data.task.TaskSdkService;

/**
 * The task SDK as the host app sees it: whether it can run here, the consent and visibility it
 * was given, stopping it, and forgetting its resettable id.
 */
public final class TaskSdk {
    public static final String PREFERENCES = "raltatia_task_sdk";
    public static final String CONSENT_GIVEN = "CONSENT_GIVEN";
    public static final String APP_VISIBLE = "APP_VISIBLE";
    /**
     * The stored key text differs from the constant's name; ids already saved sit under this text,
     * so changing it would lose them.
     */
    public static final String RESETTABLE_ID = "DEVICE_ID_TIME";
    /** The address of the task config server (TaskConfig.load); none by default. */
    public static final String CONFIG_URL = "task_config_url";

    private TaskSdk() {
    }

    /** The task services need the job scheduler or started services, both there from API 21. */
    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE keeps the file to this app, and Android caches the object per file name, so
        // repeated calls share it.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void setConsent(Context context, boolean consentGiven) {
        // commit() writes synchronously and blocks until the value is on disk, unlike StoreBase's
        // apply().
        preferences(context).edit().putBoolean(CONSENT_GIVEN, consentGiven).commit();
    }

    public static boolean hasConsent(Context context) {
        // Consent reads as false until setConsent has stored it.
        return preferences(context).getBoolean(CONSENT_GIVEN, false);
    }

    public static void setAppVisible(Context context, boolean appVisible) {
        preferences(context).edit().putBoolean(APP_VISIBLE, appVisible).commit();
    }

    /** Hands the task SDK a bundle, through the job scheduler where the locator says so. */
    public static void submit(Context context, Bundle bundle) {
        // ServiceLocator decides the path; without the job scheduler, the bundle travels in the
        // service's start intent.
        if (ServiceLocator.INSTANCE.isJobSchedulerAvailable()) {
            JobSchedulerTaskExecutorService.schedule(context, bundle);
        } else {
            context.startService(TaskSdkService.createIntent(context, bundle));
        }
    }

    /** Stops the task SDK's monitoring and forgets its resettable id. */
    public static void stop(Context context) {
        Bundle bundle = new Bundle();
        ExecutionTypeBundle.put(bundle, ExecutionType.STOP_MONITORING);
        submit(context, bundle);
        // The id is removed right after submit returns, whether or not monitoring has stopped yet,
        // and no listener is told.
        forgetResettableId(context, null);
    }

    public static void forgetResettableId(Context context, OnForgetResettableIdListener listener) {
        // commit() reports whether the change was written, and removing a key that is absent still
        // writes successfully.
        boolean success = preferences(context).edit().remove(RESETTABLE_ID).commit();
        if (listener != null) {
            // The listener is called synchronously on the calling thread with the commit result.
            listener.onForgetResettableIdResult(success);
        }
    }
}
