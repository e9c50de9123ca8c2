/*
 * Checks the consent flow and ad event logging from app start, reading analytics events back from
 * Robolectric's log under the FA tag. The splash screen is run until it starts MainActivity, by
 * which point one consent_error event is expected. Choosing the consent menu item on the main
 * screen is then expected to log a second one. A separate test feeds an ad-shown event straight
 * into the ad manager's private callbacks and looks for the impression event.
 */
package belterex.flashlight.calls.messages.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelririx.android.ads.manager.AdManager;
import com.pelririx.android.ads.model.AdManagerCallbacks;
import com.pelririx.android.ads.model.logs.AdShownLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import belterex.flashlight.calls.messages.FlashApplication;
import belterex.flashlight.calls.messages.R;
import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity;
import belterex.flashlight.calls.messages.presentation.splash.ui.SplashActivity;

/** From the start: the consent step, the consent menu item, the empty ad slot and a GAM impression. */
@RunWith(RobolectricTestRunner.class)
public class ConsentAndAdsStartTest {

    /**
     * Counts FA log lines containing name=consent_error; the log accumulates within a test, so
     * callers compare against 1 and then 2.
     */
    private static int consentErrors() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            if (item.msg.contains("name=consent_error")) count++;
        }
        return count;
    }

    @Test
    public void consentStepRunsBeforeMainAndMenuShowsItAgain() throws Exception {
        // Defaults: cmp_enabled on, shown before opt-in; no TCF string stored, so consent is required.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Polls for up to 500 rounds of 20 ms, idling the main looper each round, until the splash
        // has started its next activity.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stand-in service has no form: the CMP step logged that before MainActivity was started.
        assertEquals(1, consentErrors());

        // The main screen is built from the splash's own intent, so it gets whatever extras the
        // splash passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the placeholder text is in the ad slot: no ad was delivered.
        assertEquals(1, main.adContainer.getChildCount());

        main.onNavigationItemSelected(main.cmpMenuItem);
        // Waits up to 250 rounds of 20 ms for the second error, because it may be logged after the
        // menu call returns.
        for (int i = 0; i < 250 && consentErrors() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, consentErrors());
        // Choosing the item must leave the consent menu item's id as msg_action.
        assertEquals(R.id.msg_action, main.cmpMenuItem.getItemId());
    }

    @Test
    public void gamImpressionWithoutRevenueLogsAdImpression() throws Exception {
        AdManager adManager = FlashApplication.instance.getAdManager();
        // Reflection reaches the private callbacks field, so onAdShown can be called without
        // loading a real ad.
        Field field = AdManager.class.getDeclaredField("callbacks");
        field.setAccessible(true);
        // GAM impressions carry no log (no revenue details).
        ((AdManagerCallbacks) field.get(adManager)).onAdShown(new AdShownLog("gam", "/gam/unit", null, null, null));

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            // One matching line is enough: the |= keeps logged true once an ad_impression line
            // with value 0.0 has been seen.
            logged |= item.msg.contains("name=ad_impression") && item.msg.contains("value=0.0");
        }
        assertTrue(logged);
        // The remote config holds no ad config, so the built-in one is in use.
        assertTrue(adManager.getConfig().isDefaultConfig());
    }
}
