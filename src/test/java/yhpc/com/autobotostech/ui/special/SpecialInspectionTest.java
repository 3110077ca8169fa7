/*
 * Robolectric tests of the special inspection tab. They open an allotment from MainActivity's
 * third tab, then add, stash and submit records under it. They also re-inspect a seeded server
 * record, check the order of the submit checks and check that changing to a road of another level
 * clears the labels. openAllotment is the common way in: it checks the first allotment's fields
 * and returns the allotment screen once its description has loaded. Coordinates are set by posting
 * CoordinateBeans on RxBus directly, while the road is picked through a real RoadListActivity
 * whose result is passed back by hand. Media, the failing-video sequence and the thumbnail shadow
 * are shared with PointInspectionTest.
 */
package yhpc.com.autobotostech.ui.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yhpc.com.autobotostech.TestSupport.open;
import static yhpc.com.autobotostech.TestSupport.pickLabel;
import static yhpc.com.autobotostech.TestSupport.row;
import static yhpc.com.autobotostech.TestSupport.rows;
import static yhpc.com.autobotostech.TestSupport.text;
import static yhpc.com.autobotostech.TestSupport.type;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import yhpc.com.autobotostech.MainActivity;
import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;
import yhpc.com.autobotostech.common.bean.CoordinateBean;
import yhpc.com.autobotostech.common.utils.RxBus;
import yhpc.com.autobotostech.ui.activity.DayAndSpeDetailActivity;
import yhpc.com.autobotostech.ui.day.RoadListActivity;
import yhpc.com.autobotostech.ui.fragment.SpecialFragment;
import yhpc.com.autobotostech.ui.my.HistoryDayAndSpeListActivity;
import yhpc.com.autobotostech.ui.point.PointInspectionTest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PointInspectionTest.ShadowThumbnails.class)
public class SpecialInspectionTest {
    @Before
    public void setUp() throws Exception {
        // Restarts the test server so the seeded allotments, roads and records are as each test
        // expects.
        TestSupport.restartServer();
    }

    /** Tab → allotment → 添加 → filled form with a photo → 提交 → listed, in history and viewable. */
    @Test
    public void newRecordIsFiledUnderItsAllotment() throws Exception {
        SpecialListActivity allotment = openAllotment();
        RecyclerView records = allotment.findViewById(R.id.recycler_view);
        // The allotment starts with its one seeded record.
        assertEquals(1, rows(records));

        // Opens a blank write screen for a new record under this allotment.
        allotment.findViewById(R.id.tv_right).performClick();
        SpecialDetailWriteActivity write = open(allotment, SpecialDetailWriteActivity.class);
        // Position 1 of the road list is the 济青线S102 road seen in the row text below.
        pickRoad(write, 1);
        // Sets stakes k12+300 to k12+800, coordinates, speed 60 and a suggestion.
        fillForm(write, "12", "300", "12", "800");
        PointInspectionTest.putMedia();
        row(write.findViewById(R.id.recycler_view), 0).performClick();
        // Three grid rows: the picked image and video plus the add cell.
        TestSupport.waitUntil(() -> rows(write.findViewById(R.id.recycler_view)) == 3);
        // Two refused taps, then a tap that submits successfully.
        PointInspectionTest.videoFailsThenGoesOn(write, R.id.tv_sub);
        TestSupport.waitUntil(write::isFinishing);

        TestSupport.waitUntil(() -> rows(records) == 2);
        // The allotment row shows the road name with lowercase k stake marks. The history row
        // below uses uppercase K and narrower spacing.
        assertEquals("济青线S102    k12+300     k12+800", text(row(records, 0), R.id.tv_name));

        // Type 2 is the same value passed to DayAndSpeDetailActivity for a special record in the
        // next test.
        Intent h = new Intent().putExtra("type", 2);
        HistoryDayAndSpeListActivity history = Robolectric.buildActivity(HistoryDayAndSpeListActivity.class,
                h.setClass(allotment, HistoryDayAndSpeListActivity.class)).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> rows(list) >= 2);
        assertTrue(text(row(list, 0), R.id.tv_content).startsWith("济青线S102  K12+300  K12+800"));
        // A newly submitted record is listed as 等待治理.
        assertEquals("等待治理", text(row(list, 0), R.id.tv_type));
        row(list, 0).performClick();
        DayAndSpeDetailActivity detail = open(history, DayAndSpeDetailActivity.class);
        // Start km 12, start metres 300 and speed 60 are the values entered by fillForm.
        TestSupport.waitUntil(() -> "12".equals(text(detail.getWindow().getDecorView(), R.id.tv_s_km)));
        assertEquals("300", text(detail.getWindow().getDecorView(), R.id.tv_s_m));
        assertEquals("60", text(detail.getWindow().getDecorView(), R.id.tv_km));
        // Both media items from the grid were kept with the record.
        assertEquals(2, rows(detail.findViewById(R.id.recycler_view)));
    }

    /** A draft (暂存) stays under its allotment; a pull reloads the list; a server record re-inspected sends the update. */
    @Test
    public void draftIsKeptAndServerRecordIsReinspected() throws Exception {
        SpecialListActivity allotment = openAllotment();
        RecyclerView records = allotment.findViewById(R.id.recycler_view);
        allotment.findViewById(R.id.tv_right).performClick();
        SpecialDetailWriteActivity draft = open(allotment, SpecialDetailWriteActivity.class);
        // Position 2 of the road list is 港沟镇道路X012.
        pickRoad(draft, 2);
        ((EditText) draft.findViewById(R.id.et_start_km)).setText("3");
        // Stashing runs no form checks: only the road and start km are set, yet the screen
        // finishes.
        draft.findViewById(R.id.tv_ts).performClick();
        assertTrue(draft.isFinishing());
        TestSupport.waitUntil(() -> rows(records) == 2);
        // The draft is listed after the seeded record, which is labelled 重新排查.
        assertEquals("暂存", text(row(records, 1), R.id.tv_todo));
        assertEquals("重新排查", text(row(records, 0), R.id.tv_todo));
        row(records, 1).performClick();
        SpecialDetailWriteActivity reopened = open(allotment, SpecialDetailWriteActivity.class);
        assertEquals("港沟镇道路X012", ((EditText) reopened.findViewById(R.id.et_road)).getText().toString());
        assertEquals("3", ((EditText) reopened.findViewById(R.id.et_start_km)).getText().toString());
        // Closed without stashing, so the draft is left as it was.
        reopened.finish();
        // Adds a record under allotment 1 on the server only. The list shows it only after the
        // pull below.
        assertTrue(TestSupport.call("POST", "/highway/securityRiskArea/2",
                "{\"ecurityRiskHighwayId\":3,\"specialInspectionAllotId\":1,\"startStakeMark\":\"2\",\"startStakeMarkAdd\":\"0\",\"endStakeMark\":\"3\",\"endStakeMarkAdd\":\"0\"}").contains("\"resCode\":200"));
        SwipeRefreshLayout swipe = allotment.findViewById(R.id.swipe_refresh);
        // Starting the spinner first makes its stopping prove the reload finished.
        swipe.setRefreshing(true);
        TestSupport.pull(swipe);
        TestSupport.waitUntil(() -> !swipe.isRefreshing());
        // Three rows: the seeded record, the new server record and the local draft.
        assertEquals(3, rows(records));

        // Row 0 is the seeded 济青线 record at this point.
        row(records, 0).performClick();
        SpecialDetailWriteActivity again = open(allotment, SpecialDetailWriteActivity.class);
        EditText govern = again.findViewById(R.id.et_govern);
        // Waits for the server record's suggestion before editing it.
        TestSupport.waitUntil(() -> "增设防护设施".equals(govern.getText().toString()));
        govern.setText("加装波形护栏");
        again.findViewById(R.id.tv_ts).performClick();
        // The stashed record's row is found by its road name rather than a fixed index.
        TestSupport.waitUntil(() -> "暂存".equals(text(row(records, reinspected(records)), R.id.tv_todo)));
        row(records, reinspected(records)).performClick();
        SpecialDetailWriteActivity resumed = open(allotment, SpecialDetailWriteActivity.class);
        // The stored values pass every check, so submitting with no new input finishes the screen.
        resumed.findViewById(R.id.tv_sub).performClick();
        TestSupport.waitUntil(resumed::isFinishing);
        TestSupport.waitUntil(() -> "重新排查".equals(text(row(records, reinspected(records)), R.id.tv_todo)));

        Intent v = new Intent(allotment, DayAndSpeDetailActivity.class).putExtra("id", 3L).putExtra("type", 2);
        DayAndSpeDetailActivity detail = Robolectric.buildActivity(DayAndSpeDetailActivity.class, v).setup().get();
        TestSupport.waitUntil(() -> "加装波形护栏".equals(text(detail.getWindow().getDecorView(), R.id.et_govern)));
        // Start km 30 is the seeded record's own value, which the re-inspection left unchanged.
        assertEquals("30", text(detail.getWindow().getDecorView(), R.id.tv_s_km));
    }

    /** 提交 runs the checks in order and posts nothing while one fails. */
    @Test
    public void submitIsRefusedUntilTheFormIsValid() throws Exception {
        SpecialListActivity allotment = openAllotment();
        allotment.findViewById(R.id.tv_right).performClick();
        SpecialDetailWriteActivity write = open(allotment, SpecialDetailWriteActivity.class);
        // The checks fire in this order: road, start coordinate, start km, end stake within the
        // road, then start before end.
        write.findViewById(R.id.tv_sub).performClick();
        assertEquals("请先选择公路", ShadowToast.getTextOfLatestToast());
        pickRoad(write, 1);
        write.findViewById(R.id.tv_sub).performClick();
        // No coordinates have been posted yet, so the road passes and the coordinate check is
        // next.
        assertEquals("请选择起点坐标", ShadowToast.getTextOfLatestToast());
        fillForm(write, "", "300", "12", "800");
        write.findViewById(R.id.tv_sub).performClick();
        assertEquals("请输入起点公里桩", ShadowToast.getTextOfLatestToast());
        fillForm(write, "90", "0", "91", "0");
        write.findViewById(R.id.tv_sub).performClick();
        // Stakes 90 and 91 pass the earlier checks but go beyond the end stake of the road picked.
        assertEquals("必须要小于公路的终点桩号", ShadowToast.getTextOfLatestToast());
        fillForm(write, "13", "0", "12", "0");
        write.findViewById(R.id.tv_sub).performClick();
        // Start 13 is after end 12, so it is refused though both lie within the road.
        assertEquals("起点桩号要小于终点桩号", ShadowToast.getTextOfLatestToast());

        fillForm(write, "12", "0", "13", "0");
        // Removes a server road entry, so the otherwise valid form is refused at submit.
        assertTrue(TestSupport.call("DELETE", "/highway/securityRiskHighway/2", null).contains("\"resCode\":200"));
        write.findViewById(R.id.tv_sub).performClick();
        TestSupport.waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused screen stays open.
        assertFalse(write.isFinishing());
    }

    /** A road of another level clears the form, its labels too. */
    @Test
    public void aRoadOfAnotherLevelClearsTheLabels() throws Exception {
        TestSupport.logIn("zhangsan", "123456");
        // Opened directly with allotment id 1, skipping the tab and the list.
        SpecialDetailWriteActivity write = Robolectric.buildActivity(SpecialDetailWriteActivity.class,
                new Intent().putExtra("parentId", 1L)).setup().get();
        pickRoad(write, 0);
        // Label 303 is picked for the road at position 0.
        pickLabel(303, "缺少防护设施");
        ViewGroup labels = write.findViewById(R.id.ll_label);
        assertEquals(1, labels.getChildCount());
        pickRoad(write, 1);
        // Picking a road of another level empties the label row.
        assertEquals(0, labels.getChildCount());
        pickLabel(311, "边坡落石");
        assertEquals(1, labels.getChildCount());
    }

    /** The row of the seeded record on 济青线 (id 3). */
    private static int reinspected(RecyclerView records) {
        for (int i = 0; i < rows(records); i++) {
            if (text(row(records, i), R.id.tv_name).startsWith("济青线")) return i;
        }
        // -1 when no row starts with 济青线.
        return -1;
    }

    private SpecialListActivity openAllotment() throws Exception {
        MainActivity main = TestSupport.openMain("zhangsan", "123456").get();
        // The tab view's first child holds the tab items. Index 2 opens the special tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.common_tab)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        TestSupport.waitUntil(() -> fragment(main) != null);
        RecyclerView allotments = fragment(main).getView().findViewById(R.id.recycler_view);
        // The tab lists two allotments once loaded.
        TestSupport.waitUntil(() -> rows(allotments) == 2);
        View first = row(allotments, 0);
        assertEquals("2021年春运道路安全专项排查", text(first, R.id.tv_s_name));
        assertEquals("2021-01-28", text(first, R.id.tv_s_time));
        assertEquals("2021-03-08", text(first, R.id.tv_e_time));
        first.performClick();
        SpecialListActivity allotment = open(main, SpecialListActivity.class);
        // The allotment screen is ready once its description has loaded.
        TestSupport.waitUntil(() -> text(allotment.getWindow().getDecorView(), R.id.tv_desc).startsWith("重点排查临水临崖"));
        return allotment;
    }

    private static Fragment fragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a fragment whose view exists counts, so waitUntil keeps polling until it is
            // created.
            if (f instanceof SpecialFragment && f.getView() != null) return f;
        }
        return null;
    }

    /** Picks the road at a position of the road list, as the user does from et_road. */
    private static void pickRoad(SpecialDetailWriteActivity write, int position) throws Exception {
        write.findViewById(R.id.et_road).performClick();
        // The road field starts the road list for a result, which Robolectric only records.
        ShadowActivity.IntentForResult request = shadowOf(write).getNextStartedActivityForResult();
        RoadListActivity roads = Robolectric.buildActivity(RoadListActivity.class, request.intent).setup().get();
        RecyclerView list = roads.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> rows(list) >= 3);
        row(list, position).performClick();
        // Passes back the road list's own result code and intent, as the framework would deliver
        // them.
        shadowOf(write).receiveResult(request.intent, shadowOf(roads).getResultCode(), shadowOf(roads).getResultIntent());
    }

    /** Sets both coordinates as the map picker posts them, then types the stake marks and speed. */
    private static void fillForm(SpecialDetailWriteActivity write, String sKm, String sM, String eKm, String eM) {
        // The start bean fills the first two slots and the end bean the last two, the same layout
        // as the map picker's beans.
        RxBus.INSTANCE.getInstants().post(new CoordinateBean("36.6802", "117.2011", null, null));
        RxBus.INSTANCE.getInstants().post(new CoordinateBean(null, null, "36.6857", "117.2205"));
        ((EditText) write.findViewById(R.id.et_start_km)).setText(sKm);
        type(write, R.id.et_start_m, sM);
        ((EditText) write.findViewById(R.id.et_end_km)).setText(eKm);
        type(write, R.id.et_end_m, eM);
        ((EditText) write.findViewById(R.id.et_km)).setText("60");
        ((EditText) write.findViewById(R.id.et_govern)).setText("增设警示标志");
    }
}
