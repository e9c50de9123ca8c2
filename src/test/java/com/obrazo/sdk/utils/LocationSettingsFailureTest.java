/*
 * Checks that a failed location-settings check is asked again. LocationHolder is asked for a
 * location with an empty callback, and the test watches its log for the message written when the
 * check fails a second time. Each round idles the main looper and sleeps 20 ms, for up to 100
 * rounds, about 2 s.
 */
package com.obrazo.sdk.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LocationSettingsFailureTest {

    @Test
    public void failedSettingsCheckIsAskedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        LocationHolder.getInstance().requestLocation(app, new LocationCallback() { });
        boolean askedAgain = false;
        for (int i = 0; i < 100 && !askedAgain; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // Play services are absent here, so the second check fails as the first did.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LocationHolder")) {
                // |= keeps the flag true once any matching entry has been seen.
                askedAgain |= item.msg.startsWith("location settings check failed again");
            }
        }

        assertTrue(askedAgain);
    }
}
