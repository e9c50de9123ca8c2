/*
 * Exercises the rating prompt through the blacklist preferences file. With is_ready_to_rate set,
 * opening the main screen should show the dialog fragment. A cancel is counted and holds the
 * prompt back. Clearing the cancel time lets it show again, and a five star submit sets is_rated
 * so the next open finds no dialog.
 */
package belterex.flashlight.calls.messages.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import belterex.flashlight.calls.messages.R;
import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity;

/** The rating prompt on the main screen: shown when ready, a 5-star submit is saved, a cancel is counted. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogStartTest {

    /**
     * Read and written directly by the test; each open() builds a fresh MainActivity that reads
     * the same file.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("blacklist", 0);

    /**
     * Builds and idles a new main screen, then returns the rating fragment found by its tag, or
     * null when the screen did not show it.
     */
    private DialogFragment open() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("RatingDialogFragment.TAG");
    }

    @Test
    public void fiveStarSubmitIsSavedAndCancelIsCountedThenWaits() {
        prefs.edit().putBoolean("is_ready_to_rate", true).commit();

        DialogFragment cancelled = open();
        assertNotNull(cancelled);
        cancelled.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getInt("rating_cancel_count", 0));
        // Within 24 hours of a cancel the prompt waits.
        assertNull(open());

        // Setting the cancel time to 0 puts the last cancel far in the past, so the 24 hour wait
        // is over.
        prefs.edit().putLong("rating_cancel_time", 0L).commit();
        DialogFragment rating = open();
        assertNotNull(rating);
        rating.getDialog().findViewById(R.id.star5).performClick();
        rating.getDialog().findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("is_rated", false));
        assertNull(open());
    }
}
