/*
 * Robolectric tests of the call log screen and of the expandable adapter behind it. The first test
 * serves a call_log table through FakeProvider and waits for the screen's worker thread to set the
 * adapter. It then checks how calls are grouped and drawn and that a row's call button dials. The
 * second test drives the adapter directly to check how a number's circle and operator logo are
 * found, including a series row added to the circle database. The other test classes import text
 * and picture from here.
 */
package mobile.call.tracker;

import static mobile.call.tracker.FakeProvider.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog.Calls;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import mobile.call.tracker.adapter.ExpandableListAdapter;
import mobile.call.tracker.db.MobileCircleDatabase;
import mobile.call.tracker.model.CallLogModel;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
    /**
     * Casts without checking, so an id whose view is not a TextView throws ClassCastException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric records which resource a drawable was loaded from, so this returns an id
     * comparable with R.drawable constants.
     */
    static int picture(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void groupsCallsByNumberAndCallsTheGroupsNumber() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE);
        // Rows go in out of date order, and the expected result orders groups by their newest call
        // (-1000, -3000, -5000) and children newest first, so child 2 of group 0 is the missed
        // call at -4000. "12345" stays its own group even though the first number ends in those
        // digits.
        long now = System.currentTimeMillis();
        FakeProvider.serve("call_log").table("calls", "number, name, date, type, new, duration",
                new Object[] {"+91 98100 12345", "Asha", now - 4000, Calls.MISSED_TYPE, 0, 0},
                new Object[] {"12345", "", now - 3000, Calls.MISSED_TYPE, 0, 0},
                new Object[] {"+91 98100 12345", "Asha", now - 1000, Calls.OUTGOING_TYPE, 0, 65},
                new Object[] {"+91 98100 12345", "Asha", now - 2000, Calls.INCOMING_TYPE, 0, 5},
                new Object[] {"555", " ", now - 5000, Calls.INCOMING_TYPE, 0, 0});
        CallLog activity = Robolectric.setupActivity(CallLog.class);
        ExpandableListView list = activity.findViewById(R.id.callLog);
        waitFor(() -> list.getExpandableListAdapter() != null);
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();

        assertEquals(3, adapter.getGroupCount());
        assertEquals(3, adapter.getChildrenCount(0));
        assertEquals(1, adapter.getChildrenCount(1));
        View first = adapter.getGroupView(0, false, null, list);
        assertEquals("Asha", text(first, R.id.contactName));
        // The header shows the group's newest call, the 65-second outgoing one, and 65 s gives
        // 01:05.
        assertEquals("Call durartion: 01:05", text(first, R.id.duration));
        assertEquals(R.drawable.outgoning, picture(first, R.id.calltype));
        assertEquals("Delhi", text(first, R.id.contactDetails));
        assertEquals(R.drawable.airtellogo, picture(first, R.id.contactPic));
        assertEquals(R.drawable.missed,
                picture(adapter.getChildView(0, 2, true, null, list), R.id.calltype));
        View second = adapter.getGroupView(1, false, null, list);
        // An empty name falls back to the number, while the name " " below is shown as it is.
        assertEquals("12345", text(second, R.id.contactName));
        assertEquals("-NA-", text(second, R.id.contactDetails));
        assertEquals(R.drawable.dummy, picture(second, R.id.contactPic));
        assertEquals(" ", text(adapter.getGroupView(2, false, null, list), R.id.contactName));
        assertEquals(" ", text(adapter.getChildView(2, 0, true, null, list), R.id.contactName));

        first.findViewById(R.id.call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the group's number as stored, with spaces and +91 included.
        assertEquals("+91 98100 12345", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void locationComesFromTheSeriesOfTheLastTenDigits() {
        // Series 9999 gets a circle but an operator name that no logo is expected for, so the
        // dummy picture must be used.
        ContentValues unknownOperator = new ContentValues();
        unknownOperator.put("series", "9999");
        unknownOperator.put("circle", "Goa");
        unknownOperator.put("operator", "NEW OPERATOR");
        new MobileCircleDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insert("circle", null, unknownOperator);
        // Each case is number, expected circle text and expected logo id. For example,
        // "+91-9820.012345" keeps the digits 919820012345, whose last ten (9820012345) start with
        // series 9820. "981001234" has only nine digits and gives -NA-, as do an empty number and
        // the unknown series 1234.
        String[][] cases = {
            {"098200 12345", "Mumbai", "" + R.drawable.vodafonelogo},
            {"", "-NA-", "" + R.drawable.dummy},
            {"+91-9820.012345", "Mumbai", "" + R.drawable.vodafonelogo},
            {"99990 12345", "Goa", "" + R.drawable.dummy},
            {"0091 70001 23456", "Madhya Pradesh", "" + R.drawable.logo_jio},
            {"+91 12340 12345", "-NA-", "" + R.drawable.dummy},
            {"981001234", "-NA-", "" + R.drawable.dummy},
        };
        List<CallLogModel> titles = new ArrayList<>();
        // Insertion order makes group i match cases[i], and each call is its own group's single
        // child.
        LinkedHashMap<CallLogModel, List<CallLogModel>> calls = new LinkedHashMap<>();
        for (String[] c : cases) {
            CallLogModel call = new CallLogModel();
            call.name = "Unknown";
            call.contact = c[0];
            call.callType = "Incoming";
            titles.add(call);
            calls.put(call, Collections.singletonList(call));
        }
        ExpandableListAdapter adapter = new ExpandableListAdapter(RuntimeEnvironment.getApplication(), titles, calls);
        View row = null;
        for (int i = 0; i < cases.length; i++) {
            // Each row is bound into the view of the row before, as a list recycles them.
            row = adapter.getGroupView(i, false, row, null);
            assertEquals(cases[i][0], cases[i][1], text(row, R.id.contactDetails));
            assertEquals(cases[i][0], Integer.parseInt(cases[i][2]), picture(row, R.id.contactPic));
        }
    }
}
