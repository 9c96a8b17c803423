/*
 * Walks the launcher's five rows, checking each label and clicking the row. It builds the activity
 * named by the started intent, passing that intent so its extras arrive, and expects that
 * activity's action bar title to equal the row's label.
 */
package mobile.call.tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void eachRowOpensItsScreen() throws Exception {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        ListView list = launcher.findViewById(R.id.list);
        String[] titles = {"Call Log", "Nearby Places", "Auto Call Recording", "Caller Name Announcer", "Recordings"};
        assertEquals(5, list.getCount());
        for (int i = 0; i < 5; i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.contactDetails);
            assertEquals(titles[i], label.getText().toString());
            shadowOf(list).performItemClick(i);
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            Class<? extends AppCompatActivity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(AppCompatActivity.class);
            AppCompatActivity opened = Robolectric.buildActivity(screen, intent).setup().get();
            assertEquals(titles[i], opened.getSupportActionBar().getTitle());
        }
    }
}
