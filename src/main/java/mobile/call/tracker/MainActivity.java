/*
 * Launcher list whose row position indexes three parallel arrays: entries gives the label, screens
 * the activity to open and extras the EXTRA value. The two AutoSpeakModeActivity rows differ only
 * in that extra, record or announce; the other rows pass null.
 */
package mobile.call.tracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import mobile.call.tracker.adapter1.ListAdapter;

/**
 * The launcher: one row per screen, each with its icon from Util.listIma.
 */
public class MainActivity extends AppCompatActivity {
	/**
	 * Adding a screen needs a matching item at the same index in screens, extras and Util.listIma.
	 * Otherwise a row opens the wrong screen or runs past the end of an array.
	 */
	static final String[] entries = { "Call Log", "Nearby Places", "Auto Call Recording",
			"Caller Name Announcer", "Recordings" };
	static final Class<?>[] screens = { CallLog.class, ListPlace.class, AutoSpeakModeActivity.class,
			AutoSpeakModeActivity.class, AutoRecordingList.class };
	/** The "EXTRA" each screen is opened with. */
	static final String[] extras = { null, null, "record", "announce", null };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		ListView list = findViewById(R.id.list);
		list.setAdapter(new ListAdapter(this, entries));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(MainActivity.this, screens[position]).putExtra("EXTRA", extras[position]));
			}
		});
	}
}
