package com.calldorado.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.CalldoradoApplication;
import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner;
import com.calldorado.util.third_party.ThirdPartyListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.EulaDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void eulaShowsDialogAndDeleteRunsTheHostCleaner() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.eulaItem.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EulaDialog && dialog.isShowing());

        // stands for the host app's receiver: it sets its cleaner and answers by local broadcast
        int[] cleanerRuns = {0};
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CalldoradoApplication.getInstance(context).thirdPartyCleaner = new CalldoradoThirdPartyCleaner() {
                    @Override
                    public void doCleaningWork(Context context, ThirdPartyListener listener) {
                        cleanerRuns[0]++;
                        listener.onAllDone();
                    }
                };
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("CLEANER_CLASS_SET_ACTION"));
            }
        }, new IntentFilter("CDO_SETTINGS_DELETE_MY_DATA_APP"), Context.RECEIVER_NOT_EXPORTED);
        activity.deleteMyDataItem.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, cleanerRuns[0]);
    }
}
