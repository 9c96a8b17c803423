/*
 * Lets the user choose one of three modes for either the announce or the record feature, and opens
 * the matching contact list screen. The "EXTRA" string from the launching intent picks the
 * feature: "announce" uses the announce wording, Prefs field and label arrays, and any other value
 * uses the record ones. The mode is stored in Prefs as a position from 1 to 3, and the label shows
 * array element position minus one. Each click that can show an interstitial first sets
 * pendingAction; if an ad is loaded it is shown, and onAdClosed later runs the deferred step,
 * otherwise the step runs at once. Once permission is granted, contacts are loaded on a background
 * thread into the static list.
 */
package mobile.call.tracker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobile.call.tracker.db.Util;
import mobile.call.tracker.models1.PhoneContactNumbers;
import mobile.call.tracker.prefs1.DBManager;
import mobile.call.tracker.prefs1.Prefs;

public class AutoSpeakModeActivity extends AppCompatActivity {

    /**
     * Request code that onRequestPermissionsResult matches before it starts contact loading; it is
     * sent with the whole PERMISSIONS_CONTACT array, not only the contacts permission.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    private static final String TAG = AutoSpeakModeActivity.class.getSimpleName();


    /**
     * Replaced by a background thread in displayContacts with the list it has built and sorted.
     * Util.isAdded is false while the list is being built and true once it is in place. A new
     * empty list is made on every onCreate.
     */
    public static List<PhoneContactNumbers> allContactOfMyPhone;
    String name1 = "";
    String numbers = "";

    LinearLayout blackList, blockingmode;
    TextView listLabel, modeLabel;
    NativeExpressAdView mAdView;
    /**
     * Compared with "announce" throughout; every other string takes the record branch.
     */
    String value;
    /**
     * 0 means nothing is deferred, 2 means apply the dialog choice and 3 means open the contact
     * list; the value 1 branch in onAdClosed does nothing.
     */
    int pendingAction;
    /**
     * -1 means no radio button changed since showDialog opened the dialog; otherwise it is 1, 2 or
     * 3.
     */
    int select;
    /**
     * Kept as a field so onAdClosed can dismiss the dialog after the ad that its OK button showed.
     */
    Dialog dialog;
    /**
     * Checked as one set before loading starts; after a request, only the first grant result
     * decides.
     */
    private static String[] PERMISSIONS_CONTACT = {Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.RECEIVE_SMS};
    InterstitialAd mInterstitialAd;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_main_screen);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            value = extras.getString("EXTRA");
        }

        pendingAction = 0;
        mAdView = findViewById(R.id.adView);
        // The banner is shown only after it loads and is removed from the layout if loading fails.
        mAdView.loadAd(new AdRequest.Builder().build());
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mAdView.setVisibility(View.GONE);
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Util.fullScreenLiveID);
        mInterstitialAd.setAdListener(new AdListener() {
            @SuppressLint("NewApi")
            @Override
            public void onAdClosed() {
                // Loads the next interstitial straight away; until it arrives isLoaded is false,
                // so clicks then act without an ad.
                requestNewInterstitial();
                if (pendingAction == 1) {

                } else if (pendingAction == 2) {
                    // Same steps as the OK button's no-ad path in showDialog; the two must stay in
                    // step.
                    if (value.equals("announce")) {
                        // If OK was pressed without changing the radio group, select is -1 and the
                        // stored position is kept. For example, a stored position of 2 still shows
                        // element [1] of the array.
                        if (select != -1) {
                            Prefs.getInstanse().aanounceimageposition = select;
                            Prefs.getInstanse().savePref(getApplicationContext());
                        }
                        if (Prefs.getInstanse().aanounceimageposition == 1) {

                            modeLabel.setText(Util.announcemodeArray[0]);
                        } else if (Prefs.getInstanse().aanounceimageposition == 2) {
                            modeLabel.setText(Util.announcemodeArray[1]);
                        } else if (Prefs.getInstanse().aanounceimageposition == 3) {
                            modeLabel.setText(Util.announcemodeArray[2]);
                        }
                    } else {
                        if (select != -1) {
                            Prefs.getInstanse().imageposition = select;
                            Prefs.getInstanse().savePref(getApplicationContext());
                        }
                        if (Prefs.getInstanse().imageposition == 1) {

                            modeLabel.setText(Util.modeArray[0]);
                        } else if (Prefs.getInstanse().imageposition == 2) {
                            modeLabel.setText(Util.modeArray[1]);
                        } else if (Prefs.getInstanse().imageposition == 3) {
                            modeLabel.setText(Util.modeArray[2]);
                        }
                    }
                    dialog.dismiss();
                } else if (pendingAction == 3) {
                    // Same intent as the blackList click's no-ad path, carrying "announce" or
                    // "record" on to the list screen.
                    Intent intent = new Intent(AutoSpeakModeActivity.this, AutoRecordingContactList.class);
                    if (value.equals("announce")) {
                        intent.putExtra("EXTRA", "announce");
                    } else {
                        intent.putExtra("EXTRA", "record");
                    }
                    startActivity(intent);
                }
            }
        });
        requestNewInterstitial();

        // Marks the shared list as not ready and clears it until a new load replaces it.
        Util.isAdded = false;
        allContactOfMyPhone = new ArrayList<PhoneContactNumbers>();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (value.equals("announce")) {
            getSupportActionBar().setTitle(Util.announceheading[0]);
        } else {
            getSupportActionBar().setTitle(Util.recordheading[0]);
        }
        // Sets up DBManager before onResume reads the list counts from it.
        DBManager.getInstance(getApplicationContext()).init();

        TextView mode = findViewById(R.id.mode);
        if (value.equals("announce")) {
            mode.setText("Change Announce Mode");
        } else {
            mode.setText("Change Recording Mode");
        }

        listLabel = findViewById(R.id.black);
        modeLabel = findViewById(R.id.black1);
        // Must run before the mode label below and showDialog read the stored positions.
        Prefs.getInstanse().loadPref(getApplicationContext());
        blackList = findViewById(R.id.blackList);
        blockingmode = findViewById(R.id.blockmode);
        blackList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Set before show() so that closing the ad opens the list instead of doing
                // nothing.
                pendingAction = 3;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(AutoSpeakModeActivity.this, AutoRecordingContactList.class);
                    if (value.equals("announce")) {
                        intent.putExtra("EXTRA", "announce");
                    } else {
                        intent.putExtra("EXTRA", "record");
                    }
                    startActivity(intent);
                }
            }
        });

        blockingmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        // A stored position outside 1 to 3 leaves the label with its layout text.
        if (value.equals("announce")) {
            if (Prefs.getInstanse().aanounceimageposition == 1) {
                modeLabel.setText(Util.announcemodeArray[0]);
            } else if (Prefs.getInstanse().aanounceimageposition == 2) {
                modeLabel.setText(Util.announcemodeArray[1]);
            } else if (Prefs.getInstanse().aanounceimageposition == 3) {
                modeLabel.setText(Util.announcemodeArray[2]);
            }
        } else {
            if (Prefs.getInstanse().imageposition == 1) {

                modeLabel.setText(Util.modeArray[0]);
            } else if (Prefs.getInstanse().imageposition == 2) {
                modeLabel.setText(Util.modeArray[1]);
            } else if (Prefs.getInstanse().imageposition == 3) {
                modeLabel.setText(Util.modeArray[2]);
            }
        }

        // Only Android M and later grant permissions at run time; on older versions they are
        // granted at install, so loading starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            if (!AutoPermissionUtil.hasSelfPermission(this, PERMISSIONS_CONTACT)) {
                Log.i(TAG, "Contact permissions has NOT been granted. Requesting permission.");
                requestPermissions(PERMISSIONS_CONTACT, PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
                // Runs off the main thread because displayContacts makes one query for the
                // contacts and another for each contact that has a number.
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        displayContacts();
                    }
                });
                t.start();
                Log.i(TAG, "Contact permissions have already been granted. Displaying contact details.");

            }
        } else {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    displayContacts();
                }
            });
            t.start();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * On denial nothing is loaded, so the shared list stays empty and Util.isAdded stays false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Thread t = new Thread(new Runnable() {
                        public void run() {
                            displayContacts();
                        }
                    });
                    t.start();
                    Log.d(TAG, "permission granted");

                } else {
                    Log.d(TAG, "permission denied");

                }
                break;
            }
        }
    }

    /**
     * Walks every contact row and queries phone rows only where HAS_PHONE_NUMBER is above zero, so
     * contacts without numbers are never added. A contact is added on its first number row; later
     * rows of the same contact overwrite contact on that same object, which is already in the
     * list. For example, "Ann" with numbers A then B ends as one entry holding B. If an earlier
     * contact already used the same name, the new one is not added at all.
     */
    public void displayContacts() {
        // Built apart from the shared list, so that a loader still running for an earlier screen
        // never adds to or sorts the list another loader is building.
        List<PhoneContactNumbers> allContactOfMyPhone = new ArrayList<PhoneContactNumbers>();
        ContentResolver cr = null;
        try {
            cr = getContentResolver();
        } catch (Exception e1) {
            e1.printStackTrace();
            System.out.println("" + e1);
        }
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        System.out.println("curcer size is " + cur.getCount());
        int contactsize = cur.getCount();
        if (contactsize > 0) {
            int i = 0;
            while (cur.moveToNext()) {
                String id = cur.getString(
                        cur.getColumnIndex(ContactsContract.Contacts._ID));
                PhoneContactNumbers phone = new PhoneContactNumbers();
                final String name = cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));
                phone.name = name;
                phone.phoneId = id;
                // The column is read as a string and parsed; a value of 0 skips the phone query.
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    while (pCur.moveToNext()) {
                        try {

                            String no = pCur.getString(pCur.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER));

                            // Runs for every phone row, so the value left in an added entry comes
                            // from the last row read.
                            phone.contact = no;
                            if (allContactOfMyPhone.size() == 0) {
                                allContactOfMyPhone.add(phone);

                            } else {
                                // Only one entry per contact name is kept
                                boolean isRepeat = false;
                                // A linear scan per phone row, so the cost grows with the square
                                // of the contact count.
                                for (int j = 0; j < allContactOfMyPhone.size(); j++) {
                                    if (allContactOfMyPhone.get(j).name.equals(name)) {
                                        isRepeat = true;
                                        break;
                                    }
                                }
                                if (!isRepeat) {

                                    allContactOfMyPhone.add(phone);
                                }

                            }
                        } catch (Exception exception) {
                            System.out.println("" + exception);
                            exception.printStackTrace();
                        }
                    }
                    pCur.close();
                }
                i++;
            }
        }
        cur.close();

        // The order depends on what PhoneContactNumbers.toString returns, compared without regard
        // to case.
        IgnoreCaseComparator icc = new IgnoreCaseComparator();
        Collections.sort(allContactOfMyPhone, icc);
        // Published only after sorting, and the flag is set after that, so a reader that sees
        // isAdded true gets the sorted list.
        AutoSpeakModeActivity.allContactOfMyPhone = allContactOfMyPhone;
        Util.isAdded = true;
    }


    /**
     * Orders entries by their toString text, ignoring case; equal texts compare as 0 and keep
     * their relative order under Collections.sort.
     */
    class IgnoreCaseComparator implements Comparator<PhoneContactNumbers> {
        public int compare(PhoneContactNumbers arg0, PhoneContactNumbers arg1) {
            return arg0.toString().compareToIgnoreCase(arg1.toString());
        }
    }

    /**
     * Opens the app's own store page through a market: URI. If no app handles it, startActivity
     * throws, and a toast is shown instead.
     */
    public void rate(View v) {
        try {
            Intent rate = new Intent(Intent.ACTION_VIEW);
            rate.setData(Uri.parse("market://details?id=" + this.getPackageName()));
            startActivity(rate);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "Need to install Google Play..", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens a web page; unlike rate, a failure to find a handler here is not caught.
     */
    public void more(View v) {
        Intent more = new Intent(Intent.ACTION_VIEW, Uri
                .parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"));
        startActivity(more);
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so the count reflects entries added or removed on
        // the list screen.
        if (value.equals("announce")) {
            listLabel.setText("Announce List (" + DBManager.getInstance(getApplicationContext()).getAnnounce().size() + ")");

        } else {
            listLabel.setText("Recording Contact List (" + DBManager.getInstance(getApplicationContext()).getfiles().size() + ")");

        }
        super.onResume();
        mAdView.resume();

    }

    public void showDialog() {


        // A new dialog is built on each call, and select is reset so that OK without a change
        // keeps the stored mode.
        dialog = new Dialog(this);
        select = -1;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.auto_blockin_mode_dlg);
        RadioGroup radioGroup = dialog.findViewById(R.id.group);
        RadioButton one = dialog.findViewById(R.id.one);
        RadioButton two = dialog.findViewById(R.id.two);
        RadioButton three = dialog.findViewById(R.id.three);
        TextView head = dialog.findViewById(R.id.head);
        // For announce, only the second option and the heading are relabelled; the first and third
        // keep their layout text.
        if (value.equals("announce")) {
            two.setText("Announce Contact List");
            head.setText("Announce Call From");
            // Pre-checks the stored position. Checking here runs before the listener is attached,
            // so it does not change select.
            if (Prefs.getInstanse().aanounceimageposition == 1) {
                one.setChecked(true);
            } else if (Prefs.getInstanse().aanounceimageposition == 2) {
                two.setChecked(true);
            } else if (Prefs.getInstanse().aanounceimageposition == 3) {
                three.setChecked(true);
            }


        } else {
            if (Prefs.getInstanse().imageposition == 1) {
                one.setChecked(true);
            } else if (Prefs.getInstanse().imageposition == 2) {
                two.setChecked(true);
            } else if (Prefs.getInstanse().imageposition == 3) {
                three.setChecked(true);
            }


        }
        LinearLayout ok = dialog.findViewById(R.id.ok);


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id to a position; any id other than one or two, including the
                // -1 of a cleared group, becomes 3.
                if (checkedId == R.id.one) {
                    select = 1;

                } else if (checkedId == R.id.two) {
                    select = 2;

                } else {
                    select = 3;

                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With an ad showing, the dialog stays open until onAdClosed applies the choice
                // and dismisses it.
                pendingAction = 2;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    if (value.equals("announce")) {
                        if (select != -1) {
                            Prefs.getInstanse().aanounceimageposition = select;
                            Prefs.getInstanse().savePref(getApplicationContext());
                        }
                        if (Prefs.getInstanse().aanounceimageposition == 1) {

                            modeLabel.setText(Util.announcemodeArray[0]);
                        } else if (Prefs.getInstanse().aanounceimageposition == 2) {
                            modeLabel.setText(Util.announcemodeArray[1]);
                        } else if (Prefs.getInstanse().aanounceimageposition == 3) {
                            modeLabel.setText(Util.announcemodeArray[2]);
                        }
                    } else {
                        if (select != -1) {
                            Prefs.getInstanse().imageposition = select;
                            Prefs.getInstanse().savePref(getApplicationContext());
                        }
                        if (Prefs.getInstanse().imageposition == 1) {

                            modeLabel.setText(Util.modeArray[0]);
                        } else if (Prefs.getInstanse().imageposition == 2) {
                            modeLabel.setText(Util.modeArray[1]);
                        } else if (Prefs.getInstanse().imageposition == 3) {
                            modeLabel.setText(Util.modeArray[2]);
                        }
                    }
                    // Dismissed only after the label is updated, so the new mode is visible as the
                    // dialog closes.
                    dialog.dismiss();
                }
            }
        });


        dialog.show();
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * Builds a request that carries a test-device entry and starts loading; the result arrives
     * through the listener set in onCreate.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // Pauses the banner before the activity pauses; onResume resumes it.
        mAdView.pause();
        super.onPause();
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        // Releases the banner's resources before the activity is torn down.
        mAdView.destroy();
        super.onDestroy();
    }
}
