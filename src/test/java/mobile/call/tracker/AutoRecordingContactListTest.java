/*
 * Robolectric test of the recording contact list opened with EXTRA "record". It adds numbers
 * through the menu's manual dialog and checks that blank numbers are refused and a blank name
 * falls back to the number. It then checks that a row is deleted only after confirming. An
 * announce row added first shows that this screen reads and writes only the files table.
 */
package mobile.call.tracker;

import static mobile.call.tracker.CallLogTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mobile.call.tracker.models1.BlackListModel;
import mobile.call.tracker.prefs1.DBManager;

@RunWith(RobolectricTestRunner.class)
public class AutoRecordingContactListTest {
    /**
     * The shared DBManager is used directly to seed and check rows alongside the activity.
     */
    DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
    AutoRecordingContactList activity;

    /**
     * Follows the UI path: menu item main, then the manual option, then name and number filled in
     * and yes pressed.
     */
    void addByHand(String name, String number) {
        shadowOf(activity).clickMenuItem(R.id.main);
        ShadowDialog.getLatestDialog().findViewById(R.id.manual).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameEdit)).setText(name);
        ((EditText) dialog.findViewById(R.id.numbetEdit)).setText(number);
        dialog.findViewById(R.id.yes).performClick();
    }

    @Test
    public void numbersAreAddedByHandAndDeletedAfterConfirm() {
        // Seeded into the announce table to show that the record screen neither lists nor deletes
        // it.
        BlackListModel announced = new BlackListModel();
        announced.phonenumber = "100";
        db.addAnnounce(announced);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoRecordingContactList.class)
                .putExtra("EXTRA", "record");
        activity = Robolectric.buildActivity(AutoRecordingContactList.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.blackList);
        // With no saved numbers, the empty-list hint is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text).getVisibility());
        assertEquals("All Recording Contact numbers will be here..", text(activity.findViewById(R.id.text), R.id.text));

        // A whitespace-only number is refused with a toast and nothing is saved.
        addByHand("Asha", "  ");
        assertEquals("Please enter numbers", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getfiles().size());
        // A blank name is saved with the number in its place, as the first row's contactName
        // shows.
        addByHand(" ", "555 1234");
        addByHand("Ravi", "98450");
        assertEquals(View.VISIBLE, list.getVisibility());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1 :", text(first, R.id.nnum));
        assertEquals("555 1234", text(first, R.id.contactName));
        assertEquals("555 1234", text(first, R.id.number));

        // Choosing no in the confirm dialog keeps both rows; choosing yes removes the first and
        // leaves Ravi.
        first.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals(2, db.getfiles().size());
        list.getAdapter().getView(0, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        List<BlackListModel> left = db.getfiles();
        assertEquals(1, left.size());
        assertEquals("Ravi", left.get(0).name);
        assertEquals(1, list.getAdapter().getCount());
        // The announce row survives.
        assertEquals(1, db.getAnnounce().size());
    }
}
