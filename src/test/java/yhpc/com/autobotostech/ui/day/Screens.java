package yhpc.com.autobotostech.ui.day;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import yhpc.com.autobotostech.MainActivity;
import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;
import yhpc.com.autobotostech.ui.fragment.DayFragment;

/** Moves between the app's screens as Android would: opens the screen a click started, hands a result back. */
public final class Screens {
    public static <T extends Activity> T opened(Activity from, Class<T> screen) {
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        Intent intent = started != null ? shadowOf(from).getNextStartedActivityForResult().intent : shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Delivers the finished screen's result to the screen that started it for a result. */
    public static void returned(Activity to, Activity from) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    public static View row(RecyclerView list, int position) throws InterruptedException {
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the daily inspection tab (日常排查) of the main screen. */
    public static DayFragment dayTab(MainActivity main) throws InterruptedException {
        CommonTabLayout tabs = main.findViewById(R.id.common_tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        TestSupport.waitUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DayFragment));
        return (DayFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DayFragment).findFirst().get();
    }

    /** A call to the stand-in server with the logged-in user's token, as the test's own HTTPS call; returns the envelope. */
    public static JsonObject server(String method, String path, String body) throws Exception {
        return JsonParser.parseString(TestSupport.call(method, path, body)).getAsJsonObject();
    }
}
