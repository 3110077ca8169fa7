/*
 * Checks the message list reached from the main screen's top-right button. It covers the list's
 * title, paging of 15 entries per load, the unread marker on each row, and that opening a message
 * marks it read. Loading is asynchronous, so every check first waits on the adapter size or on a
 * bound view holder.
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

import yhpc.com.autobotostech.MainActivity;
import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;
import yhpc.com.autobotostech.ui.adapter.MessageAdapter;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.restartServer();
    }

    /**
     * Returns the visibility of the unread marker in row position: VISIBLE while unread, INVISIBLE
     * once read. The row must already be bound, or findViewHolderForAdapterPosition returns null.
     */
    private static int dot(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_msg_point).getVisibility();
    }

    @Test
    public void messagesPageBy15AndAnOpenedOneIsMarkedRead() throws Exception {
        MainActivity main = TestSupport.openMain("lisi", "654321").get();
        main.findViewById(R.id.rl_right).performClick();
        Activity messages = Robolectric.buildActivity(MessageListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("消息", ((TextView) messages.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        TestSupport.waitUntil(() -> adapter.getData().size() == 15);
        // Scrolling to position 15, one past the first page, loads the next page. This account has
        // 16 messages, so the total becomes 16.
        list.scrollToPosition(15);
        TestSupport.waitUntil(() -> adapter.getData().size() == 16);
        list.scrollToPosition(0);
        // After scrolling back to the top, row 1 must be bound before both markers are read.
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.VISIBLE, dot(list, 0));
        assertEquals(View.INVISIBLE, dot(list, 1));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageDetailListActivity.class.getName(), opened.getComponent().getClassName());
        // The first row is message 4, passed as an int extra.
        assertEquals(4, opened.getIntExtra("id", 0));
        // The opened row's marker turns invisible without the list being rebuilt.
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null && dot(list, 0) == View.INVISIBLE);
    }
}
