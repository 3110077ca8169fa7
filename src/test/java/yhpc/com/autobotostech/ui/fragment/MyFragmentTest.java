/*
 * Exercises the 我的 tab of the main screen and provides helpers that other tests reuse. openMyTab
 * logs in, or takes an already built main screen, then clicks the fourth tab button and waits
 * until the tab's name field has text. myTab finds that tab's view through the fragment manager,
 * and avatarColor reads the centre pixel of an avatar image. The test checks the name, the
 * department and the avatar colour, then clicks each entry and checks the screen it starts.
 */
package yhpc.com.autobotostech.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import yhpc.com.autobotostech.MainActivity;
import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;
import yhpc.com.autobotostech.ui.activity.ChatActivity;
import yhpc.com.autobotostech.ui.activity.HelpActivity;
import yhpc.com.autobotostech.ui.activity.LearnActivity;
import yhpc.com.autobotostech.ui.activity.LearnListActivity;
import yhpc.com.autobotostech.ui.activity.MessageListActivity;
import yhpc.com.autobotostech.ui.activity.ProtocolActivity;
import yhpc.com.autobotostech.ui.my.EditPwdActivity;
import yhpc.com.autobotostech.ui.my.HistoryListActivity;
import yhpc.com.autobotostech.ui.my.MyInfoActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFragmentTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.restartServer();
    }

    /** Logs in, taps the 我的 tab and waits for the profile header. */
    public static MainActivity openMyTab(String userName, String password) throws Exception {
        return openMyTab(TestSupport.openMain(userName, password));
    }

    public static MainActivity openMyTab(ActivityController<MainActivity> controller) throws Exception {
        MainActivity main = controller.get();
        CommonTabLayout tabs = main.findViewById(R.id.common_tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        // The wait needs both the fragment's view and a non-empty name, so callers get a tab whose
        // profile is already filled in.
        TestSupport.waitUntil(() -> myTab(main) != null && ((TextView) myTab(main).findViewById(R.id.tv_name)).length() > 0);
        return main;
    }

    /** The view of the 我的 tab (other tabs hold views of the same ids). */
    public static View myTab(MainActivity main) {
        // Searching by MyFragment matters because main.findViewById could return a view with the
        // same id from another tab. Null means the fragment is not attached or has no view yet.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyFragment).findFirst()
                .map(Fragment::getView).orElse(null);
    }

    /** The middle pixel of the picture an avatar view shows, or 0. */
    public static int avatarColor(ImageView head) {
        Drawable d = head.getDrawable();
        // A null drawable also fails instanceof, so an image that has not loaded gives 0 and a
        // wait on a colour keeps waiting.
        if (!(d instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // OR-ing in 0xff000000 forces full alpha, so the result compares equal to opaque colours
        // such as 0xffff0000 whatever alpha the bitmap holds.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) | 0xff000000;
    }

    @Test
    public void myTabShowsTheProfileAndOpensEachEntry() throws Exception {
        MainActivity main = openMyTab("zhangsan", "123456");
        View tab = myTab(main);
        assertEquals("张三", ((TextView) tab.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("济南市公路事业发展中心", ((TextView) tab.findViewById(R.id.tv_depart)).getText().toString());
        // the seeded avatar /files/seed-avatar-1.png is the server's plain placeholder of one colour
        int seeded = java.awt.Color.HSBtoRGB(("/files/seed-avatar-1.png".hashCode() & 0xff) / 255f, 0.4f, 0.9f) | 0xff000000;
        ImageView head = tab.findViewById(R.id.iv_my_head);
        // The avatar loads asynchronously, so the centre pixel is polled until it matches the
        // colour computed above.
        TestSupport.waitUntil(() -> avatarColor(head) == seeded);

        // entries and screens are parallel arrays in which entries[i] must start screens[i], so
        // both need the same order and length.
        int[] entries = {R.id.rl_my, R.id.ll_history, R.id.ll_learn, R.id.ll_exchange, R.id.ll_use, R.id.ll_help, R.id.ll_pwd,
                R.id.ll_protocol, R.id.rl_right};
        Class<?>[] screens = {MyInfoActivity.class, HistoryListActivity.class, LearnListActivity.class, ChatActivity.class,
                LearnActivity.class, HelpActivity.class, EditPwdActivity.class, ProtocolActivity.class, MessageListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            View entry = tab.findViewById(entries[i]);
            entry.performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only what its own
            // click started. The started screens are never built, so the tab stays usable for the
            // next click.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
