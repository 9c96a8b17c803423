/*
 * Shows and manages one of two stored number lists, picked by the "EXTRA" intent string:
 * "announce" selects the announce list and any other value selects the recording list. onResume
 * reloads the list from DBManager each time the screen comes back, so entries stored elsewhere
 * while it was hidden, for example by AutoSmsLog, show up on return. The static black list is
 * shared by the adapter and the delete dialogs, which look up rows in it by position. After each
 * add or delete, the list is read again and a new BlackListAdapter is set. An empty list hides the
 * ListView and shows the placeholder text.
 */
package mobile.call.tracker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

import mobile.call.tracker.adapter1.BlackListAdapter;
import mobile.call.tracker.db.Util;
import mobile.call.tracker.models1.BlackListModel;
import mobile.call.tracker.prefs1.DBManager;

public class AutoRecordingContactList extends AppCompatActivity {
	TextView text;
	/**
	 * Holds the "EXTRA" string from the launching intent. It is compared with "announce" to choose
	 * the list, and it is passed on to the picker screens as either "announce" or "record".
	 */
	String value;
	ListView listVi;
	/**
	 * Replaced, not changed in place, on every reload. A position passed to showDialogEDITDELETE
	 * or yesNODialog indexes the list as it was when the dialog was opened.
	 */
	public static List<BlackListModel> black;
	BlackListAdapter ada;


	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_recordinglist);

		mAdView = findViewById(R.id.adView);

		// The banner is made visible only after an ad has actually loaded.
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);




		// Read before the title is chosen, because the title and the list source both depend on
		// value.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			value = extras.getString("EXTRA");
		}

		text = findViewById(R.id.text);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Both heading arrays are indexed at 1 for this screen, while AutoSmsLog uses index 2.
		if(value.equals("announce")){
			getSupportActionBar().setTitle(Util.announceheading[1]);
		}else{
			getSupportActionBar().setTitle(Util.recordheading[1]);
		}
		
		listVi = findViewById(R.id.blackList);

	}

	/**
	 * The list is loaded here rather than in onCreate so that rows added by a screen opened from
	 * showDialog appear once that screen finishes.
	 */
	protected void onResume() {
		
		if(value.equals("announce")){
			black = DBManager.getInstance(getApplicationContext()).getAnnounce();
			text.setText("All Announce Contact numbers will be here..");
		}else{
			black = DBManager.getInstance(getApplicationContext()).getfiles();
			text.setText("All Recording Contact numbers will be here..");
		}
		
		// A non-empty list is shown and the placeholder text hidden; an empty list does the
		// reverse.
		if (black.size() > 0) {
			listVi.setVisibility(View.VISIBLE);
			text.setVisibility(View.GONE);
		} else {
			listVi.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
		}
		
		
		ada = new BlackListAdapter(AutoRecordingContactList.this, black);
		listVi.setAdapter(ada);
		// The list is refreshed before super.onResume, and the ad view is resumed last.
		super.onResume();
		mAdView.resume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_2, menu);
		return true;
	}

	/**
	 * Builds a chooser with four sources: contacts, call log, SMS log and manual entry. The first
	 * three each start their own screen with the list type forwarded as "EXTRA", and each
	 * dismisses the chooser after starting it.
	 */
	void showDialog() {
		Dialog dialog = new Dialog(AutoRecordingContactList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.auto_add_recording_dlg);

		LinearLayout opencontactlist = dialog
				.findViewById(R.id.opencontactlist);
		LinearLayout opencallist = dialog
				.findViewById(R.id.opencalllist);
		LinearLayout sms = dialog.findViewById(R.id.sms);
		LinearLayout manual = dialog.findViewById(R.id.manual);
		
		
		
		opencontactlist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The contact picker opens only while Util.isAdded is set. Until then a toast
				// reports that contacts are still loading and the chooser stays open.
				if(Util.isAdded){
					Intent intent= new Intent(AutoRecordingContactList.this, AutoContactList.class);
					if(value.equals("announce")){
						intent.putExtra("EXTRA", "announce");
					}else{
						intent.putExtra("EXTRA", "record");
					}
					startActivity(intent);
					dialog.dismiss();
				}else{
					Toast.makeText(AutoRecordingContactList.this, "Contact are loading", 500).show();
				}
				
			}
		});

		opencallist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent= new Intent(AutoRecordingContactList.this, AutoCallLog.class);
					if(value.equals("announce")){
						intent.putExtra("EXTRA", "announce");
					}else{
						intent.putExtra("EXTRA", "record");
					}					startActivity(intent);
					dialog.dismiss();
			}
		});
		
		sms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent= new Intent(AutoRecordingContactList.this, AutoSmsLog.class);
					if(value.equals("announce")){
						intent.putExtra("EXTRA", "announce");
					}else{
						intent.putExtra("EXTRA", "record");
					}
					startActivity(intent);
					dialog.dismiss();
			}
		});

		manual.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			
				
				
				
				// The manual-entry dialog is opened before this chooser is dismissed.
				showDialogManual();
				dialog.dismiss();
			}
		});
		
		
		dialog.show();
	}
	
	/**
	 * Adds one entry typed by hand to the current list, then reloads the list and swaps the
	 * adapter right away, without waiting for onResume.
	 */
	void showDialogManual() {
		final Dialog dialog = new Dialog(AutoRecordingContactList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.auto_manual_dlg);

		LinearLayout no = dialog.findViewById(R.id.no);
		LinearLayout yes = dialog.findViewById(R.id.yes);
		final EditText nameEdit = dialog
				.findViewById(R.id.nameEdit);
		final EditText numberEdit = dialog
				.findViewById(R.id.numbetEdit);

		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEdit.getEditableText().toString();
				String number = numberEdit.getEditableText().toString();
				// Whitespace is removed only for the emptiness test. For example, "  " is
				// rejected, but "555 1234" is stored with its space.
				if(number.replaceAll("\\s+","").equals("")){
					Toast.makeText(AutoRecordingContactList.this, "Please enter numbers", 500).show();
				}
				else{
					
				BlackListModel blackmo = new BlackListModel();

				// A blank name falls back to the number. For example, name "" and number "555
				// 1234" give the name "555 1234".
				if(name.replaceAll("\\s+","").equals("")){
					blackmo.name=number;	
				}else{
					blackmo.name=name;	
				}
				blackmo.phonenumber=number;
				
				
				// The entry is stored first and the list then read back from DBManager, so the
				// static list matches what storage holds.
				if(value.equals("announce")){
					DBManager.getInstance(getApplicationContext()).addAnnounce(blackmo);
					black = DBManager.getInstance(getApplicationContext()).getAnnounce();
				}else{
					DBManager.getInstance(getApplicationContext()).addFile(blackmo);
					black = DBManager.getInstance(getApplicationContext()).getfiles();
				}
				
				
				
				ada = new BlackListAdapter(AutoRecordingContactList.this, black);
				listVi.setAdapter(ada);
				if (black.size() > 0) {
					listVi.setVisibility(View.VISIBLE);
					text.setVisibility(View.GONE);
				} else {
					listVi.setVisibility(View.VISIBLE);
					text.setVisibility(View.GONE);
				}
				dialog.dismiss();
				
				}		
			}
		});
		dialog.show();
	}
	
	
	/**
	 * Opens a dialog showing the name at position pos of the current list. Delete hands the same
	 * position to yesNODialog for confirmation.
	 */
	public void showDialogEDITDELETE(final int pos) {
		final Dialog dialog = new Dialog(AutoRecordingContactList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.delete_edit_dlg);

		
		LinearLayout edit = dialog.findViewById(R.id.edit);
		LinearLayout delete = dialog.findViewById(R.id.delete);
		TextView sms = dialog.findViewById(R.id.name);
		
		sms.setText(black.get(pos).name);

		edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				yesNODialog(pos);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	
	/**
	 * Asks for confirmation before removing the entry at pos from whichever list value selects.
	 */
	public void yesNODialog(final int pos) {
		final Dialog dialog = new Dialog(AutoRecordingContactList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.auto_warning_delete);


		
		LinearLayout yes = dialog.findViewById(R.id.yes);
		LinearLayout no = dialog.findViewById(R.id.no);
		
		
		yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Announce rows go through deleteAnnounce and recording rows through
				// deleteFile.
				if(value.equals("announce")){
					// The id is taken from the old list before black is replaced by the reloaded
					// list.
					DBManager.getInstance(getApplicationContext()).deleteAnnounce(black.get(pos).id);
					black = DBManager.getInstance(getApplicationContext()).getAnnounce();
				}else{
					DBManager.getInstance(getApplicationContext()).deleteFile(black.get(pos).id);
					black = DBManager.getInstance(getApplicationContext()).getfiles();
				}
				ada = new BlackListAdapter(AutoRecordingContactList.this, black);
				listVi.setAdapter(ada);
				// Only an empty list changes visibility here. A non-empty list keeps whatever
				// visibility it already had.
				if (black.size() == 0) {
					listVi.setVisibility(View.GONE);
					text.setVisibility(View.VISIBLE);
				}
				dialog.dismiss();
			}
		});
		
no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}

	/**
	 * The ad is paused before super.onPause, and in onDestroy it is destroyed before
	 * super.onDestroy.
	 */
	@Override
	public void onPause() {
		 mAdView.pause();
		super.onPause();
	}
	
	
	 
	  
	    @Override
		protected void onDestroy() {
	      // Destroy the AdView.
	      mAdView.destroy();
	      super.onDestroy();
	    }
	
	    AdView mAdView;
	/**
	 * The R.id.main menu item opens the source chooser. The home/up arrow closes the screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		switch (id) {
		case R.id.main:
			showDialog();
			return true;
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}


}
