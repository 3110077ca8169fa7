/*
 * Robolectric tests of the main screen. Each test starts from a freshly restarted server and logs
 * in through TestSupport.openMain. showTab clicks one tab button and waits, through shown, until
 * the fragment container holds a visible fragment that has a view. The tests check four things:
 * tab switching and the double-back exit, a refused token sending the user to login, the unread
 * dots clearing once messages are read, and the update prompt appearing or not depending on the
 * version code the server's seed carries.
 */
package yhpc.com.autobotostech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bradevik.hotelectric.common.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import cn.jpush.android.api.JPushInterface;
import yhpc.com.autobotostech.ui.activity.LoginActivity;
import yhpc.com.autobotostech.ui.fragment.DayFragment;
import yhpc.com.autobotostech.ui.fragment.MyFragment;
import yhpc.com.autobotostech.ui.fragment.PointFragment;
import yhpc.com.autobotostech.ui.fragment.SpecialFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        // Clears the shared preferences and restarts the server from its seed, so every test
        // begins with no stored token and the same server data.
        TestSupport.restartServer();
    }

    /** Taps the tab at position and returns the fragment shown. */
    public static Fragment showTab(MainActivity main, int position) throws Exception {
        // The first child of common_tab is the group that holds one button per tab, so position
        // indexes the tabs directly; the tests use positions 0 to 3.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.common_tab)).getChildAt(0);
        tabs.getChildAt(position).performClick();
        // Waits for the view as well as the fragment, because a fragment can be attached before
        // its view is created, and callers call getView().findViewById on the result straight
        // away.
        TestSupport.waitUntil(() -> shown(main) != null && shown(main).getView() != null);
        return shown(main);
    }

    private static Fragment shown(MainActivity main) {
        // Tabs that are not on show are expected to stay in the container hidden rather than
        // removed, so the first fragment in the container that is not hidden is the current one.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fragmentLayout && !f.isHidden())
                .findFirst().orElse(null);
    }

    @Test
    public void tabsSwitchTheirFragmentsAndBackTwiceExits() throws Exception {
        MainActivity main = TestSupport.openMain("zhangsan", "123456").get();
        // The order ends on tab 0, so the starting tab is also checked after a switch away from it
        // and back.
        assertTrue(showTab(main, 1) instanceof DayFragment);
        assertTrue(showTab(main, 2) instanceof SpecialFragment);
        assertTrue(showTab(main, 3) instanceof MyFragment);
        assertTrue(showTab(main, 0) instanceof PointFragment);
        // After all four tabs have been visited, exactly one fragment in the container may be
        // visible; a tab that was added but never hidden would make this count 2 or more.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fragmentLayout && !f.isHidden()).count());

        // The first back press only shows the toast and leaves the activity running; the second
        // press below finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTokenTheServerRefusesEndsInTheLoginScreen() throws Exception {
        // The controller is kept rather than only the activity, so the activity can be paused and
        // resumed later in the test.
        ActivityController<MainActivity> controller = TestSupport.openMain("zhangsan", "123456");
        // Restarting reloads the server from its seed after the login, and the test relies on this
        // to make the token the app already holds refused. It also clears the app's preferences.
        TestSupport.restartServer();
        // Pausing and then resuming runs the activity's resume path again, which is what sends a
        // request with the old token.
        controller.pause().resume();
        TestSupport.waitUntil(() -> controller.get().isFinishing());
        // TestSupport.started skips other screens started before it, such as permission requests,
        // and returns null if no login screen was started.
        assertNotNull(TestSupport.started(LoginActivity.class));
        assertFalse(SPUtil.INSTANCE.getBoolean("isLogin", false));
        assertTrue(JPushInterface.isPushStopped(null));
    }

    @Test
    public void unreadMessagesShowTheDotAndNoneHidesIt() throws Exception {
        ActivityController<MainActivity> controller = TestSupport.openMain("zhangsan", "123456");
        MainActivity main = controller.get();
        // Both dot views are captured now and checked again at the end. That works because tab
        // fragments are hidden, not destroyed, so these views stay attached while the other tab is
        // shown.
        View pointDot = showTab(main, 0).getView().findViewById(R.id.tv_dot);
        TestSupport.waitUntil(() -> pointDot.getVisibility() == View.VISIBLE);
        View myDot = showTab(main, 3).getView().findViewById(R.id.tv_dot);
        TestSupport.waitUntil(() -> myDot.getVisibility() == View.VISIBLE);

        // The login stored the token under "token"; the two calls below use it to fetch messages 1
        // and 2 directly from the server, and the test expects that to leave nothing unread.
        String token = SPUtil.INSTANCE.getString("token", "");
        TestSupport.call("GET", "/highway/noteMessage/1", null, token);
        TestSupport.call("GET", "/highway/noteMessage/2", null, token);
        // The pause and resume make the screen ask for the unread counts again; both dots must
        // then become GONE within the wait's time limit.
        controller.pause().resume();
        TestSupport.waitUntil(() -> pointDot.getVisibility() == View.GONE && myDot.getVisibility() == View.GONE);
    }

    @Test
    public void aNewerVersionPromptsTheUpdateAndInstallsIt() throws Exception {
        MainActivity main = TestSupport.openMain("zhangsan", "123456").get();
        // The version check answers asynchronously, so the dialog may only exist after several
        // turns of the main looper.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The title is expected to carry the version name from the server's seed, and the message
        // its release notes, line by line.
        assertTrue(shadowOf(prompt).getTitle().toString().contains("2.1.0"));
        assertEquals("1. 新增专项排查\n2. 修复已知问题", shadowOf(prompt).getMessage().toString());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda below record the intent it finds.
        Intent[] install = new Intent[1];
        TestSupport.waitUntil(() -> {
            // Drains started activities on every poll until an ACTION_VIEW intent appears,
            // discarding anything started before it; the download may finish after several polls.
            for (Intent next = shadowOf(main).getNextStartedActivity(); next != null && install[0] == null; next = shadowOf(main).getNextStartedActivity()) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) install[0] = next;
            }
            return install[0] != null;
        });
        // The APK MIME type and a file name built from the version make the intent the package
        // installer's.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().getPath().endsWith("highway-2.1.0.apk"));
    }

    @Test
    public void anOlderVersionPromptsNothing() throws Exception {
        // The server reads its seed from the file this property names, so the test writes a
        // modified copy and points the property at it only for this restart.
        String seed = System.getProperty("stub.seed");
        Path older = Files.createTempFile("seed", ".json");
        // Lowers the versionCode from 20210501 to 20200101. The text must match the seed exactly,
        // including the space after the colon, or nothing is replaced.
        Files.write(older, new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)
                .replace("\"versionCode\": 20210501", "\"versionCode\": 20200101").getBytes(StandardCharsets.UTF_8));
        // The finally block restores the original seed path even if the restart fails, so the
        // tests that run later still use the unmodified seed.
        System.setProperty("stub.seed", older.toString());
        try {
            TestSupport.restartServer();
        } finally {
            System.setProperty("stub.seed", seed);
        }
        MainActivity main = TestSupport.openMain("zhangsan", "123456").get();
        View dot = showTab(main, 0).getView().findViewById(R.id.tv_dot);
        // A visible dot shows that the main screen's first requests have been answered. The
        // one-second sleep and the extra idle then give a late version answer time to open a
        // dialog.
        TestSupport.waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        Thread.sleep(1000);
        // A condition that is already true makes waitUntil idle the main looper exactly once and
        // return.
        TestSupport.waitUntil(() -> true);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Passes the title of any dialog that did appear as the failure message, so a failure
        // names the unexpected dialog.
        assertNull(d == null ? null : shadowOf(d).getTitle().toString(), d);
    }
}
