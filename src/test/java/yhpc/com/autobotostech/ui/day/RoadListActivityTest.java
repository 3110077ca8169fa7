/*
 * Covers the road picker reached from the write screen and the screens it leads to: choosing a
 * road, adding one through AddRoadActivity, deleting one by long press, and viewing a road's
 * detail. openRoads stores the opened list screen and its RecyclerView in fields, which each test
 * then reads. Every list read first waits for the expected item count, because roads load
 * asynchronously from the restarted server.
 */
package yhpc.com.autobotostech.ui.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yhpc.com.autobotostech.TestSupport.text;
import static yhpc.com.autobotostech.TestSupport.type;
import static yhpc.com.autobotostech.TestSupport.waitUntil;
import static yhpc.com.autobotostech.ui.day.Screens.opened;
import static yhpc.com.autobotostech.ui.day.Screens.returned;
import static yhpc.com.autobotostech.ui.day.Screens.row;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class RoadListActivityTest {
    private RoadListActivity roads;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.restartServer();
        // Only a session is needed, so login happens without opening the main screen.
        TestSupport.logIn("zhangsan", "123456");
    }

    /**
     * Opens the road list from the given write screen and waits for count roads. Three are listed
     * at the start.
     */
    private void openRoads(DayDetailWriteActivity write, int count) throws InterruptedException {
        write.findViewById(R.id.et_road).performClick();
        roads = opened(write, RoadListActivity.class);
        list = roads.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == count);
    }

    @Test
    public void aTappedRoadIsShownOnTheWriteScreen() throws Exception {
        DayDetailWriteActivity write = Robolectric.buildActivity(DayDetailWriteActivity.class).setup().get();
        openRoads(write, 3);
        assertEquals("选择公路", text(roads.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("京台高速", text(row(list, 0), R.id.tv_road));
        row(list, 1).performClick();
        assertTrue(roads.isFinishing());
        // The choice reaches the write screen only once the road list's result is handed back. The
        // field then shows the road name with its code.
        returned(write, roads);
        assertEquals("济青线S102", ((EditText) write.findViewById(R.id.et_road)).getText().toString());
    }

    @Test
    public void anAddedRoadIsListedOnReturn() throws Exception {
        openRoads(Robolectric.buildActivity(DayDetailWriteActivity.class).setup().get(), 3);
        roads.findViewById(R.id.tv_add).performClick();
        AddRoadActivity add = opened(roads, AddRoadActivity.class);
        ((EditText) add.findViewById(R.id.et_road_name)).setText("历城乡道");
        add.findViewById(R.id.ll_popu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Row 3 of the road-type popup is the type shown as "乡道Y".
        row((RecyclerView) popup.getContentView().findViewById(R.id.rl_popu), 3).performClick();
        assertEquals("乡道Y", text(add.getWindow().getDecorView(), R.id.tv_load_type));
        ((EditText) add.findViewById(R.id.et_road_num)).setText("021");
        type(add, R.id.et_start_km, "2");
        type(add, R.id.et_start_m, "50");
        // The start is K2+050 and the end K6, left without metres, which is enough to pass the
        // checks.
        type(add, R.id.et_end_km, "6");
        add.findViewById(R.id.rb_other).performClick();
        add.findViewById(R.id.tv_right).performClick();
        waitUntil(add::isFinishing);
        returned(roads, add);
        // The list is loaded again on return, so the new road appears as a fourth row.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("历城乡道", text(row(list, 3), R.id.tv_road));

    }

    @Test
    public void aRoadFormThatFailsTheChecksIsNotSent() throws Exception {
        AddRoadActivity add = Robolectric.buildActivity(AddRoadActivity.class).setup().get();
        TextView confirm = add.findViewById(R.id.tv_right);
        confirm.performClick();
        assertEquals("请输入公路名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_road_name)).setText("历城乡道");
        add.findViewById(R.id.ll_popu).performClick();
        // A road type is chosen here so that the next refusal concerns the road number.
        row((RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_popu), 0).performClick();
        confirm.performClick();
        assertEquals("请输入公路编号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_road_num)).setText("104");
        // Start metres alone are not enough, because the kilometre stake is checked first.
        type(add, R.id.et_start_m, "300");
        confirm.performClick();
        assertEquals("请输入起点公里桩", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_start_km, "12");
        type(add, R.id.et_end_m, "100");
        confirm.performClick();
        assertEquals("请输入终点公里桩", ShadowToast.getTextOfLatestToast());
        // A start of K12+300 and an end of K12+100 fail the start-before-end rule.
        type(add, R.id.et_end_km, "12");
        confirm.performClick();
        assertEquals("起点桩号要小于终点桩号", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void aConfirmedLongPressDeletesTheRoadOnTheServer() throws Exception {
        openRoads(Robolectric.buildActivity(DayDetailWriteActivity.class).setup().get(), 3);
        // The long press must be consumed and must open a confirm dialog. Only the positive button
        // sends the delete.
        assertTrue(row(list, 2).performLongClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(roads.isFinishing());

        // Opening a fresh road list shows just the two remaining roads, so the delete happened on
        // the server and not only in the local list.
        openRoads(Robolectric.buildActivity(DayDetailWriteActivity.class).setup().get(), 2);
        assertEquals("京台高速", text(row(list, 0), R.id.tv_road));
        assertEquals("济青线", text(row(list, 1), R.id.tv_road));
    }

    @Test
    public void theHelpIconShowsTheRoadsDetail() throws Exception {
        openRoads(Robolectric.buildActivity(DayDetailWriteActivity.class).setup().get(), 3);
        row(list, 0).findViewById(R.id.iv_help).performClick();
        RoadDetailActivity detail = opened(roads, RoadDetailActivity.class);
        android.view.View screen = detail.getWindow().getDecorView();
        // The detail screen splits the road into its name, a level letter and a number, for
        // example G and 3, plus stakes shown as K400+000 and K520+500 with padded metres.
        assertEquals("京台高速", text(screen, R.id.tv_road_name));
        assertEquals("G", text(screen, R.id.tv_load));
        assertEquals("3", text(screen, R.id.tv_road_num));
        assertEquals("400", text(screen, R.id.tv_start_km));
        assertEquals("000", text(screen, R.id.tv_start_m));
        assertEquals("520", text(screen, R.id.tv_end_km));
        assertEquals("500", text(screen, R.id.tv_end_m));
        // The radio buttons are plain text views, so the chosen road class is shown by which
        // drawable each one carries.
        assertEquals(R.drawable.ic_radio_yes, shadowOf(((TextView) screen.findViewById(R.id.rb_high)).getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(R.drawable.ic_radio_no, shadowOf(((TextView) screen.findViewById(R.id.rb_other)).getCompoundDrawables()[0]).getCreatedFromResId());
    }
}
