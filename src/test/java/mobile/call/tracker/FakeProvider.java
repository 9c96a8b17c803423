/*
 * serve registers the provider under an authority, and Robolectric's setup calls onCreate, which
 * opens an empty in-memory database. table then creates and fills tables, and query reads them
 * back. insert, update and delete change nothing and report null or 0, so only query touches the
 * data.
 */
package mobile.call.tracker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The device's contacts, call log or SMS for a test: a provider over an in-memory SQLite database
 * whose tables are named by the last segment of the uris asked ("calls", "phones", "sms", ...).
 */
public class FakeProvider extends ContentProvider {
    SQLiteDatabase db;

    static FakeProvider serve(String authority) {
        return Robolectric.setupContentProvider(FakeProvider.class, authority);
    }

    /**
     * columns must be separated by exactly ", " to split into names, each row needs at least that
     * many values, and every non-null value is stored as its string form.
     */
    FakeProvider table(String name, String columns, Object[]... rows) {
        db.execSQL("CREATE TABLE " + name + " (" + columns + ")");
        String[] cols = columns.split(", ");
        for (Object[] row : rows) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < cols.length; i++) {
                values.put(cols[i], row[i] == null ? null : row[i].toString());
            }
            db.insert(name, null, values);
        }
        return this;
    }

    /** Runs the main looper until done holds, while a screen's worker thread loads. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs up to 3000 rounds of a 10 ms sleep plus idling the main looper, which runs the
        // results a worker thread has posted. The final assert fails the test on timeout.
        for (int i = 0; i < 3000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> path = uri.getPathSegments();
        String table = path.isEmpty() ? uri.getAuthority() : path.get(path.size() - 1);
        // A lookup uri's second segment is the number, matched exactly against the number column
        // in place of the caller's selection.
        if (!path.isEmpty() && path.get(0).equals("phone_lookup")) {
            table = "phone_lookup";
            selection = "number = ?";
            args = new String[] {path.get(1)};
        }
        return db.query(table, projection, selection, args, null, null, sort);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
