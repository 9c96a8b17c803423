/*
 * Lists messages from the SMS content provider so the user can pick senders to add to the announce
 * or recording list, chosen by the "EXTRA" intent string. Loading runs on a background thread. It
 * starts from onCreate when READ_SMS is already held or the device is below Android M, or from
 * onRequestPermissionsResult once the permission is granted. getAllSms fills smsLogs, then posts
 * the adapter setup and the progress dialog dismissal to the UI thread. The non-cancelable
 * progress dialog blocks the screen until then. add copies every checked entry into DBManager and
 * closes the screen.
 */
package mobile.call.tracker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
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

import mobile.call.tracker.adapter1.AutoCustemContactAdapter;
import mobile.call.tracker.adapter1.SMsLogAdapter;
import mobile.call.tracker.db.Util;
import mobile.call.tracker.models1.BlackListModel;
import mobile.call.tracker.models1.PhoneContactNumbers;
import mobile.call.tracker.models1.SmsLogModel;
import mobile.call.tracker.prefs1.DBManager;

public class AutoSmsLog extends AppCompatActivity {
	/**
	 * Request code sent with requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int PERMISSIONS_REQUEST_READ_SMS = 1;
	private static final String TAG = CallLog.class.getSimpleName();
	ProgressDialog dia;
	List<PhoneContactNumbers> allContactOfMyPhone;
	ListView listVi;

	public static TextView count;
	AutoCustemContactAdapter ada;

	EditText editText;


	List<SmsLogModel> smsLogs;
	String value;


    @SuppressLint("InlinedApi")
	private static String[] PERMISSIONS_SMS = { Manifest.permission.READ_SMS };

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_smslog);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			value = extras.getString("EXTRA");
		}

		mAdView = findViewById(R.id.adView);

		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);


		count = findViewById(R.id.count);

		// Not cancelable, so the user cannot reach the list before getAllSms has posted the
		// adapter.
		dia = new ProgressDialog(this);
		dia.setCancelable(false);
		dia.setMessage("Please wait");
		smsLogs = new ArrayList<SmsLogModel>();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if(value.equals("announce")){
			getSupportActionBar().setTitle(Util.announceheading[2]);
		}else{
			getSupportActionBar().setTitle(Util.recordheading[2]);
		}
		listVi = findViewById(R.id.contactList);

		// Runtime permission checks apply only from Android M up. Below that the permission is
		// granted at install time, so loading starts straight away.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Check if the SMS permission has been granted
			if (AutoPermissionUtil.hasSelfPermission(this, PERMISSIONS_SMS)) {

				dia.show();
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {
						getAllSms();
					}
				});
				t.start();
				// Permission is already available, load the messages
				Log.i(TAG,
						"Contact permissions have already been granted. Displaying contact details.");

			} else {
				// Permission is missing and must be requested.
				Log.i(TAG,
						"Contact permissions has NOT been granted. Requesting permission.");


				requestPermissions(PERMISSIONS_SMS,
						PERMISSIONS_REQUEST_READ_SMS);
			}
		} else {
			dia.show();

			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					getAllSms();
				}
			});
			t.start();

		}



	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {


		switch (requestCode) {
			case PERMISSIONS_REQUEST_READ_SMS: {
				// A denied or empty result closes the screen, because nothing can be shown without
				// READ_SMS.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					dia.show();

					Thread t = new Thread(new Runnable() {

						@Override
						public void run() {
							getAllSms();
						}
					});
					t.start();

					Log.d(TAG, "permission granted");

				} else {
					finish();
					Log.d(TAG, "permission denied");
				}
				break;
			}

		}

	}


	/**
	 * Closes the screen without storing anything.
	 */
	public void cancel(View v) {
		finish();
	}

	/**
	 * The first pass only checks whether any entry is ticked, and stops at the first one. The
	 * second pass stores each ticked entry. For example, with three messages and the second and
	 * third ticked, two entries are added. This loop does not skip repeated senders.
	 */
	public void add(View v) {
		int i;
		boolean checked = false;
		for (i = 0; i < smsLogs.size(); i++) {
			if (smsLogs.get(i).isCheck) {
				checked = true;
				break;
			}
		}

		if (!checked) {
			Toast.makeText(AutoSmsLog.this,
					"Please select atleast on contact", 500).show();
		} else {

			for (i = 0; i < smsLogs.size(); i++) {
				if (smsLogs.get(i).isCheck) {
					BlackListModel black=new BlackListModel();
					String name=smsLogs.get(i).name;
					String number=smsLogs.get(i).contactnumber;
					black.name=name;
					black.phonenumber=number;
					if(value.equals("announce")){
					DBManager.getInstance(getApplicationContext()).addAnnounce(black);
					}else{
						DBManager.getInstance(getApplicationContext()).addFile(black);
					}

				}
			}
			finish();
		}

	}



	/**
	 * Queries every column of every message and walks the cursor for the count it reported, moving
	 * to the next row at the end of each pass. With no messages, moveToFirst fails and smsLogs
	 * stays empty, but the adapter is still set and the dialog dismissed.
	 */
	public void getAllSms() {
		Uri message = Uri.parse("content://sms/");
		ContentResolver cr = getContentResolver();

		Cursor c = cr.query(message, null, null, null, null);
		int totalSMS = c.getCount();

		if (c.moveToFirst()) {
			for (int i = 0; i < totalSMS; i++) {
				String number = c.getString(c.getColumnIndexOrThrow("address"));
				String name = getContactName(getApplicationContext(), number);
				String time = c.getString(c.getColumnIndexOrThrow("date"));
				String sms = c.getString(c.getColumnIndexOrThrow("body"));
				
				// The "date" column holds epoch milliseconds. It becomes a clock time for date and
				// a relative span such as "5 minutes ago" for time.
				String dateReal = convertDateFromLongToCompleteString(Long.parseLong(time));
				String timeReal =  (String) DateUtils.getRelativeTimeSpanString(Long.parseLong(time),
                        System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);


				SmsLogModel smsLog = new SmsLogModel();

				// Senders without a matching contact are shown by their number.
				if(name==null || name.equals("")){
					name=number;
				}

				smsLog.name=name;
				smsLog.date=dateReal;
				smsLog.time=timeReal;
				smsLog.sms=sms;
				smsLog.contactnumber=number;


				smsLogs.add(smsLog);
				c.moveToNext();
			}
		}
		System.out.println();
		// The adapter is set on the UI thread because views may only be changed there. smsLogs is
		// complete by this point.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SMsLogAdapter ada = new SMsLogAdapter(AutoSmsLog.this, smsLogs);
				listVi.setAdapter(ada);
				dia.dismiss();

			}
		});
		c.close();

	}

	/**
	 * Looks up the contact whose number matches phoneNumber and returns the display name from the
	 * first match. It returns null when the query returns no cursor or no contact matches.
	 */
	public String getContactName(Context context, String phoneNumber) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));
		Cursor cursor = cr.query(uri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },
				null, null, null);
		if (cursor == null) {
			return null;
		}
		String contactName = null;
		if (cursor.moveToFirst()) {
			contactName = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return contactName;
	}

	/**
	 * Keeps only the hour, minute and AM/PM marker in the default time zone, and drops the day.
	 * For example, 14:05 local time gives "02:05 PM".
	 */
	public String convertDateFromLongToCompleteString(long date) {
		Date d = new Date(date);
		SimpleDateFormat dateformat = new SimpleDateFormat("hh:mm a");
		String formattedDateFromLong = dateformat.format(d);
		return formattedDateFromLong;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}
	/**
	 * The ad view follows the activity lifecycle: it is paused here, resumed after super.onResume,
	 * and destroyed before super.onDestroy.
	 */
	@Override
	public void onPause() {
		mAdView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdView.resume();
	}



	@Override
	protected void onDestroy() {
		mAdView.destroy();
		super.onDestroy();
	}

	AdView mAdView;

}
