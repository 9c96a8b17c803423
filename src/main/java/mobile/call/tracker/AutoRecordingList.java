/*
 * Lists the files of the app's external "Recordings" folder in name order, and plays, stops or
 * deletes one when given a row position and the names array the list was built from. One
 * MediaPlayer at a time is held in player, with playing and playingPosition naming its row. stop
 * releases it and resets that row's icon. Starting, deleting and leaving the screen each call stop
 * first, and deleting reloads the list from disk.
 */
package mobile.call.tracker;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import mobile.call.tracker.adapter1.RecordListAdapter;

/**
 * The recordings in the app's "Recordings" folder, with play/stop and delete.
 */
public class AutoRecordingList extends AppCompatActivity {
	ListView listVi;
	File folder;
	MediaPlayer player;
	ImageView playing;
	/**
	 * -1 means nothing is playing; playStop compares the tapped position with it to tell a stop
	 * from a new play.
	 */
	int playingPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Recordings");
		listVi = findViewById(R.id.list);
		folder = getExternalFilesDir("Recordings");
		load();
	}

	void load() {
		// list() gives null when the folder is missing or unreadable, so an empty array is used
		// and the list shows no rows.
		String[] names = folder.list();
		if (names == null) {
			names = new String[0];
		}
		// Sorting fixes the row order, so a position indexes the same file in names as in the
		// adapter; for example call-1.amr comes before call-2.amr.
		Arrays.sort(names);
		listVi.setAdapter(new RecordListAdapter(this, names));
	}

	/**
	 * Plays the recording at position, or stops it when it is the one playing.
	 */
	public void playStop(int position, String[] names, ImageView image) {
		// Read before stop, because stop resets playingPosition to -1. A second tap on the playing
		// row therefore ends in stop with no new player.
		boolean again = position == playingPosition;
		stop();
		if (again) {
			return;
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(new File(folder, names[position]).getPath());
			// prepare is synchronous. On failure the half-built player is released and nulled, so
			// stop skips it and the row icon stays unchanged.
			player.prepare();
		} catch (IOException e) {
			player.release();
			player = null;
			Toast.makeText(this, "Cannot play this recording", 500).show();
			return;
		}
		// When the file finishes on its own, the same stop runs, so the icon returns to play and
		// the next tap starts it again.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
			}
		});
		player.start();
		// These are set only after start, which ties stop's reset of playing and playingPosition
		// to a live player.
		playing = image;
		playingPosition = position;
		image.setImageResource(R.drawable.stop);
	}

	void stop() {
		if (player != null) {
			player.release();
			player = null;
			playing.setImageResource(R.drawable.play);
			playingPosition = -1;
		}
	}

	public void delete(final int position, final String[] names) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.auto_warning_delete);
		LinearLayout yes = dialog.findViewById(R.id.yes);
		LinearLayout no = dialog.findViewById(R.id.no);
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Releases the player before the file goes; load then rebuilds the adapter from
				// disk so positions match the new names.
				stop();
				new File(folder, names[position]).delete();
				load();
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

	@Override
	protected void onDestroy() {
		// Releases any player still running when the screen closes.
		stop();
		super.onDestroy();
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
