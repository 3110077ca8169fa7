/*
 * Follows an unread message from the My tab's red dot through the message list and into each
 * message's record list. It checks which screen each record opens and with what extras. openRecord
 * does the shared walk: it taps a message row and builds the detail activity from the intent that
 * tap started. It then waits for the single record, taps it and returns the intent the record
 * started. The test opens all three messages in turn and then expects the dot to be hidden after
 * MainActivity is paused and resumed.
 */
package yhpc.com.autobotostech.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import yhpc.com.autobotostech.MainActivity;
import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;
import yhpc.com.autobotostech.ui.adapter.MessageAdapter;
import yhpc.com.autobotostech.ui.adapter.MessageDetailAdapter;
import yhpc.com.autobotostech.ui.day.DayDetailWriteActivity;
import yhpc.com.autobotostech.ui.fragment.MyFragmentTest;
import yhpc.com.autobotostech.ui.point.PointDetailWriteActivity;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailListActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.restartServer();
    }

    /** Opens row {@code position} of the message list, then the first record of that message; returns the record's intent. */
    private static Intent openRecord(Activity messages, int position, String shownRecord) throws InterruptedException {
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        // Rows are bound only after the list loads asynchronously, so the view holder stays null
        // until this wait succeeds.
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric only records started activities, so the detail screen is built by hand from
        // the intent that the row click recorded.
        Activity detail = Robolectric.buildActivity(MessageDetailListActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        RecyclerView records = detail.findViewById(R.id.recycler_view);
        // Each message here is expected to hold exactly one record. The wait also requires row 0
        // to be bound, so its view can be read and clicked.
        TestSupport.waitUntil(() -> ((MessageDetailAdapter) records.getAdapter()).getData().size() == 1
                && records.findViewHolderForAdapterPosition(0) != null);
        View row = records.findViewHolderForAdapterPosition(0).itemView;
        // A null shownRecord skips the text check, as the second and third calls do.
        if (shownRecord != null) {
            assertEquals(shownRecord, ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
        }
        row.performClick();
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void aMessageOpensItsRecordsAndIsRead() throws Exception {
        ActivityController<MainActivity> controller = TestSupport.openMain("zhangsan", "123456");
        MainActivity main = MyFragmentTest.openMyTab(controller);
        View tab = MyFragmentTest.myTab(main);
        // The dot must be visible before any message is read, so that its later disappearance
        // shows the reads took effect.
        TestSupport.waitUntil(() -> tab.findViewById(R.id.tv_dot).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.rl_right).performClick();
        Activity messages = Robolectric.buildActivity(MessageListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil(() -> ((MessageAdapter) ((RecyclerView) messages.findViewById(R.id.recycler_view)).getAdapter()).getData().size() == 3);

        // point 1, not yet inspected: its write screen
        Intent point = openRecord(messages, 0, "G104京福线   K412+300   急弯");
        // The record's state picks the screen. An uninspected point and a reopened daily record
        // open write screens, while a closed special record opens DayAndSpeDetailActivity.
        assertEquals(PointDetailWriteActivity.class.getName(), point.getComponent().getClassName());
        // The point id is read as an int extra, while the daily and special ids are read as longs.
        // Reading an extra with a different type returns the default 0, and the assertion would
        // fail.
        assertEquals(1, point.getIntExtra("id", 0));
        // daily record 1, re-opened: its write screen
        Intent daily = openRecord(messages, 1, null);
        assertEquals(DayDetailWriteActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals(1L, daily.getLongExtra("id", 0));
        // special record 3, closed: the view of a special record
        Intent special = openRecord(messages, 2, null);
        assertEquals(DayAndSpeDetailActivity.class.getName(), special.getComponent().getClassName());
        assertEquals(3L, special.getLongExtra("id", 0));
        // The special record is opened with type 2 on the shared detail screen.
        assertEquals(2, special.getIntExtra("type", 0));

        // The dot is only expected to change after MainActivity goes through pause and resume,
        // once all three messages have been opened.
        controller.pause().resume();
        TestSupport.waitUntil(() -> tab.findViewById(R.id.tv_dot).getVisibility() == View.GONE);
    }
}
