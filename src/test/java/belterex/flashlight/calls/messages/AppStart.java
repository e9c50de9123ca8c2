/*
 * A Robolectric test that starts the app the way a launcher tap would and prints what the first
 * real screen shows. It resolves the launch intent from the package manager, builds that activity,
 * and runs the main looper until the activity starts another one. It then builds the started
 * activity and walks its view tree. The output is printed, not asserted, so the test fails only
 * when the launcher starts nothing within the wait.
 */
package belterex.flashlight.calls.messages;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: Robolectric creates the manifest's application, this opens the manifest's
 * launcher activity, follows it to the screen it starts and prints that screen's texts and switches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // Class.forName with asSubclass turns the manifest's class name into an Activity class.
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = null;
        // Up to 500 rounds of 20 ms each, at least ten seconds of real time. The sleep lets
        // background threads post their work back to the main looper, and idle then runs that
        // work.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launcher).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the launcher started no screen", next);
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs the callbacks posted during setup before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(application.getClass().getSimpleName() + " -> " + launcher.getClass().getSimpleName()
                + " -> " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Depth-first walk in child order. A view that is not VISIBLE is skipped together with all of
     * its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof CompoundButton) {
            // A CompoundButton is also a TextView, so it takes this branch and its text is never
            // printed. Only its checked state and its resource entry name are shown, and the name
            // is empty when the view has no id.
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("[" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] " + name);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
