/*
 * Builds an AdManager from one config holding two native-ad network configs and a callback that
 * records every value it is handed. It then advances the simulated main-looper clock and checks
 * the result: a NoAdAvailable from getAd, an empty ad list, and no recorded callback.
 */
package com.pelririx.android.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pelririx.android.ads.model.AdManagerCallbacks;
import com.pelririx.android.ads.model.ads.NoAdAvailable;
import com.pelririx.android.ads.model.config.AdManagerConfig;
import com.pelririx.android.ads.model.config.BackFillDelayConfig;
import com.pelririx.android.ads.model.config.providers.nativeconfigs.ApplovinNativeConfig;
import com.pelririx.android.ads.model.config.providers.nativeconfigs.GamNativeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** With both networks answering "no fill", the manager hands out NoAdAvailable and logs no impression. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerNoFillTest {

    @Test
    public void noFillGivesNoAdAvailableAndNoImpression() {
        Context context = RuntimeEnvironment.getApplication();
        List<Object> shown = new ArrayList<>();
        // The callback is a method reference, so every value the manager passes to it is appended
        // to shown, and shown's size counts the calls.
        AdManagerCallbacks callbacks = shown::add;
        AdManager manager = new AdManager(context, new AdManagerConfig(1, new BackFillDelayConfig(1000L, 4000L),
                new ApplovinNativeConfig("applovin-unit"), new GamNativeConfig("/gam/unit"), true), callbacks);

        // idleFor moves the simulated main-looper clock on by 2500 ms and runs every task due by
        // then. 2500 lies past the 1000L value and short of the 4000L value given to
        // BackFillDelayConfig.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        assertTrue(manager.getAd() instanceof NoAdAvailable);
        assertTrue(manager.getAdList().getValue().isEmpty());
        // Zero calls means nothing reached the callback during the simulated 2.5 s.
        assertEquals(0, shown.size());
    }
}
