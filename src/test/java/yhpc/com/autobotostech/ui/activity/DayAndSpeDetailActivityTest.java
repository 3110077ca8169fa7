/*
 * Tests the detail screen of a daily record from the server's seed. setUp logs in so the screen's
 * requests carry a token. detail opens record id with type 1 and waits for the start kilometre
 * text, which stays empty until the record has loaded. The test checks the submitted fields, then
 * stores an evaluation on the server and opens the record again to see the evaluation section.
 */
package yhpc.com.autobotostech.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static yhpc.com.autobotostech.TestSupport.text;
import static yhpc.com.autobotostech.TestSupport.waitUntil;
import static yhpc.com.autobotostech.ui.day.Screens.server;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class DayAndSpeDetailActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.restartServer();
        // Only the token that the login stores is needed here; the intent of the screen the login
        // opens is ignored.
        TestSupport.logIn("zhangsan", "123456");
    }

    /** Opens a daily record's detail as the history list does (id, type 1) and waits until it is shown. */
    private static Activity detail(long id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayAndSpeDetailActivity.class).putExtra("id", id).putExtra("type", 1);
        Activity detail = Robolectric.buildActivity(DayAndSpeDetailActivity.class, intent).setup().get();
        waitUntil(() -> !text(detail.getWindow().getDecorView(), R.id.tv_s_km).isEmpty());
        return detail;
    }

    @Test
    public void aDailyRecordShowsWhatWasSubmittedAndItsEvaluation() throws Exception {
        Activity detail = detail(1);
        View screen = detail.getWindow().getDecorView();
        assertEquals("京台高速详情", text(screen, R.id.tv_title));
        assertEquals("100", text(screen, R.id.tv_km));
        ViewGroup tags = screen.findViewById(R.id.ll_lbc);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_lb).getVisibility());
        // Tag checkboxes 0 and 3 are checked and 1 is not, and the boxes are disabled because the
        // record can only be viewed.
        assertTrue(((CheckBox) tags.getChildAt(0)).isChecked() && ((CheckBox) tags.getChildAt(3)).isChecked());
        assertFalse(((CheckBox) tags.getChildAt(1)).isChecked() || tags.getChildAt(0).isEnabled());
        // The four fields are joined into one string: a start of 401 km + 200 m and an end of 402
        // km + 000 m give "401+200 402+000".
        assertEquals("401+200 402+000", text(screen, R.id.tv_s_km) + "+" + text(screen, R.id.tv_s_m) + " " + text(screen, R.id.tv_e_km) + "+" + text(screen, R.id.tv_e_m));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ll_label)).getChildCount());
        assertEquals("增设警告标志", text(screen, R.id.et_govern));
        // The evaluation section stays hidden while the record has no evaluation.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_evaluate_ds).getVisibility());

        // Stores an evaluation with one photo material directly on the server; a fresh detail
        // screen is then built so the record is loaded again.
        server("PUT", "/highway/history/evaluate/1/1", "{\"evaluationContent\":\"已增设警告标志\",\"evaluationMaterial\":[{\"type\":2,\"imageId\":\"seed-photo-1\"}]}");
        screen = detail(1).getWindow().getDecorView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_evaluate_ds).getVisibility());
        assertEquals("已增设警告标志", text(screen, R.id.tv_evaluate_ds));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycler_view_ds)).getAdapter().getItemCount());
    }
}
