package yhpc.com.autobotostech;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bradevik.hotelectric.common.utils.SPUtil;

import org.robolectric.Robolectric;

import yhpc.com.autobotostech.ui.activity.LoginActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server (stubs/server) in its own process, fresh from its seed for each test
 * (with the app's preferences cleared),
 * and lets the app's main thread run until a condition holds.
 */
public final class TestSupport {
    private static final String PROCESS_KEY = "stub.process";

    public static void restartServer() throws Exception {
        // SPUtil keeps the preferences of the first test's application for the whole run.
        SPUtil.INSTANCE.clear();
        Process old = (Process) System.getProperties().get(PROCESS_KEY);
        if (old != null) {
            old.destroy();
            old.waitFor();
        } else {
            Runtime.getRuntime().addShutdownHook(new Thread(() -> ((Process) System.getProperties().get(PROCESS_KEY)).destroy()));
        }
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("stub.classpath"), "stubserver.StubServer",
                System.getProperty("stub.keystore"), "changeit", "8000", System.getProperty("stub.seed"))
                .redirectErrorStream(true).start();
        System.getProperties().put(PROCESS_KEY, process);
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line = reader.readLine(); line != null && !line.contains("ready"); line = reader.readLine()) {
            System.out.println(line);
        }
        new Thread(() -> reader.lines().forEach(line -> { })).start();
    }

    /**
     * Logs in on the login screen as a user does and returns the intent of the screen it opens.
     */
    public static Intent logIn(String userName, String password) throws InterruptedException {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(userName);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_checked)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
