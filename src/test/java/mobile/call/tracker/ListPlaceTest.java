/*
 * Robolectric tests of the Nearby Places screen. The first test simulates a GPS fix, writes a
 * three-line place file and starts stubs/places/PlacesServer.java in its own java process on the
 * port of the places_url resource. Once the server accepts connections, it checks the list order,
 * distances, route intent and details dialog, and destroys the server in finally whatever the
 * outcome. The second test covers the refused-permission and no-location paths.
 */
package mobile.call.tracker;

import static mobile.call.tracker.CallLogTest.text;
import static mobile.call.tracker.FakeProvider.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListPlaceTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsPlacesWithinFiveKilometresNearestFirst() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9756);
        here.setLongitude(77.6050);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        File data = File.createTempFile("places", ".csv");
        Files.write(data.toPath(), Arrays.asList("Mysore Palace|Mysuru|12.3052|76.6552",
                "Cubbon Park|Kasturba Road|12.9763|77.5929", "Brigade Road|Brigade Road|12.9719|77.6070"));
        // Taking the port from the app's own url puts the server where the screen will ask.
        int port = Uri.parse(app.getString(R.string.places_url)).getPort();
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/places/PlacesServer.java", "" + port, data.getPath()).inheritIO().start();
        try {
            waitFor(() -> {
                try (Socket s = new Socket("127.0.0.1", port)) {
                    return true;
                } catch (Exception e) {
                    return false;
                }
            });
            ListPlace activity = Robolectric.setupActivity(ListPlace.class);
            ListView list = activity.findViewById(R.id.list);
            waitFor(() -> list.getAdapter() != null);

            // Mysore Palace lies over 100 km away, outside the 5 km the test name gives, so two of
            // the three places show, nearest first.
            assertEquals(2, list.getAdapter().getCount());
            View nearest = list.getAdapter().getView(0, null, list);
            assertEquals("Brigade Road", text(nearest, R.id.name));
            assertEquals("Brigade Road", text(nearest, R.id.adress));
            String km = text(nearest, R.id.distance);
            // Brigade Road is about 411 m south and 217 m east of the fix, roughly 0.465 km, so
            // the pattern allows 0.45 or 0.46. Cubbon Park, about 1.31 km away, comes second.
            assertTrue(km, km.matches("0\\.4[56]\\d* KM"));
            assertEquals("Cubbon Park", text(list.getAdapter().getView(1, null, list), R.id.name));

            nearest.findViewById(R.id.route).performClick();
            Intent route = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, route.getAction());
            // 77.6050 appears as 77.605 because a double's string form drops trailing zeros.
            assertTrue(route.getDataString(), route.getDataString().endsWith("saddr=12.9756,77.605&daddr=12.9719,77.607"));
            nearest.findViewById(R.id.details).performClick();
            assertEquals("Brigade Road", text(ShadowDialog.getLatestDialog().findViewById(R.id.name), R.id.name));
        } finally {
            server.destroy();
        }
    }

    @Test
    public void refusedPermissionClosesAndUnknownLocationShowsNothing() {
        ListPlace refused = Robolectric.setupActivity(ListPlace.class);
        // Calls the permission callback directly with a denial for request code 1.
        refused.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());

        // Permission is granted now but no location is simulated, so the screen has no fix to
        // search around.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ListPlace unknown = Robolectric.setupActivity(ListPlace.class);
        assertEquals("Location is not known yet", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) unknown.findViewById(R.id.list)).getAdapter());
    }
}
