/*
 * Each screen's intent is taken from the intents the previous activity started, and start builds
 * that activity fully. screenshot draws the window's decor view into a bitmap. The fixed screen
 * qualifiers and native graphics mode give the views real sizes and real pixels to draw.
 */
package yhpc.com.autobotostech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import yhpc.com.autobotostech.ui.activity.LoginActivity;

/**
 * Starts the app as Android does, from the manifest's launcher activity, against the stand-in server:
 * splash, login screen, log in, main screen. Each screen is written to target/screens/ as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
    @Test
    public void startLogInAndShowTheMainScreen() throws Exception {
        // This class has no @Before method, so the server and preferences are reset here.
        TestSupport.restartServer();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The launch intent comes from the manifest's launcher entry, not from a class named in
        // the test.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity splash = start(launch);
        screenshot(splash.getWindow().getDecorView(), "1-splash");
        // Advances the main looper's clock by one second, which lets the splash screen's delayed
        // start of the next screen run; a longer delay would leave no started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Activity login = start(shadowOf(splash).getNextStartedActivity());
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.et_phone)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_checked)).setChecked(true);
        screenshot(login.getWindow().getDecorView(), "2-login");
        login.findViewById(R.id.tv_login).performClick();
        // The login screen finishing is the sign that the server accepted the credentials and the
        // next screen was started.
        TestSupport.waitUntil(login::isFinishing);

        Activity main = start(shadowOf(login).getNextStartedActivity());
        assertEquals(MainActivity.class, main.getClass());
        // The update prompt has its own window, so its decor view is drawn separately from the
        // main screen's.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "3-update");
        // Waits for the unread dot and more than one list row, so the final screenshot shows
        // loaded data rather than an empty screen.
        TestSupport.waitUntil(() -> main.findViewById(R.id.tv_dot).getVisibility() == View.VISIBLE
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildCount() > 1);
        screenshot(main.getWindow().getDecorView(), "4-main");
    }

    private static Activity start(Intent intent) throws Exception {
        // The class name comes from the intent's component; asSubclass throws if that class is not
        // an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and being made
        // visible, so the views are attached and laid out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void screenshot(View decor, String name) throws Exception {
        // At w360dp-h640dp-xhdpi (2 pixels per dp) an activity's decor is about 720 by 1280
        // pixels. A view that has not been laid out has zero size, and createBitmap throws on
        // that.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
