/*
 * Each test serves the provider data that one picker reads and opens that picker with EXTRA naming
 * the target list. It ticks rows by clicking them, checks the "Add (n)" count and calls add(null),
 * then reads the stored list back through DBManager: getfiles for "record", getAnnounce for
 * "announce". JUnit builds a new instance per test, so db and now are set afresh each time.
 */
package mobile.call.tracker;

import static mobile.call.tracker.CallLogTest.text;
import static mobile.call.tracker.FakeProvider.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.CallLog.Calls;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mobile.call.tracker.adapter1.AutoCallLogAdapter;
import mobile.call.tracker.db.Util;
import mobile.call.tracker.models1.BlackListModel;
import mobile.call.tracker.prefs1.DBManager;

/** The three ways to fill the recording or announce list: contacts, call log, SMS log. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
    long now = System.currentTimeMillis();

    static <T extends Activity> T open(Class<T> screen, String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("EXTRA", extra);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Arguments come in name, number pairs, so ("a", "1", "b", "2") expects two saved entries in
     * that order.
     */
    static void assertSaved(List<BlackListModel> saved, String... nameAndNumber) {
        assertEquals(nameAndNumber.length / 2, saved.size());
        for (int i = 0; i < saved.size(); i++) {
            assertEquals(nameAndNumber[2 * i], saved.get(i).name);
            assertEquals(nameAndNumber[2 * i + 1], saved.get(i).phonenumber);
        }
    }

    /**
     * Passing no convertView builds a fresh view each time, so a tick has to live in the adapter,
     * not in an old row view.
     */
    static View row(Activity picker, int position) {
        ListView list = picker.findViewById(R.id.contactList);
        return list.getAdapter().getView(position, null, list);
    }

    static String count(Activity picker) {
        return text(picker.findViewById(R.id.count), R.id.count);
    }

    @Test
    public void contactsAreTickedSearchedAndAdded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE, Manifest.permission.RECEIVE_SMS);
        // Contact 4 has no phone number and is left out, giving three rows. The phones table links
        // each contact_id to its number, and phone_lookup is created with no rows.
        FakeProvider.serve("com.android.contacts")
                .table("contacts", "_id, display_name, has_phone_number",
                        new Object[] {1, "Ravi", 1}, new Object[] {2, "asha", 1},
                        new Object[] {3, "Rahul", 1}, new Object[] {4, "Nobody", 0})
                .table("phones", "contact_id, data1", new Object[] {1, "98450 11111"},
                        new Object[] {2, "98100 22222"}, new Object[] {3, "98200 33333"})
                .table("phone_lookup", "number, display_name, photo_uri");
        open(AutoSpeakModeActivity.class, "record");
        // The picker is opened only after Util.isAdded turns true once the record screen has
        // started.
        waitFor(() -> Util.isAdded);
        AutoContactList picker = open(AutoContactList.class, "record");
        assertEquals(3, ((ListView) picker.findViewById(R.id.contactList)).getCount());
        // With nothing ticked, add only shows a toast and stores nothing.
        picker.add(null);
        assertEquals("Please select atleast on contact", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getfiles().size());

        // Rows sort by name ignoring case, so row 0 is the lower-case name. Filtering by "ra"
        // leaves the other two, and the tick on row 0 survives the filter, so two entries are
        // saved.
        row(picker, 0).performClick();
        assertEquals("Add (1)", count(picker));
        picker.onQueryTextChange("ra");
        assertEquals(2, ((ListView) picker.findViewById(R.id.contactList)).getCount());
        assertEquals("Rahul", text(row(picker, 0), R.id.contactName));
        row(picker, 1).performClick();
        picker.add(null);
        assertSaved(db.getfiles(), "asha", "98100 22222", "Ravi", "98450 11111");
        assertTrue(picker.isFinishing());
    }

    @Test
    public void callLogShowsEachNumberOnceAndAddsTheTicked() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // Four calls give three distinct numbers. The repeated number forms one row showing its
        // newest call (10 s as 0:10), and the empty number still gets a row.
        FakeProvider.serve("call_log").table("calls", "number, name, date, type, new, duration",
                new Object[] {"98450 11111", "Ravi", now - 5000, Calls.INCOMING_TYPE, 0, 20},
                new Object[] {"555", "", now - 3000, Calls.MISSED_TYPE, 0, 0},
                new Object[] {"98450 11111", "Ravi", now - 1000, Calls.OUTGOING_TYPE, 0, 10},
                new Object[] {"", "", now - 7000, Calls.INCOMING_TYPE, 0, 0});
        AutoCallLog picker = open(AutoCallLog.class, "announce");
        waitFor(() -> ((ListView) picker.findViewById(R.id.contactList)).getAdapter() != null);
        assertEquals(3, ((ListView) picker.findViewById(R.id.contactList)).getCount());
        assertEquals("Call durartion: 0:10", text(row(picker, 0), R.id.duration));
        assertEquals("555", text(row(picker, 1), R.id.contactName));
        assertEquals("", text(row(picker, 2), R.id.contactName));
        // opratorShow reads the static operator field, so it is set first, and the fresh ImageView
        // then receives the matching logo.
        AutoCallLogAdapter.oprator = "AIRTEL";
        ImageView logo = new ImageView(picker);
        ((AutoCallLogAdapter) ((ListView) picker.findViewById(R.id.contactList)).getAdapter()).opratorShow(logo);
        assertEquals(R.drawable.airtellogo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        row(picker, 1).performClick();
        assertEquals("Add (1)", count(picker));
        picker.add(null);
        // The number with no name is saved with the number as its name.
        assertSaved(db.getAnnounce(), "555", "555");
    }

    @Test
    public void smsLogAddsTheSenderOfEachTickedMessage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        FakeProvider.serve("sms").table("sms", "address, date, body",
                new Object[] {"98450 11111", now - 1000, "Hello"}, new Object[] {"555", now - 2000, "Offer"});
        // The lookup table gives a name for one sender only, so the other row shows its number.
        FakeProvider.serve("com.android.contacts").table("phone_lookup", "number, display_name, photo_uri",
                new Object[] {"98450 11111", "Ravi", null});
        AutoSmsLog picker = open(AutoSmsLog.class, "record");
        waitFor(() -> ((ListView) picker.findViewById(R.id.contactList)).getAdapter() != null);
        assertEquals("Ravi", text(row(picker, 0), R.id.contactName));
        assertEquals("Hello", text(row(picker, 0), R.id.sms));
        assertEquals("555", text(row(picker, 1), R.id.contactName));
        row(picker, 0).performClick();
        assertEquals("Add (1)", count(picker));
        picker.add(null);
        // The saved name is the one found by lookup, not the raw address.
        assertSaved(db.getfiles(), "Ravi", "98450 11111");
    }
}
