/*
 * Reads the device call log newest first on a background thread, groups the calls by number in the
 * order each number first appears, and hands the groups to the expandable list on the UI thread.
 * On Android M and later, READ_CALL_LOG and CALL_PHONE are checked first and requested if missing.
 * Loading starts from onCreate or from the permission result. Each group's header is its newest
 * call, because the cursor is sorted by date descending and each list is filled in cursor order.
 */
package mobile.call.tracker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import mobile.call.tracker.adapter.ExpandableListAdapter;
import mobile.call.tracker.model.CallLogModel;

/**
 * The device call log with one group per number: the group is that number's latest call, its
 * children are all its calls, newest first.
 */
public class CallLog extends AppCompatActivity {
    /**
     * Request code that ties onRequestPermissionsResult back to the request made in onCreate.
     */
    private static final int PERMISSIONS_REQUEST_READ_CALL_LOG = 1;
    @SuppressLint("InlinedApi")
    private static String[] PERMISSIONS_CALL_LOG = {Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE};
    ExpandableListView listView;
    ProgressDialog progressDialog;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calllog);
        // The dialog can't be cancelled, so the screen stays blocked until the background query
        // posts its result and dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Call Log");
        listView = findViewById(R.id.callLog);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || AutoPermissionUtil.hasSelfPermission(this, PERMISSIONS_CALL_LOG)) {
            loadCallLog();
        } else {
            requestPermissions(PERMISSIONS_CALL_LOG, PERMISSIONS_REQUEST_READ_CALL_LOG);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CALL_LOG) {
            // Only READ_CALL_LOG decides; a refusal closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadCallLog();
                return;
            }
            finish();
        }
    }

    void loadCallLog() {
        // The content-provider query runs off the UI thread; getCallDetails posts back with
        // runOnUiThread.
        progressDialog.show();
        new Thread(new Runnable() {
            public void run() {
                getCallDetails();
            }
        }).start();
    }

    private void getCallDetails() {
        // Sorted by DATE descending, so the first row added for each number is that number's
        // latest call.
        Cursor cursor = getContentResolver().query(Calls.CONTENT_URI, null, null, null, Calls.DATE + " DESC");
        // The LinkedHashMap keeps numbers in the order first seen, which with the sort puts the
        // most recently called number first. For example, calls from A, then B, then A again
        // (newest first) give groups A [newest, oldest] then B.
        final LinkedHashMap<String, List<CallLogModel>> byNumber = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            CallLogModel call = new CallLogModel();
            call.contact = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
            call.name = cursor.getString(cursor.getColumnIndex(Calls.CACHED_NAME));
            // The adapter shows the number for the name "Unknown".
            if (call.name == null || call.name.equals("")) {
                call.name = "Unknown";
            }
            long date = cursor.getLong(cursor.getColumnIndex(Calls.DATE));
            // Type codes and durations in seconds become display text through the static helpers
            // of AutoCallLog.
            call.callType = AutoCallLog.callTypeName(cursor.getString(cursor.getColumnIndex(Calls.TYPE)));
            call.duration = AutoCallLog.getDurationString(cursor.getInt(cursor.getColumnIndex(Calls.DURATION)));
            // Relative time such as minutes ago, measured from the current time with one-second
            // resolution.
            call.time = (String) DateUtils.getRelativeTimeSpanString(date, System.currentTimeMillis(),
                    DateUtils.SECOND_IN_MILLIS);
            call.date = AutoCallLog.convertDateFromLongToCompleteString(date);
            // A null number is also a valid key, so calls without a number form one group
            // together.
            if (!byNumber.containsKey(call.contact)) {
                byNumber.put(call.contact, new ArrayList<CallLogModel>());
            }
            byNumber.get(call.contact).add(call);
        }
        cursor.close();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread from byNumber, which the worker no longer touches after
                // posting. The key is each list's first call, so a group's header and its first
                // child are the same object.
                LinkedHashMap<CallLogModel, List<CallLogModel>> detail = new LinkedHashMap<>();
                for (List<CallLogModel> calls : byNumber.values()) {
                    detail.put(calls.get(0), calls);
                }
                listView.setAdapter(new ExpandableListAdapter(CallLog.this,
                        new ArrayList<CallLogModel>(detail.keySet()), detail));
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Places a call to the number.
     */
    public void Call(String number) {
        // ACTION_CALL places the call directly and needs CALL_PHONE, which onCreate requests
        // together with READ_CALL_LOG.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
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
