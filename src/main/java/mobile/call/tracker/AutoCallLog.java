/*
 * Lists the device's call log so the user can tick callers and save them to one of two stored
 * lists. onCreate checks or requests the call-log permission, then getCallDetails reads every call
 * on a worker thread into callLogs, newest first. It then posts back to the UI thread to keep one
 * entry per number and fill the list view. add() saves each ticked entry through DBManager: to the
 * announce list when the launching intent's EXTRA is "announce", and to the file list otherwise.
 * It then closes the screen. The static helpers format the duration, call type and clock time for
 * each row.
 */
package mobile.call.tracker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import mobile.call.tracker.adapter1.AutoCallLogAdapter;
import mobile.call.tracker.db.Util;
import mobile.call.tracker.models1.BlackListModel;
import mobile.call.tracker.models1.CallLogModel;
import mobile.call.tracker.prefs1.DBManager;

public class AutoCallLog extends AppCompatActivity {
    /**
     * Holds every call row read, duplicates included, and is filled by the worker thread in
     * getCallDetails. The list view shows a per-number copy built from these same objects, so
     * add() sees the ticks made there by scanning this list.
     */
    List<CallLogModel> callLogs;
    ListView listView;
    ProgressDialog progressDialog;
    EditText editText;
    private static final String TAG = CallLog.class.getSimpleName();
    public static TextView count;
    AdView mAdView;
    /**
     * The intent's EXTRA string: "announce" selects the announce title and the addAnnounce store,
     * and any other value selects the record title and addFile.
     */
    String value;
    AutoCallLogAdapter adapter;
    ActionBar mActionBar;
    /**
     * Request code that onRequestPermissionsResult matches to recognise this call-log request.
     */
    private static final int PERMISSIONS_REQUEST_READ_CALL_LOG = 1;
    @SuppressLint("InlinedApi")
    private static String[] PERMISSIONS_CALL_LOG = {Manifest.permission.READ_CALL_LOG};


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pans the window instead of resizing it when the soft keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.auto_call_log);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            value = extras.getString("EXTRA");

        }


        mAdView = findViewById(R.id.adView);
        // The banner is made visible only after an ad has finished loading.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        count = findViewById(R.id.count);
        // Not cancelable, so the user cannot dismiss it while the worker thread is still reading;
        // the UI-thread runnable in getCallDetails dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait");
        callLogs = new ArrayList<>();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (value.equals("announce")) {
            getSupportActionBar().setTitle(Util.announceheading[4]);

        } else {
            getSupportActionBar().setTitle(Util.recordheading[4]);
        }
        listView = findViewById(R.id.contactList);

        // From API 23 READ_CALL_LOG is a runtime permission. If it is already held, loading starts
        // at once; if not, the system dialog is shown and onRequestPermissionsResult resumes the
        // flow. Below API 23 the permission is granted at install, so loading starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AutoPermissionUtil.hasSelfPermission(this, PERMISSIONS_CALL_LOG)) {
                progressDialog.show();
                // The content-provider query runs off the main thread, and getCallDetails hands
                // its result back with runOnUiThread.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        getCallDetails();
                    }
                });
                thread.start();
                Log.i(TAG,
                        "Contact permissions have already been granted. Displaying contact details.");
            } else {
                // Contact permissions have not been granted.
                Log.i(TAG, "Contact permissions has NOT been granted. Requesting permission.");
                requestPermissions(PERMISSIONS_CALL_LOG, PERMISSIONS_REQUEST_READ_CALL_LOG);
            }

        } else {

            progressDialog.show();
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    getCallDetails();
                }
            });
            thread.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        if (requestCode == PERMISSIONS_REQUEST_READ_CALL_LOG) {

            // Loads only when the single requested permission was granted. An empty result array,
            // which a cancelled request gives, or a denial falls through to finish(), because the
            // screen has nothing to show without the call log.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                progressDialog.show();
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        getCallDetails();
                    }
                });
                thread.start();
                Log.d(TAG, "permission granted");

                return;
            }
            finish();
            Log.d(TAG, "permission denied");
        }

    }

    public void cancel(View v) {

        finish();

    }

    /**
     * Makes two passes over callLogs. The first only checks whether any entry is ticked; with none
     * ticked, a toast is shown and the activity stays open. The second saves each ticked entry's
     * name and number as a BlackListModel.
     */
    public void add(View v) {
        boolean checked = false;
        for (int i = 0; i < callLogs.size(); i++) {

            if (callLogs.get(i).isCheck == true) {
                checked = true;
                break;
            }
        }
        if (checked == false) {
            Toast.makeText(this, "Please select atleast on contact", 500).show();
        } else {
            for (int i = 0; i < callLogs.size(); i++) {

                if (callLogs.get(i).isCheck == true) {
                    BlackListModel black = new BlackListModel();
                    String name = callLogs.get(i).name;
                    String number = callLogs.get(i).contact;
                    black.name = name;
                    black.phonenumber = number;
                    // Uses the same value test as onCreate to choose the store, so the title shown
                    // and the list written agree.
                    if (value.equals("announce")) {
                        DBManager.getInstance(getApplicationContext()).addAnnounce(black);

                    } else {


                        DBManager.getInstance(getApplicationContext()).addFile(black);
                    }
                }

            }

            // Closes only after every ticked entry has been written.
            finish();
        }

    }


    /**
     * Splits seconds into hours, minutes and seconds and drops empty leading parts: 5 gives
     * "0:05", 65 gives "01:05", and 3725 gives 1 h, 2 min, 5 s, so "01:02:05".
     */
    static String getDurationString(int totalSeconds) {

        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        String time;
        if (twoDigitString(hours).equals("00") && twoDigitString(minutes).equals("00")) {

            time = "0:" + twoDigitString(seconds);
        } else if (twoDigitString(hours).equals("00")) {

            time = twoDigitString(minutes) + ":" + twoDigitString(seconds);
        } else {
            time = twoDigitString(hours) + ":" + twoDigitString(minutes)
                    + ":" + twoDigitString(seconds);
        }

        return time;
    }

    /**
     * Pads 0 to 9 with a leading zero: 7 gives "07", 0 gives "00", and 42 stays "42".
     */
    private static String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }

    /**
     * Unknown call types keep the raw type value; rejected calls count as incoming.
     */
    static String callTypeName(String callType) {
        String dir = callType;
        // The provider returns TYPE as text, so it is parsed to match the CallLog.Calls constants;
        // a non-numeric value throws NumberFormatException.
        int dircode = Integer.parseInt(callType);
        switch (dircode) {
            case android.provider.CallLog.Calls.OUTGOING_TYPE:
                dir = "Outgoing";
                break;

            case android.provider.CallLog.Calls.INCOMING_TYPE:
                dir = "Incoming";
                break;

            case android.provider.CallLog.Calls.MISSED_TYPE:
                dir = "Missed";
                break;

            case android.provider.CallLog.Calls.REJECTED_TYPE:
                dir = "Incoming";
                break;
        }
        return dir;
    }

    private void getCallDetails() {

        // Sorts newest call first. The dedup below relies on this order so that each number keeps
        // its most recent call.
        String strOrder = android.provider.CallLog.Calls.DATE + " DESC";
        Cursor cursor = getContentResolver().query(
                android.provider.CallLog.Calls.CONTENT_URI, null, null, null,
                strOrder);

        // Reads each row by column name. DATE is epoch milliseconds as text and DURATION is whole
        // seconds as text; both are parsed before formatting.
        while (cursor.moveToNext()) {
            String callNumber = cursor.getString(cursor
                    .getColumnIndex(android.provider.CallLog.Calls.NUMBER));
            String callName = cursor
                    .getString(cursor
                            .getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME));
            String callDate = cursor.getString(cursor
                    .getColumnIndex(android.provider.CallLog.Calls.DATE));
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
            String dateString = formatter.format(new Date(Long
                    .parseLong(callDate)));
            String callType = cursor.getString(cursor
                    .getColumnIndex(android.provider.CallLog.Calls.TYPE));
            String isCallNew = cursor.getString(cursor
                    .getColumnIndex(android.provider.CallLog.Calls.NEW));
            String durationSeconds = cursor.getString(cursor
                    .getColumnIndex(android.provider.CallLog.Calls.DURATION));
            String duration = getDurationString(Integer.parseInt(durationSeconds));

            // Gives a span relative to now with one-second resolution, such as "5 minutes ago".
            String time = (String) DateUtils.getRelativeTimeSpanString(
                    Long.parseLong(callDate),
                    System.currentTimeMillis(),
                    DateUtils.SECOND_IN_MILLIS);


            // Despite its name, this gives only the clock time, such as "03:45 PM", and that is
            // what the row's date field holds.
            String dateReal = convertDateFromLongToCompleteString(Long.parseLong(callDate));


            String dir = callTypeName(callType);

            CallLogModel call = new CallLogModel();

            // When a number has no cached contact name, the number itself is shown as the name.
            if (callName == null || callName.equals("")) {
                callName = callNumber;

            }
            call.name = callName;
            call.callType = dir;
            call.date = dateReal;
            call.time = time;
            call.duration = duration;
            call.contact = callNumber;
            callLogs.add(call);

        }
        System.out.println();
        // The shown list and the adapter are built on the UI thread, since views may only be
        // touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                List<CallLogModel> distinct = new ArrayList<>();

                // Keep only the first entry for each number
                for (CallLogModel s : callLogs) {
                    // Scans the kept list for the same number. Because callLogs is newest first,
                    // the kept entry is that number's latest call: calls from one number at 10:00
                    // and 09:00 leave only the 10:00 row.
                    boolean isFound = false;
                    for (CallLogModel e : distinct) {
                        if (e.contact.equals(s.contact)) {
                            isFound = true;
                        }
                    }
                    if (!isFound) distinct.add(s);
                }

                AutoCallLogAdapter adapter = new AutoCallLogAdapter(AutoCallLog.this,
                        distinct);

                listView.setAdapter(adapter);
                // Dismissed only once the adapter is set, so the dialog covers the whole load.
                progressDialog.dismiss();

            }
        });

        // The cursor is closed after the runnable is posted. The runnable reads callLogs, not the
        // cursor, so closing it here does not affect the runnable.
        cursor.close();

    }

    /**
     * Formats with a 12-hour clock and an AM/PM marker in the default locale and time zone,
     * dropping the date: 15:45 on any day gives "03:45 PM".
     */
    public static String convertDateFromLongToCompleteString(long datel) {
        Date date = new Date(datel);

        SimpleDateFormat dateformat = new SimpleDateFormat(
                "hh:mm a");

        String formattedDateFromLong = dateformat.format(date);

        return formattedDateFromLong;

    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        mAdView.pause();
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        mAdView.resume();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The action bar's up arrow closes the screen without saving any ticks.
            case android.R.id.home:
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
