/*
 * Lets the user tick phone contacts and save them to one of two stored lists. It shares the
 * contact list held in AutoSpeakModeActivity.allContactOfMyPhone rather than loading its own.
 * onResume clears the ticks and shows the full list, and the search box swaps in adapters over
 * name-prefix matches drawn from the same objects. add() saves the ticked contacts through
 * DBManager, to the announce list when EXTRA is "announce" and to the file list otherwise, then
 * closes the screen. When an interstitial ad is ready, add() shows the ad first and onAdClosed
 * does the saving; the adShowing flag keeps the ticks through the resume that follows the ad.
 */
package mobile.call.tracker;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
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
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import mobile.call.tracker.adapter1.AutoCustemContactAdapter;
import mobile.call.tracker.db.Util;
import mobile.call.tracker.models1.BlackListModel;
import mobile.call.tracker.models1.PhoneContactNumbers;
import mobile.call.tracker.prefs1.DBManager;

/**
 * Acts as its own query listener, so the search view in the action bar filters the list as text is
 * typed.
 */
public class AutoContactList extends AppCompatActivity implements SearchView.OnQueryTextListener {
    List<PhoneContactNumbers> allContactOfMyPhone;
    ListView listView;
    EditText editText;
    AutoCustemContactAdapter adapter;

    ActionBar mActionBar;
    public static TextView count;


    AdView mAdView;
    String value;
    InterstitialAd mInterstitialAd;
    /** Set while the interstitial that add() shows is up, as onAdClosed saves the ticks after it. */
    boolean adShowing;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.auto_contactlist);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            value = extras.getString("EXTRA");

        }

        mAdView = findViewById(R.id.adView);
        // The banner is made visible only after an ad has loaded.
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


        // A full-screen ad that add() shows when one is loaded; its unit id comes from Util.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Util.fullScreenLiveID);
        mInterstitialAd.setAdListener(new AdListener() {
            @SuppressLint("NewApi")
            @Override
            public void onAdClosed() {
                // Starts the next load first, so add() can show an ad again if the user stays on
                // the screen.
                requestNewInterstitial();

                // Repeats add()'s save path, since add() returns right after show(). With nothing
                // ticked, a toast appears and the screen stays open; otherwise each ticked contact
                // is saved and the activity closes.
                boolean checked = false;
                for (int i = 0; i < AutoSpeakModeActivity.allContactOfMyPhone.size(); i++) {

                    if (AutoSpeakModeActivity.allContactOfMyPhone.get(i).isCheck == true) {
                        checked = true;
                        break;
                    }

                }

                if (checked == false) {
                    Toast.makeText(AutoContactList.this,
                            "Please select atleast on contact", 500).show();
                } else {
                    for (int i = 0; i < AutoSpeakModeActivity.allContactOfMyPhone.size(); i++) {

                        if (AutoSpeakModeActivity.allContactOfMyPhone.get(i).isCheck == true) {
                            BlackListModel black = new BlackListModel();
                            String name = AutoSpeakModeActivity.allContactOfMyPhone.get(i).name;
                            String number = AutoSpeakModeActivity.allContactOfMyPhone.get(i).contact;
                            black.name = name;
                            black.phonenumber = number;

                            if (value.equals("announce")) {
                                DBManager.getInstance(
                                        getApplicationContext()).addAnnounce(black);
                            } else {
                                DBManager.getInstance(
                                        getApplicationContext()).addFile(black);
                            }

                        }

                    }
                    AutoContactList.this.finish();

                }


            }
        });
        // The first load. Until it completes, isLoaded() is false and add() saves directly.
        requestNewInterstitial();


        count = findViewById(R.id.count);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // "announce" picks the announce heading, and any other value picks the record heading.
        if (value.equals("announce")) {
            getSupportActionBar().setTitle(Util.announceheading[3]);

        } else {
            getSupportActionBar().setTitle(Util.recordheading[3]);
        }
        listView = findViewById(R.id.contactList);


    }


    @Override
    protected void onResume() {

        // Every resume but the return from the interstitial clears all ticks, and every resume
        // rebuilds the adapter over the full list, which drops any active search filter.
        if (!adShowing) {
            for (int i = 0; i < AutoSpeakModeActivity.allContactOfMyPhone.size(); i++) {
                AutoSpeakModeActivity.allContactOfMyPhone.get(i).isCheck = false;

            }
        }
        // Reset here so that only the one resume right after the ad keeps the ticks.
        adShowing = false;
        // The adapter is rebuilt over the shared list on each resume, so ticks cleared above show
        // as unticked.
        adapter = new AutoCustemContactAdapter(this,
                AutoSpeakModeActivity.allContactOfMyPhone);

        listView.setAdapter(adapter);
        super.onResume();
        mAdView.resume();

    }


    public void add(View v) {

        // With no ad ready the contacts are saved at once; otherwise the ad is shown and the save
        // waits for onAdClosed.
        if (!mInterstitialAd.isLoaded()) {
            boolean checked = false;
            for (int i = 0; i < AutoSpeakModeActivity.allContactOfMyPhone.size(); i++) {

                if (AutoSpeakModeActivity.allContactOfMyPhone.get(i).isCheck == true) {
                    checked = true;
                    break;
                }

            }

            if (checked == false) {
                Toast.makeText(this, "Please select atleast on contact", 500).show();
            } else {
                // Each ticked contact becomes a BlackListModel holding its name and number. Ticks
                // set during a search are counted too, because the filtered lists hold the same
                // objects.
                for (int i = 0; i < AutoSpeakModeActivity.allContactOfMyPhone.size(); i++) {

                    if (AutoSpeakModeActivity.allContactOfMyPhone.get(i).isCheck == true) {
                        BlackListModel black = new BlackListModel();
                        String name = AutoSpeakModeActivity.allContactOfMyPhone.get(i).name;
                        String number = AutoSpeakModeActivity.allContactOfMyPhone.get(i).contact;
                        black.name = name;
                        black.phonenumber = number;

                        if (value.equals("announce")) {
                            DBManager.getInstance(
                                    getApplicationContext()).addAnnounce(black);
                        } else {
                            DBManager.getInstance(
                                    getApplicationContext()).addFile(black);
                        }

                    }

                }
                this.finish();

            }
        } else {
            // Set before show() so that the onResume running after the ad closes keeps the ticks
            // for onAdClosed to save.
            adShowing = true;
            mInterstitialAd.show();
        }

    }

    public void cancel(View v) {

        this.finish();
    }


    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.serchmenu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        List<PhoneContactNumbers> newList = new ArrayList<PhoneContactNumbers>();

        for (PhoneContactNumbers name : AutoSpeakModeActivity.allContactOfMyPhone) {

            // Matches the start of the trimmed, lower-cased name against the lower-cased query.
            // For example, "jo" matches "John" and " Joan " but not "Ann Jones", and an empty
            // query matches every contact.
            if (name.name.toLowerCase().trim().startsWith(newText.toLowerCase())) {
                newList.add(name);

            }
        }
        setSearch(newList);
        return false;
    }

    public void setSearch(List<PhoneContactNumbers> list) {
        // A new adapter over the matches replaces the current one; an empty match list shows an
        // empty list.
        AutoCustemContactAdapter custemAdapter = new AutoCustemContactAdapter(this, list);
        listView.setAdapter(custemAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow closes the screen without saving any ticks.
            case android.R.id.home:
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void requestNewInterstitial() {

        // Called at start and after each ad closes, so that an ad keeps loading for the next
        // add().
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();


        mInterstitialAd.loadAd(adRequest);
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
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }
}
