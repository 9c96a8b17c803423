/*
 * SQLite lookup from a 4-digit mobile series to its circle and operator, filled from the raw
 * circles resource when the database file is first created. Callers construct it, call open, then
 * query with getAll4Digit or getLocation. Both queries use db, which stays null until open runs.
 */
package mobile.call.tracker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import mobile.call.tracker.R;

/**
 * Circle and operator of each 4-digit mobile series, kept in SQLite and filled on first open from
 * res/raw/circles.csv (series,circle,operator per line).
 */
public class MobileCircleDatabase extends SQLiteOpenHelper {
	Context context;
	SQLiteDatabase db;

	public MobileCircleDatabase(Context context) {
		// With version fixed at 1 and onUpgrade empty, an existing database keeps its rows;
		// changes to the CSV reach only newly created databases.
		super(context, "circles.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// series is the primary key. A repeated series in the CSV makes its insert return -1
		// without throwing, so only its first line is kept.
		db.execSQL("CREATE TABLE circle (series TEXT PRIMARY KEY, circle TEXT, operator TEXT)");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.circles), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Each line needs three comma-separated fields; a line with fewer makes row[2]
				// throw and stops creation.
				String[] row = line.split(",");
				ContentValues values = new ContentValues();
				values.put("series", row[0]);
				values.put("circle", row[1]);
				values.put("operator", row[2]);
				db.insert("circle", null, values);
			}
			reader.close();
		} catch (IOException e) {
			// Wrapping the IOException lets it escape onCreate, and the framework then rolls back
			// the transaction that created the table.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		db = getWritableDatabase();
	}

	/** Every series the database knows. */
	public List<String> getAll4Digit() {
		List<String> all = new ArrayList<String>();
		Cursor c = db.query("circle", new String[] { "series" }, null, null, null, null, null);
		while (c.moveToNext()) {
			all.add(c.getString(0));
		}
		c.close();
		return all;
	}

	/** Circle, operator and series of a 4-digit series, or null where it is unknown. */
	public Vector<String> getLocation(String series) {
		Cursor c = db.query("circle", new String[] { "circle", "operator", "series" },
				"series = ?", new String[] { series }, null, null, null);
		Vector<String> loc = null;
		// Columns come back in the order requested, so the vector holds circle, operator, then
		// series.
		if (c.moveToFirst()) {
			loc = new Vector<String>();
			loc.add(c.getString(0));
			loc.add(c.getString(1));
			loc.add(c.getString(2));
		}
		c.close();
		return loc;
	}
}
