/*
 * Checks that the permission helper reports true only once both the camera and the phone-state
 * permissions are granted. Granting them one at a time on the Robolectric application shadow shows
 * that neither alone is enough.
 */
package belterex.flashlight.calls.messages.ultis;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void flashNeedsBothCameraAndPhonePermissions() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(AppUtils.hasCameraAndPhonePermissions(app));
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        assertFalse(AppUtils.hasCameraAndPhonePermissions(app));
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        assertTrue(AppUtils.hasCameraAndPhonePermissions(app));
    }
}
