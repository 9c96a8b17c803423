/*
 * Stores the recording and announce number lists in two SQLite tables with the same layout, files
 * and announce. Each public method names its table and calls the shared add, get or delete helper.
 * getInstance hands out one helper tied to the application context. Rows come back ordered by
 * their autoincrement id, which is insertion order, and delete takes that id.
 */
package mobile.call.tracker.prefs1;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import mobile.call.tracker.models1.BlackListModel;

/**
 * The recording list ("files") and the announce list ("announce"), one SQLite table each, rows in
 * the order added.
 */
public class DBManager extends SQLiteOpenHelper {
	private static DBManager instance;
	private final Context context;

	private DBManager(Context context) {
		super(context, "numbers.db", null, 1);
		this.context = context;
	}

	/** One manager per application context. */
	public static DBManager getInstance(Context context) {
		// The helper is compared by identity with the caller's application context and replaced
		// when that object changes; otherwise every caller shares one instance.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DBManager(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT stops ids from being reused after a delete, so an old id can't remove a
		// newer row.
		db.execSQL("CREATE TABLE files (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT)");
		db.execSQL("CREATE TABLE announce (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Opens the database, creating its tables on first use. */
	public void init() {
		getWritableDatabase();
	}

	public void addFile(BlackListModel model) {
		add("files", model);
	}

	public List<BlackListModel> getfiles() {
		return get("files");
	}

	public void deleteFile(int id) {
		delete("files", id);
	}

	public void addAnnounce(BlackListModel model) {
		add("announce", model);
	}

	public List<BlackListModel> getAnnounce() {
		return get("announce");
	}

	public void deleteAnnounce(int id) {
		delete("announce", id);
	}

	private void add(String table, BlackListModel model) {
		ContentValues values = new ContentValues();
		values.put("name", model.name);
		values.put("number", model.phonenumber);
		// Name and number are stored as given, null included, and the same number can be added
		// twice.
		getWritableDatabase().insert(table, null, values);
	}

	private List<BlackListModel> get(String table) {
		List<BlackListModel> list = new ArrayList<BlackListModel>();
		// Null columns select all of them in table order (id, name, number), which the indexes 0
		// to 2 below rely on.
		Cursor c = getWritableDatabase().query(table, null, null, null, null, null, "id");
		while (c.moveToNext()) {
			BlackListModel model = new BlackListModel();
			model.id = c.getInt(0);
			model.name = c.getString(1);
			model.phonenumber = c.getString(2);
			list.add(model);
		}
		c.close();
		return list;
	}

	private void delete(String table, int id) {
		// Deleting an id that no longer exists removes nothing and raises no error.
		getWritableDatabase().delete(table, "id = ?", new String[] { String.valueOf(id) });
	}
}
