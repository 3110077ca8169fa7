/*
 * Checks logging out from start to finish: a freshly restarted server, the main screen logged in
 * as zhangsan, a click on the exit entry of the fourth tab and a confirmation in the dialog it
 * raises. The test then waits for the main screen to finish, then checks that the login screen was
 * started, the stored login flag and token were cleared and push was stopped.
 */
package yhpc.com.autobotostech.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.bradevik.hotelectric.common.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import yhpc.com.autobotostech.MainActivity;
import yhpc.com.autobotostech.MainActivityTest;
import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;
import yhpc.com.autobotostech.ui.activity.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LogOutTest {
    @Test
    public void logOutClearsTheSessionAndShowsTheLoginScreen() throws Exception {
        TestSupport.restartServer();
        MainActivity main = TestSupport.openMain("zhangsan", "123456").get();
        MainActivityTest.showTab(main, 3).getView().findViewById(R.id.ll_exit).performClick();
        // The dialog is read as the latest one shown, so the exit click must be what raised it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The session checks run only once the main screen is finishing, so they see the state the
        // logout leaves.
        TestSupport.waitUntil(main::isFinishing);

        assertNotNull(TestSupport.started(LoginActivity.class));
        assertFalse(SPUtil.INSTANCE.getBoolean("isLogin", false));
        assertEquals("", SPUtil.INSTANCE.getString("token", ""));
        assertTrue(JPushInterface.isPushStopped(null));
    }
}
