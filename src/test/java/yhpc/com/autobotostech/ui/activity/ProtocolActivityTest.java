/*
 * Opens the protocol page from its two entry points, the login screen's link and the My tab. Each
 * entry must show its own title while the web view loads the same page. open asserts that the
 * started intent targets ProtocolActivity, then builds that activity from it.
 */
package yhpc.com.autobotostech.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yhpc.com.autobotostech.MainActivity;
import yhpc.com.autobotostech.MainActivityTest;
import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {
    /**
     * Both entry points must load this single page.
     */
    private static final String PAGE = "https://www.highway-app.example:8000/highwaymis/privacy_policy.html";

    @Test
    public void agreementOpensFromLoginAndPrivacyFromMy() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_protocol).performClick();
        Activity page = open(TestSupport.started(ProtocolActivity.class));
        assertEquals("用户协议及隐私保护", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(PAGE, shadowOf((WebView) page.findViewById(R.id.wb_protocol)).getLastLoadedUrl());

        // The login screen needs no session, but the My tab needs a logged-in main screen. The
        // class has no @Before, so the server is restarted only at this point.
        TestSupport.restartServer();
        MainActivity main = TestSupport.openMain("zhangsan", "123456").get();
        // Index 3 is the tab from which the privacy page opens.
        MainActivityTest.showTab(main, 3).getView().findViewById(R.id.ll_protocol).performClick();
        page = open(TestSupport.started(ProtocolActivity.class));
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(PAGE, shadowOf((WebView) page.findViewById(R.id.wb_protocol)).getLastLoadedUrl());
    }

    private static Activity open(Intent intent) {
        assertEquals(ProtocolActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
    }
}
