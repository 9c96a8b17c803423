/*
 * Robolectric test of AutoRecordingList. Two empty files in the Recordings folder, each registered
 * with ShadowMediaPlayer as a 1000 ms clip, must list in name order, play and stop from the same
 * button, and be deleted only after yes in the confirm dialog.
 */
package mobile.call.tracker;

import static mobile.call.tracker.CallLogTest.picture;
import static mobile.call.tracker.CallLogTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AutoRecordingListTest {
    @Test
    public void recordingsArePlayedStoppedAndDeletedAfterConfirm() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir("Recordings");
        File first = new File(folder, "call-1.amr");
        File second = new File(folder, "call-2.amr");
        for (File f : new File[] {first, second}) {
            assertTrue(f.createNewFile());
            // MediaInfo(1000, 0) lets the shadow player accept these empty files as 1000 ms clips
            // with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        AutoRecordingList activity = Robolectric.setupActivity(AutoRecordingList.class);
        ListView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("1:", text(row, R.id.text1));
        assertEquals("call-1.amr", text(row, R.id.text));

        row.findViewById(R.id.play).performClick();
        // player is package-visible, so the test reads the activity's current player directly.
        assertTrue(activity.player.isPlaying());
        assertEquals(R.drawable.stop, picture(row, R.id.play));
        // A second tap on the same row stops rather than restarts: player is cleared and the play
        // icon is back.
        row.findViewById(R.id.play).performClick();
        assertEquals(null, activity.player);
        assertEquals(R.drawable.play, picture(row, R.id.play));

        // Declining leaves the file on disk; accepting removes only the second file, and the list
        // reloads with one row.
        list.getChildAt(1).findViewById(R.id.dalete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(second.exists());
        list.getChildAt(1).findViewById(R.id.dalete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals(1, list.getAdapter().getCount());
    }
}
