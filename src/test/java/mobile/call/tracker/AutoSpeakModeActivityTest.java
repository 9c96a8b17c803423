/*
 * Robolectric tests of the mode screen in its two flavours, picked by the EXTRA intent extra
 * ("record" or "announce"). The shared helper opens the screen and checks its title, list count
 * and current mode label. It then chooses the third mode in the mode dialog and opens a new
 * instance with the same intent to check the label again, so the choice must be kept outside the
 * activity. It returns that second instance, on which one test clicks the rate and more buttons
 * and the other reads the latest dialog's heading.
 */
package mobile.call.tracker;

import static mobile.call.tracker.CallLogTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mobile.call.tracker.db.Util;
import mobile.call.tracker.models1.BlackListModel;
import mobile.call.tracker.prefs1.DBManager;

@RunWith(RobolectricTestRunner.class)
public class AutoSpeakModeActivityTest {
    @Test
    public void recordingModeIsChosenAndKept() {
        // Stores one entry before the screen opens, which is what makes the count read (1) here
        // and (0) in the announce test.
        DBManager.getInstance(RuntimeEnvironment.getApplication()).addFile(new BlackListModel());
        AutoSpeakModeActivity activity = chooseThirdMode("record", "Auto Call Recording",
                "Recording Contact List (1)", Util.modeArray);
        // Contacts permission is never granted in this test, so the screen must open and run
        // without it.
        assertFalse(AutoPermissionUtil.hasSelfPermission(activity, Manifest.permission.READ_CONTACTS));
        activity.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=mobile.call.tracker",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.more).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void announceModeIsChosenAndKept() {
        chooseThirdMode("announce", "Caller Name Announcer", "Announce List (0)", Util.announcemodeArray);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Announce Call From", text(dialog.findViewById(R.id.head), R.id.head));
    }

    /**
     * modes holds the labels in dialog order: entry 0 is expected before any choice, entry 2 after
     * ticking the third option.
     */
    AutoSpeakModeActivity chooseThirdMode(String extra, String title, String count, String[] modes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoSpeakModeActivity.class)
                .putExtra("EXTRA", extra);
        AutoSpeakModeActivity activity = Robolectric.buildActivity(AutoSpeakModeActivity.class, intent).setup().get();
        assertEquals(title, activity.getSupportActionBar().getTitle());
        assertEquals(count, text(activity.findViewById(R.id.black), R.id.black));
        assertEquals(modes[0], text(activity.findViewById(R.id.black1), R.id.black1));

        activity.findViewById(R.id.blockmode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.three).performClick();
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(modes[2], text(activity.findViewById(R.id.black1), R.id.black1));

        activity = Robolectric.buildActivity(AutoSpeakModeActivity.class, intent).setup().get();
        assertEquals(modes[2], text(activity.findViewById(R.id.black1), R.id.black1));
        return activity;
    }
}
