/*
 * Drives the login screen against the test server and checks what a login leaves behind in shared
 * preferences and push setup. A successful login goes through TestSupport.logIn, whose returned
 * intent must target MainActivity. The second test walks the form's local checks in their fixed
 * order (user name, password, agreement box) and then lets one request reach the server and be
 * refused.
 */
package yhpc.com.autobotostech.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bradevik.hotelectric.common.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import yhpc.com.autobotostech.MainActivity;
import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void setUp() throws Exception {
        // Each test reads state that another test could have changed, such as the stored session
        // or server data, so the server is restarted before every test.
        TestSupport.restartServer();
    }

    @Test
    public void logInStoresTheSessionAndOpensTheMainScreen() throws Exception {
        // After a successful login the stored session must hold the login flag, a non-empty token,
        // the user name, and the account's area code and area name.
        assertEquals(MainActivity.class.getName(), TestSupport.logIn("zhangsan", "123456").getComponent().getClassName());
        assertTrue(SPUtil.INSTANCE.getBoolean("isLogin", false));
        assertFalse(SPUtil.INSTANCE.getString("token", "").isEmpty());
        assertEquals("zhangsan", SPUtil.INSTANCE.getString("userName", ""));
        assertEquals("370000", SPUtil.INSTANCE.getString("areaCode", ""));
        assertEquals("山东省", SPUtil.INSTANCE.getString("area", ""));
        // Login must have set a push alias and left push running.
        assertTrue(JPushInterface.alias != null && !JPushInterface.isPushStopped(null));
    }

    @Test
    public void refusedLogInsShowWhyAndStay() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.et_phone);
        EditText password = login.findViewById(R.id.et_pwd);
        CheckBox agreed = login.findViewById(R.id.cb_checked);

        // Each click, with one more field filled in, shows the next local refusal. All three
        // refusals come before any request is sent.
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入正确的用户名", ShadowToast.getTextOfLatestToast());
        name.setText("zhangsan");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        password.setText("wrong");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请同意隐患排查《用户协议及隐私保护》", ShadowToast.getTextOfLatestToast());

        agreed.setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // The server's answer arrives asynchronously, so the test waits until the toast differs
        // from the agreement prompt. A refused login then shows a non-empty message, keeps the
        // screen open and stores no login flag.
        TestSupport.waitUntil(() -> !"请同意隐患排查《用户协议及隐私保护》".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertFalse(login.isFinishing());
        assertFalse(SPUtil.INSTANCE.getBoolean("isLogin", false));
    }
}
