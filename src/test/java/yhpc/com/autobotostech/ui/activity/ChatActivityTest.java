/*
 * Reaches the chat screen the way a user does, by opening the My tab and clicking its exchange
 * row, then checks the title of the screen that opens.
 */
package yhpc.com.autobotostech.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yhpc.com.autobotostech.MainActivity;
import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;
import yhpc.com.autobotostech.ui.fragment.MyFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Before
    public void setUp() throws Exception {
        // Gives the test a freshly seeded server and empty preferences before the login inside
        // openMyTab.
        TestSupport.restartServer();
    }

    @Test
    public void exchangeOpensTheChatScreen() throws Exception {
        MainActivity main = MyFragmentTest.openMyTab("zhangsan", "123456");
        MyFragmentTest.myTab(main).findViewById(R.id.ll_exchange).performClick();
        // The intent is read from the main activity, because the My tab fragment starts screens
        // through its host activity.
        Activity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("交流", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
    }
}
