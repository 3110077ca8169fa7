/*
 * Checks the change-password screen opened from the 我的 tab. It covers the validation messages for
 * empty, short and mismatched input, a wrong old password that the server rejects, and a
 * successful change. submit fills the three fields, clicks confirm and returns the latest toast.
 * After the change succeeds, the test compares the stored token with the one read before and asks
 * the server which of the two it still accepts.
 */
package yhpc.com.autobotostech.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bradevik.hotelectric.common.utils.SPUtil;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yhpc.com.autobotostech.MainActivity;
import yhpc.com.autobotostech.MainActivityTest;
import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class EditPwdActivityTest {
    @Test
    public void changedPasswordStoresANewTokenTheServerAccepts() throws Exception {
        TestSupport.restartServer();
        MainActivity main = TestSupport.openMain("zhangsan", "123456").get();
        MainActivityTest.showTab(main, 3).getView().findViewById(R.id.ll_pwd).performClick();
        Intent intent = TestSupport.started(EditPwdActivity.class);
        Activity edit = Robolectric.buildActivity(EditPwdActivity.class, intent).setup().get();
        // The token is read before any submission, so both the failed change and the successful
        // one can be compared against it.
        String oldToken = SPUtil.INSTANCE.getString("token", "");

        assertEquals("请输入原密码", submit(edit, "", "", ""));
        assertEquals("请输入新密码", submit(edit, "123456", "", ""));
        // A new password whose repeat field is empty gets the same message as an empty new
        // password.
        assertEquals("请输入新密码", submit(edit, "123456", "abcdef", ""));
        // Five characters trips the length check even though both fields match. The six-character
        // abcdef used later passes it.
        assertEquals("密码必须大于6位", submit(edit, "123456", "abcde", "abcde"));
        assertEquals("两次输入的密码不一致", submit(edit, "123456", "abcdef", "abcdeg"));
        // A wrong old password is rejected only by the server, so the toast is awaited instead of
        // read from submit. Neither the screen nor the stored token changes.
        submit(edit, "654321", "abcdef", "abcdef");
        TestSupport.waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals(oldToken, SPUtil.INSTANCE.getString("token", ""));
        submit(edit, "123456", "abcdef", "abcdef");
        TestSupport.waitUntil(edit::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        String newToken = SPUtil.INSTANCE.getString("token", "");
        assertFalse(newToken.equals(oldToken));
        // resCode 200 for the new token and 401 for the old one show that the server replaced the
        // session, not only the local storage.
        assertEquals(200, JsonParser.parseString(TestSupport.call("GET", "/highway/noteMessage/assign/unRead", null, newToken))
                .getAsJsonObject().get("resCode").getAsInt());
        assertEquals(401, JsonParser.parseString(TestSupport.call("GET", "/highway/noteMessage/assign/unRead", null, oldToken))
                .getAsJsonObject().get("resCode").getAsInt());
    }

    private static String submit(Activity edit, String old, String now, String again) {
        ((EditText) edit.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) edit.findViewById(R.id.et_new_pwd)).setText(now);
        ((EditText) edit.findViewById(R.id.et_again_pwd)).setText(again);
        edit.findViewById(R.id.tv_sure).performClick();
        // Local validation toasts are already shown when performClick returns. After a server
        // call, this may still be the previous toast.
        return ShadowToast.getTextOfLatestToast();
    }
}
