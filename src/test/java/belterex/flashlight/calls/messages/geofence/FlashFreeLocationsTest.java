/*
 * Runs the flash-free locations feature the way a user reaches it, under Robolectric, against a
 * local places server whose address is written into the default preferences before any screen
 * starts. The first test picks one place from search results and one from the current location,
 * checks that both are stored and shown as chips, then sends a geofence entry broadcast for the
 * first place and expects it to be marked, a notification to be posted, and a ring to no longer
 * light the torch. The second test checks that location dialogs do not outlive a screen
 * re-creation.
 */
package belterex.flashlight.calls.messages.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.Geofence;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import belterex.flashlight.calls.messages.R;
import belterex.flashlight.calls.messages.StartedApp;
import belterex.flashlight.calls.messages.TorchRecorder;
import belterex.flashlight.calls.messages.model.Place;
import belterex.flashlight.calls.messages.presentation.flashfreelocations.ui.FlashFreeLocationsActivity;
import belterex.flashlight.calls.messages.presentation.flashfreelocations.ui.FreeLocationCallback;
import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity;
import belterex.flashlight.calls.messages.ui.adapter.tagadapter.PlacesAdapter;
import belterex.flashlight.calls.messages.ultis.SharedPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalPlacesServer;

@RunWith(RobolectricTestRunner.class)
public class FlashFreeLocationsTest {
    private Application app;
    private LocalPlacesServer server;
    private TorchRecorder torch;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        torch = TorchRecorder.install(app);
        // Background location and notification permissions are granted up front, so the first test
        // takes the path where every permission is already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        // The server answers searches from the stub file; the first test expects it to give two
        // results for "springfield".
        server = LocalPlacesServer.start(new File("stubs/localserver/places_search.json"));
        // commit() writes synchronously, so the URL is stored before the app reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("places_search_url", server.url()).commit();
    }

    @After
    public void tearDown() {
        // Each test gets its own server, so it is stopped here and its port is released.
        server.stop();
    }

    /**
     * Runs pending main-looper tasks every 20 ms for up to 1500 rounds, about 30 seconds, until
     * done holds. On a timeout it returns quietly, and the assertion that follows then fails.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void placesChosenOnTheScreenKeepARingDarkOnceEntered() throws Exception {
        MainActivity main = StartedApp.openMain();
        main.findViewById(R.id.btn_flash_alert).performClick();
        FlashFreeLocationsActivity activity = StartedApp.openFromDrawer(main, R.id.frequency_frees, FlashFreeLocationsActivity.class);
        // The click turns the switch on, and the feature's preference follows it.
        activity.binding.layoutContent.layoutSwitch.switchToggle.performClick();
        assertTrue(new SharedPreference(app).isFlashFreeOnLocation());

        // false only types the query without submitting it; the suggestions are fetched from the
        // local server as the text changes.
        activity.binding.layoutContent.searchView.setQuery("springfield", false);
        idleUntil(() -> activity.suggestionAdapter.suggestions.size() == 2);
        assertEquals("Springfield Harbour Office", activity.suggestionAdapter.suggestions.get(0).getName());
        RecyclerView suggestions = activity.binding.layoutContent.suggestionsList;
        // The list creates its rows in a later layout pass on the main looper, so the second row
        // may not exist right after the adapter is filled.
        idleUntil(() -> suggestions.findViewHolderForAdapterPosition(1) != null);
        // This clicks the second suggestion, not the first (Harbour Office); the saved list below
        // expects Springfield Library.
        suggestions.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.binding.layoutContent.addCurrentLocation.performClick();
        Location here = new Location("gps");
        here.setLatitude(51.45);
        here.setLongitude(-0.2);
        // The test hands the location to the screen's callback itself, as the location request
        // would deliver it.
        new FreeLocationCallback(activity).onSuccess(here);
        shadowOf(Looper.getMainLooper()).idle();

        // Places are stored in the order they were added: the search pick first, then the current
        // location.
        List<Place> saved = new SharedPreference(app).getSelectedFlashFreePlaces();
        assertEquals(2, saved.size());
        assertEquals("Springfield Library", saved.get(0).getName());
        assertEquals("Current location", saved.get(1).getName());
        PlacesAdapter chips = (PlacesAdapter) activity.binding.layoutContent.placesList.getAdapter();
        assertEquals(2, chips.getPlaces().size());

        // ring reports through the recorder how the torch behaved during a call; above zero means
        // it flashed while no place had been entered.
        assertTrue(StartedApp.ring(torch) > 0);
        StartedApp.hangUp(torch);
        // Entering only the first saved place must mark that place and leave the second one alone.
        geofenceEvent(saved.get(0).getGeoFenceID(), Geofence.GEOFENCE_TRANSITION_ENTER);
        saved = new SharedPreference(app).getSelectedFlashFreePlaces();
        assertTrue(saved.get(0).enteredFlashFreeArea);
        assertTrue(!saved.get(1).enteredFlashFreeArea);
        // Looks up the notification posted under id 3500.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(3500);
        assertEquals("Flash-free location entered", posted.extras.getString(Notification.EXTRA_TITLE));
        // Once inside a flash-free place, a ring no longer lights the torch.
        assertEquals(0, StartedApp.ring(torch));
        StartedApp.hangUp(torch);
    }

    /**
     * The location dialogs, shown while a permission is missing, survive the screen's re-creation
     * (a rotation): the system makes them anew, and having lost their callbacks they close.
     */
    @Test
    public void locationDialogsShownWhenTheScreenIsRecreatedClose() throws Exception {
        // With background location missing, turning the switch on has to show a dialog.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        MainActivity main = StartedApp.openMain();
        main.<NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(R.id.frequency_frees, 0);
        // Builds the screen from the intent the main screen started; setup() takes it through
        // create, start and resume.
        ActivityController<FlashFreeLocationsActivity> screen =
                Robolectric.buildActivity(FlashFreeLocationsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The first round has only background location missing. The second also denies fine
        // location and asks for a rationale, so a different dialog path is taken.
        for (String missing : new String[]{"background", "fine"}) {
            if (missing.equals("fine")) {
                shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
            }
            // Set off first, so that the click switches it on: the re-created screen keeps the
            // switch as it was left.
            screen.get().binding.layoutContent.layoutSwitch.switchToggle.setChecked(false);
            screen.get().binding.layoutContent.layoutSwitch.switchToggle.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(missing, screen.get().getSupportFragmentManager().findFragmentByTag("LocationDialog"));
            // recreate() rebuilds the activity as a rotation would; the fragment manager restores
            // the dialog, which then has to dismiss itself.
            screen.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(missing, screen.get().getSupportFragmentManager().findFragmentByTag("LocationDialog"));
        }
    }

    /**
     * Sends a geofence alert the way the location service shapes it: the transition, plus a list
     * of marshalled Geofence parcels, under the location intent extras. The request id is what
     * ties the alert to a saved place.
     */
    private void geofenceEvent(String requestId, int transition) {
        Parcel parcel = Parcel.obtain();
        ((Parcelable) new Geofence.Builder().setRequestId(requestId).setCircularRegion(51.51, -0.134, 100f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(transition).build())
                .writeToParcel(parcel, 0);
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(parcel.marshall());
        app.sendBroadcast(new Intent(app, GeoFenceBroadcastReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
