/*
 * Checks that the splash screen finishes after its delay and forwards either to login, when no
 * login flag is stored, or straight to MainActivity when the isLogin preference is true.
 */
package yhpc.com.autobotostech.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bradevik.hotelectric.common.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import yhpc.com.autobotostech.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void splashGoesToLoginOrStraightToMainWhenLoggedIn() {
        // Clearing the preferences removes any login flag left behind, so the first run must reach
        // the login screen.
        SPUtil.INSTANCE.clear();
        assertEquals(LoginActivity.class.getName(), afterSplash());
        SPUtil.INSTANCE.saveValue("isLogin", true);
        assertEquals(MainActivity.class.getName(), afterSplash());
    }

    private static String afterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by one second lets the splash's delayed navigation run.
        // Without this step the activity would not be finishing yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }
}
