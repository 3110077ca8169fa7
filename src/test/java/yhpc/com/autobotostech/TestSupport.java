package yhpc.com.autobotostech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradevik.hotelectric.common.utils.SPUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import yhpc.com.autobotostech.common.bean.PointDetailBean;
import yhpc.com.autobotostech.common.utils.RxBus;
import yhpc.com.autobotostech.ui.activity.LoginActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server (stubs/server) in its own process, fresh from its seed for each test
 * (with the app's preferences cleared),
 * and lets the app's main thread run until a condition holds; the helpers the tests share.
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

    /** Logs in on the login screen and opens the main screen it starts. */
    public static ActivityController<MainActivity> openMain(String userName, String password) throws Exception {
        return Robolectric.buildActivity(MainActivity.class, logIn(userName, password)).setup();
    }

    /** The next screen started of the given class, skipping others started before it (permission requests). */
    public static Intent started(Class<?> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()))) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** The next screen the activity started, which must be of the given class. */
    public static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the next screen the activity started, which must be of the given class. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** A call to the stand-in server with the logged-in user's token, as the back office or another device makes it. */
    public static String call(String method, String path, String json) throws Exception {
        return call(method, path, json, SPUtil.INSTANCE.getString("token", ""));
    }

    public static String call(String method, String path, String json, String token) throws Exception {
        return new String(bytes(method, path, json, token), StandardCharsets.UTF_8);
    }

    /** The body the stand-in server answers a call with. */
    public static byte[] bytes(String method, String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.api-server.example:8000" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** What the label screens post for the labels picked. */
    public static void pickLabel(int id, String name) {
        PointDetailBean.InfoBeanX.PropertyBean label = new PointDetailBean.InfoBeanX.PropertyBean();
        label.setId(id);
        label.setName(name);
        label.setInfo(new ArrayList<>());
        label.setMaterial(new ArrayList<>());
        RxBus.INSTANCE.getInstants().post(new ArrayList<>(Collections.singletonList(label)));
    }

    /** Types into a field as a user does: focus it, type, then leave it (fields pad their value when they lose focus). */
    public static void type(Activity screen, int id, String value) {
        EditText field = screen.findViewById(id);
        field.requestFocus();
        field.setText(value);
        field.clearFocus();
    }

    public static int rows(RecyclerView list) {
        lay(list);
        RecyclerView.Adapter<?> a = list.getAdapter();
        return a instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) a).getData().size() : a.getItemCount();
    }

    public static View row(RecyclerView list, int position) {
        lay(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A small picture in the public Pictures folder, where the gallery stand-in finds it. */
    public static void putPicture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** What a pull on the list does. */
    public static void pull(SwipeRefreshLayout swipe) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }
}
