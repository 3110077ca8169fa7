/*
 * Checks that, once Robolectric has created the application, the crash-reporting library reports
 * the app ID string configured for it.
 */
package yhpc.com.autobotostech.basa;

import static org.junit.Assert.assertEquals;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void appStartsCrashReporting() {
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
    }
}
