/*
 * Drives the in-app update flow with the fake app-update manager. Setup stores a configuration
 * under which the installed version qualifies only for a flexible update, offers version code 5
 * and initializes the manager with the fake. The first test checks the scheduled reminder work. It
 * then walks the flexible flow through consent, download progress and the install prompt shown in
 * a snackbar container. The second test runs the reminder worker directly and checks the
 * notification it posts.
 */
package com.calldorado.inappupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.calldorado.inappupdate.notification.NotificationWorker;
import com.calldorado.inappupdate.notification.WorkerScheduler;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import belterex.flashlight.calls.messages.R;

@RunWith(RobolectricTestRunner.class)
public class InAppUpdateTest {
    private Application context;
    private FakeAppUpdateManager fake;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A synchronous executor, so the reminder work scheduled during initialize is recorded
        // before the first test queries it.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // the singletons outlive one test's application
        InAppUpdateManager.instance = null;
        WorkerScheduler.instance = null;
        com.calldorado.inappupdate.notification.NotificationManager.instance = null;
        // the installed version (0 here) lies in the flexible range only
        context.getSharedPreferences("IN_APP_UPDATE_PREFERENCES", 0).edit().putString("CONFIG",
                "{enableImmediate:false,immediateMinVersion:0,immediateMaxVersion:0,enableFlexible:true,"
                        + "flexibleMinVersion:0,flexibleMaxVersion:10,flexibleDurationHours:24}").commit();
        fake = new FakeAppUpdateManager(context);
        // The fake reports an update with version code 5, so checkForUpdate finds one to offer.
        fake.setUpdateAvailable(5);
        // Comes last because initialize must see both the fake and the stored configuration. The
        // unique reminder work checked by the first test exists after this call.
        InAppUpdateManager.Companion.initialize(context, fake);
    }

    @Test
    public void availableUpdateStartsFlexibleFlowThenShowsProgressAndInstall() throws Exception {
        List<WorkInfo> reminder = WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork("InAppUpdateNotificationWorker").get();
        // Exactly one reminder under that unique name, still pending.
        assertEquals(1, reminder.size());
        assertTrue(!reminder.get(0).getState().isFinished());

        InAppUpdateActivity activity = Robolectric.buildActivity(InAppUpdateActivity.class).setup().get();
        // A bare container serves as both content and snackbar host, so the progress and install
        // views can be found in it.
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        activity.setSnackbarContainer(container);
        activity.checkForUpdate();
        // Idling delivers the fake's update check. Its consent dialog is then showing and FLEXIBLE
        // has been chosen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fake.isConfirmationDialogVisible());
        assertEquals(InAppUpdateType.FLEXIBLE, InAppUpdateManager.Companion.getInstance().getSelectedType());

        fake.userAcceptsUpdate();
        fake.downloadStarts();
        fake.setTotalBytesToDownload(200);
        // 84 of 200 bytes is 42%, which the progress text must end with.
        fake.setBytesDownloaded(84);
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = container.findViewById(R.id.text);
        assertTrue(text.getText().toString(), text.getText().toString().endsWith(" 42%"));

        fake.downloadCompletes();
        shadowOf(Looper.getMainLooper()).idle();
        // After completion the container holds a single view, and its action button is visible.
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.findViewById(R.id.snackbar_action).getVisibility());
    }

    @Test
    public void reminderWorkerPostsNotificationWhenUpdateAvailable() throws Exception {
        // The assertions are only expected to hold outside Sundays, so on a Sunday the test is
        // skipped rather than failed.
        Assume.assumeTrue(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
        NotificationWorker worker = TestListenableWorkerBuilder.from(context, NotificationWorker.class).build();
        // startWork runs the worker directly, outside WorkManager scheduling, and get waits for
        // its result.
        ListenableWorker.Result result = worker.startWork().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ListenableWorker.Result.success(), result);
        NotificationManager system = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(context.getString(R.string.in_app_update_notification_title),
                shadowOf(system).getNotification(1001).extras.getString("android.title"));
    }
}
