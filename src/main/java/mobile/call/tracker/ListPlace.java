/*
 * Takes the device's last known location, asks the places_url service for results within 5000
 * metres on a background thread, and lists them sorted by straight-line distance. findPlaces runs
 * once location permission is held. The location it stores is read later by getPlaces, showMap and
 * details. places holds the list the adapter shows, so row positions index into it. A failed
 * request or an unreadable reply still shows any results parsed before the error, along with a
 * toast.
 */
package mobile.call.tracker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

import mobile.call.tracker.adapter.PlaceListAdapter;
import mobile.call.tracker.model.PlaceList;

/**
 * Places within 5 km of the device's last known location, nearest first, from the place-search
 * service at the places_url setting.
 */
public class ListPlace extends AppCompatActivity {
    /**
     * Request code that ties onRequestPermissionsResult back to the request made in onCreate.
     */
    private static final int PERMISSIONS_REQUEST_LOCATION = 1;
    private static String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    ListView listView;
    ProgressDialog progressDialog;
    Location location;
    List<PlaceList> places = new ArrayList<PlaceList>();

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Nearby Places");
        listView = findViewById(R.id.list);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || AutoPermissionUtil.hasSelfPermission(this, PERMISSIONS_LOCATION)) {
            findPlaces();
        } else {
            requestPermissions(PERMISSIONS_LOCATION, PERMISSIONS_REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                findPlaces();
                return;
            }
            finish();
        }
    }

    @SuppressLint("MissingPermission")
    void findPlaces() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The GPS location is preferred; the network provider is tried only when GPS has none
        // cached. Neither call waits for a new reading.
        location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // With no cached location the screen stays empty and no request is sent.
        if (location == null) {
            Toast.makeText(this, "Location is not known yet", 500).show();
            return;
        }
        progressDialog.show();
        new Thread(new Runnable() {
            public void run() {
                getPlaces();
            }
        }).start();
    }

    private void getPlaces() {
        final List<PlaceList> found = new ArrayList<PlaceList>();
        boolean failed = false;
        try {
            // Coordinates are appended as plain doubles, for example
            // ?location=1.5,2.25&radius=5000.
            URL url = new URL(getString(R.string.places_url) + "?location=" + location.getLatitude() + ","
                    + location.getLongitude() + "&radius=5000");
            // The \A delimiter makes next() return the whole response body as one token.
            Scanner scanner = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A");
            // Only the results array is read; a reply without it throws JSONException and counts
            // as a failure.
            JSONArray results = new JSONObject(scanner.next()).getJSONArray("results");
            scanner.close();
            for (int i = 0; i < results.length(); i++) {
                JSONObject place = results.getJSONObject(i);
                // geometry.location must be present in every result, while vicinity is optional:
                // optString turns a missing one into an empty string.
                JSONObject at = place.getJSONObject("geometry").getJSONObject("location");
                double lat = at.getDouble("lat"), lng = at.getDouble("lng");
                float[] distance = new float[1];
                // distanceBetween writes metres into distance[0], the same unit as the 5000
                // radius.
                Location.distanceBetween(location.getLatitude(), location.getLongitude(), lat, lng, distance);
                found.add(new PlaceList(place.getString("name"), place.optString("vicinity"), distance[0], lat, lng));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            failed = true;
        }
        // The sort runs even after a failure, so a partial list is still ordered nearest first.
        Collections.sort(found, new Comparator<PlaceList>() {
            public int compare(PlaceList a, PlaceList b) {
                return Float.compare(a.getDistance(), b.getDistance());
            }
        });
        // A final copy is needed because the anonymous Runnable can capture only effectively final
        // locals.
        final boolean error = failed;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (error) {
                    Toast.makeText(ListPlace.this, "Could not get nearby places", 500).show();
                }
                // places is replaced only on the UI thread, so showMap and details index the same
                // list the adapter was given.
                places = found;
                listView.setAdapter(new PlaceListAdapter(ListPlace.this, places));
            }
        });
    }

    /**
     * Opens directions from the device to the place in a maps app.
     */
    public void showMap(int position) {
        PlaceList place = places.get(position);
        // saddr is the device's coordinates and daddr the place's, giving directions from one to
        // the other.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?saddr="
                + location.getLatitude() + "," + location.getLongitude() + "&daddr="
                + place.getLatitude() + "," + place.getLongitude())));
    }

    /**
     * Shows the name, address and distance of the place in that row. The distance is metres
     * divided by 1000, so 1234.0 shows as 1.234 KM.
     */
    public void details(int position) {
        PlaceList place = places.get(position);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.place_details_dlg);
        ((TextView) dialog.findViewById(R.id.name)).setText(place.getName());
        ((TextView) dialog.findViewById(R.id.adress)).setText(place.getAddres());
        ((TextView) dialog.findViewById(R.id.distance)).setText(place.getDistance() / 1000.0F + " KM");
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
