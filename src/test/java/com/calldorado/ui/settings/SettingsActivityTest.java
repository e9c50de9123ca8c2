package com.calldorado.ui.settings;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.calldorado.CalldoradoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import belterex.flashlight.calls.messages.genericoptin.DeleteUserDataCommunicator;
import unnamed.EulaDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void eulaShowsDialogAndDeleteRunsTheHostCleaner() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.eulaItem.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EulaDialog && dialog.isShowing());

        activity.deleteMyDataItem.performClick();
        ShadowLooper.idleMainLooper();
        // the host app's receiver (FlashApplication) handed over its cleaner
        assertTrue(CalldoradoApplication.getInstance(activity).thirdPartyCleaner instanceof DeleteUserDataCommunicator);
    }
}
