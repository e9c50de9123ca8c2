/*
 * Runs each task bundle delivered through a start intent on a BundleTask created once per service
 * instance in onCreate; createIntent builds the explicit intent whose extras carry the bundle.
 */
package com.raltatia.sdk.data.task;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.raltatia.BundleTask;
import com.raltatia.Executor2;

/**
 * Started service of the task SDK (process :raltatia_sdk): runs each bundle it is started with
 * on a {@link BundleTask}. Used where the job scheduler is not.
 */
public class TaskSdkService extends Service {
    public BundleTask bundleTask;

    public static Intent createIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, TaskSdkService.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bundleTask = new BundleTask(new Executor2(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored; with START_NOT_STICKY the system does not recreate the service
        // after a kill unless start intents are still pending.
        if (intent != null) {
            bundleTask.submit(new BundleTask.BundleTaskData(intent.getExtras()));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
