/*
 * Checks that, with debug mode on, a failed ad load opens the debug screen on its Settings tab
 * with the failed network listed first. The loader gets a no-op callback so the failure path can
 * run. handleAdFailed is called directly, and the debug activity is built from the intent the
 * failure started. The network list is measured and laid out by hand because a RecyclerView
 * creates its child rows only during layout.
 */
package com.calldorado.ui.debug_dialog_items;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.AdLoaderCallback;
import com.calldorado.ad.data_models.AdProfileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import belterex.flashlight.calls.messages.R;
import unnamed.DfpNativeAdLoader;

@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {

    @Test
    public void networkErrorInDebugModeOpensTheFailedNetworkAndItsTab() {
        // Set before the failure, because the test expects only debug mode to turn the failure
        // into an opened debug screen.
        CalldoradoApplication.getInstance(RuntimeEnvironment.getApplication()).configs.getDebugConfig().debugEnabled = true;
        DfpNativeAdLoader loader = new DfpNativeAdLoader(RuntimeEnvironment.getApplication(), new AdProfileModel());
        loader.callback = new AdLoaderCallback() {
            @Override public void onAdLoaded() { }
            @Override public void onAdFailed(String reason) { }
            @Override public void onAdClicked() { }
        };

        DfpNativeAdLoader.handleAdFailed(loader, 2);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = debug.findViewById(R.id.debugPager);
        assertEquals("Settings", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        RecyclerView networks = debug.findViewById(R.id.debugNetworkList);
        networks.measure(0, 0);
        networks.layout(0, 0, 480, 800);
        assertEquals("Network info: DFP", ((TextView) networks.getChildAt(0).findViewById(R.id.networkLogInfoText)).getText().toString());
    }
}
