/*
 * Exercises the daily-inspection write screen end to end: creating, drafting, resuming,
 * re-inspecting and submitting records, and refusing invalid ones. Results are checked both on the
 * test server and in the local draft store. Each test starts from a restarted server and a
 * logged-in main screen. The helpers reproduce what the user does on the screen: choosing a road
 * through RoadListActivity, ticking tag boxes, posting map coordinates on RxBus, and typing the
 * four stake fields. Forms are filled in the same order that the screen validates them, so every
 * refusal can be pinned to one missing or out-of-range field.
 */
package yhpc.com.autobotostech.ui.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static yhpc.com.autobotostech.TestSupport.pickLabel;
import static yhpc.com.autobotostech.TestSupport.text;
import static yhpc.com.autobotostech.TestSupport.type;
import static yhpc.com.autobotostech.TestSupport.waitUntil;
import static yhpc.com.autobotostech.ui.day.Screens.dayTab;
import static yhpc.com.autobotostech.ui.day.Screens.opened;
import static yhpc.com.autobotostech.ui.day.Screens.returned;
import static yhpc.com.autobotostech.ui.day.Screens.row;
import static yhpc.com.autobotostech.ui.day.Screens.server;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import yhpc.com.autobotostech.MainActivity;
import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;
import yhpc.com.autobotostech.common.bean.CoordinateBean;
import yhpc.com.autobotostech.common.daohelper.DayAndSpeDetailDaoHelper;
import yhpc.com.autobotostech.common.utils.RxBus;
import yhpc.com.autobotostech.ui.fragment.DayFragment;
import yhpc.com.autobotostech.ui.point.PointInspectionTest;

/**
 * Shares PointInspectionTest's shadow class, because these tests add media through the same
 * helpers, putMedia and videoFailsThenGoesOn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PointInspectionTest.ShadowThumbnails.class)
public class DayDetailWriteActivityTest {
    /**
     * A fresh main screen is opened by setUp before each test, logged in with the account whose
     * records are checked below.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.restartServer();
        main = TestSupport.openMain("zhangsan", "123456").get();
    }

    /**
     * Row 0 of the day list is a header holding the banner and the new-record button, so rows
     * records mean rows + 1 items. For example, rows = 1 waits for 2 items: the header plus the
     * one reopened record.
     */
    private RecyclerView dayList(DayFragment tab, int rows) throws InterruptedException {
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == rows + 1);
        return list;
    }

    private DayDetailWriteActivity newRecord(DayFragment tab) throws InterruptedException {
        // The new-record button sits in the header row and opens an empty write screen.
        row(dayList(tab, 1), 0).findViewById(R.id.tv_write).performClick();
        return opened(main, DayDetailWriteActivity.class);
    }

    /** Picks a road (0 京台高速 K400+000..K520+500, 1 济青线) on the road list. */
    private static void pickRoad(DayDetailWriteActivity write, int position) throws InterruptedException {
        write.findViewById(R.id.et_road).performClick();
        RoadListActivity roads = opened(write, RoadListActivity.class);
        RecyclerView list = roads.findViewById(R.id.recycler_view);
        // Three roads are listed at the start. Position 2 is the road that
        // aRecordTheServerRefusesStaysOpen deletes on the server.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        row(list, position).performClick();
        // The picked road only reaches the write screen once the road list's result is handed
        // back.
        returned(write, roads);
    }

    /**
     * The child index doubles as the tag value that is sent. For example, ticking children 1 and 4
     * makes the server store tags ["1","4"].
     */
    private static void tick(DayDetailWriteActivity write, int tag) {
        ((ViewGroup) write.findViewById(R.id.ll_lbc)).getChildAt(tag).performClick();
    }

    /** What PositionMapActivity posts for a picked start (sX, sY) or end (eX, eY): latitude first. */
    private static void pickStart(String lat, String lng) {
        // The first pair is the start point and the second the end point. The empty pair leaves
        // the other end unchanged, which is why a later pickEnd keeps the start. The longitude,
        // the second argument, is stored as the X coordinate, so 117.0512 becomes
        // startCoordinateX.
        RxBus.INSTANCE.getInstants().post(new CoordinateBean(lat, lng, "", ""));
    }

    private static void pickEnd(String lat, String lng) {
        RxBus.INSTANCE.getInstants().post(new CoordinateBean("", "", lat, lng));
    }

    /**
     * Typing a metre value pads it to three digits on screen, so "5" reads "005". The server still
     * receives 5 as startStakeMarkAdd.
     */
    private static void stakes(DayDetailWriteActivity write, String startKm, String startM, String endKm, String endM) {
        type(write, R.id.et_start_km, startKm);
        type(write, R.id.et_start_m, startM);
        type(write, R.id.et_end_km, endKm);
        type(write, R.id.et_end_m, endM);
    }

    @Test
    public void aNewRecordIsSubmittedAndListedInTheHistory() throws Exception {
        DayDetailWriteActivity write = newRecord(dayTab(main));
        pickRoad(write, 0);
        tick(write, 1);
        tick(write, 4);
        pickStart("36.6021", "117.0512");
        pickEnd("36.6102", "117.0633");
        stakes(write, "401", "5", "402", "80");
        assertEquals("005", ((EditText) write.findViewById(R.id.et_start_m)).getText().toString());
        ((EditText) write.findViewById(R.id.et_km)).setText("80");
        ((EditText) write.findViewById(R.id.et_govern)).setText("增设减速带");
        // Two media items are added through the add cell at row 0. The list then shows 3 cells,
        // the two items plus the add cell, and 2 materials are sent.
        PointInspectionTest.putMedia();
        RecyclerView media = write.findViewById(R.id.recycler_view);
        row(media, 0).performClick();
        waitUntil(() -> media.getAdapter().getItemCount() == 3);

        PointInspectionTest.videoFailsThenGoesOn(write, R.id.tv_sub);
        waitUntil(write::isFinishing);
        // A submitted record leaves no local draft for user 1.
        assertTrue(new DayAndSpeDetailDaoHelper().queryAllDayAndSpeList(1).isEmpty());
        // The newest history entry is read first to get its id, which is then used to fetch the
        // full record.
        JsonObject listed = server("GET", "/highway/history/investigation/1?page=1&pageSize=15", null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("京台高速", listed.getAsJsonObject("securityRiskHighway").get("name").getAsString());
        assertEquals(5, listed.get("startStakeMarkAdd").getAsInt());
        JsonObject info = server("GET", "/highway/securityRiskArea/" + listed.get("id").getAsString() + "/1", null).getAsJsonObject("data").getAsJsonObject("info");
        assertEquals("117.0512", info.get("startCoordinateX").getAsString());
        assertEquals("[\"1\",\"4\"]", info.get("tags").toString());
        assertEquals("80", info.get("speedLimit").getAsString());
        assertEquals("增设减速带", info.get("suggestions").getAsString());
        assertEquals(2, info.getAsJsonArray("material").size());
    }

    @Test
    public void theTabListsDraftsAndReopenedRecordsAndADraftIsResumedAndSubmitted() throws Exception {
        DayFragment tab = dayTab(main);
        RecyclerView list = dayList(tab, 1);
        View head = row(list, 0);
        // The header banner carries 2 pages, and row 1 is the reopened record labelled for
        // re-inspection.
        assertEquals(2, ((Banner<?, ?>) head.findViewById(R.id.banner)).getRealCount());
        assertEquals("重新排查", text(row(list, 1), R.id.tv_todo));
        assertTrue(text(row(list, 1), R.id.tv_name).startsWith("京台高速G3"));

        DayDetailWriteActivity write = newRecord(tab);
        write.findViewById(R.id.tv_ts).performClick();
        // Saving a draft without a road is refused.
        assertEquals("请先选择公路", ShadowToast.getTextOfLatestToast());
        pickRoad(write, 1);
        tick(write, 2);
        stakes(write, "12", "3", "13", "0");
        write.findViewById(R.id.tv_ts).performClick();
        // Saving the draft finishes the screen at once, without a server round trip. The tab then
        // lists 2 records, with the new draft last.
        assertTrue(write.isFinishing());
        dayList(tab, 2);
        assertEquals("重新排查", text(row(list, 1), R.id.tv_todo));
        assertEquals("暂存", text(row(list, 2), R.id.tv_todo));
        // The draft's row shows the road with its code followed by the start stake, with metres
        // padded: K12 + 3 shows as k12+003.
        assertTrue(text(row(list, 2), R.id.tv_name).startsWith("济青线S102    k12+003"));

        row(list, 2).performClick();
        DayDetailWriteActivity resumed = opened(main, DayDetailWriteActivity.class);
        assertEquals("济青线S102", ((EditText) resumed.findViewById(R.id.et_road)).getText().toString());
        assertTrue(((CheckBox) ((ViewGroup) resumed.findViewById(R.id.ll_lbc)).getChildAt(2)).isChecked());
        // Reopening the draft restores the road, the ticked tag at index 2 and the padded stake.
        assertEquals("003", ((EditText) resumed.findViewById(R.id.et_start_m)).getText().toString());

        pickStart("36.6802", "117.2011");
        pickEnd("36.6857", "117.2205");
        resumed.findViewById(R.id.tv_sub).performClick();
        waitUntil(resumed::isFinishing);
        // Submitting a resumed draft deletes it locally, and the tab shrinks back to the one
        // reopened record.
        assertTrue(new DayAndSpeDetailDaoHelper().queryAllDayAndSpeList(1).isEmpty());
        dayList(tab, 1);
        assertEquals("重新排查", text(row(list, 1), R.id.tv_todo));
    }

    @Test
    public void aReopenedRecordIsReInspected() throws Exception {
        RecyclerView list = dayList(dayTab(main), 1);
        row(list, 1).performClick();
        DayDetailWriteActivity write = opened(main, DayDetailWriteActivity.class);
        EditText speed = write.findViewById(R.id.et_km);
        // The reopened record's values are filled in asynchronously from the server, so the test
        // waits for the stored speed limit of 100 before reading any field.
        waitUntil(() -> speed.getText().toString().equals("100"));
        assertEquals("京台高速G3", ((EditText) write.findViewById(R.id.et_road)).getText().toString());
        assertTrue(((CheckBox) ((ViewGroup) write.findViewById(R.id.ll_lbc)).getChildAt(3)).isChecked());
        assertEquals("200", ((EditText) write.findViewById(R.id.et_start_m)).getText().toString());
        // The record comes back with one attached label.
        assertEquals(1, ((ViewGroup) write.findViewById(R.id.ll_label)).getChildCount());

        speed.setText("60");
        type(write, R.id.et_end_m, "50");
        write.findViewById(R.id.tv_sub).performClick();
        waitUntil(write::isFinishing);
        JsonObject info = server("GET", "/highway/securityRiskArea/1/1", null).getAsJsonObject("data").getAsJsonObject("info");
        assertEquals("60", info.get("speedLimit").getAsString());
        assertEquals("50", info.get("endStakeMarkAdd").getAsString());
        // Coordinates, materials and properties that were not touched are sent unchanged, while
        // the edited speed limit and end metres replace the old values.
        assertEquals("117.0512", info.get("startCoordinateX").getAsString());
        assertEquals(1, info.getAsJsonArray("material").size());
        assertEquals(1, info.getAsJsonArray("property").size());
        // After re-inspection, the record no longer appears among the reopened assignments.
        assertEquals(0, server("GET", "/highway/securityRiskArea/reopen/assign/1", null).getAsJsonArray("data").size());
    }

    @Test
    public void aRoadOfAnotherLevelClearsTheForm() throws Exception {
        // Built without an intent, so the screen starts empty and needs no day list.
        DayDetailWriteActivity write = Robolectric.buildActivity(DayDetailWriteActivity.class).setup().get();
        pickRoad(write, 0);
        tick(write, 0);
        stakes(write, "401", "0", "402", "0");
        pickLabel(211, "路口视距不良");
        write.findViewById(R.id.tv_add).performClick();
        Intent labels = org.robolectric.Shadows.shadowOf(write).getNextStartedActivity();
        // The label picker is started with id 1, from 2 and the ticked tags "0", joined here as "1
        // 2 0" to compare all three in one assertion.
        assertEquals("1 2 0", labels.getIntExtra("id", 0) + " " + labels.getIntExtra("from", 0) + " " + labels.getStringExtra("tags"));

        // Road 1 belongs to another level than road 0. Picking it clears the ticked tags, the
        // stakes and the chosen labels, and labels can then be picked again.
        pickRoad(write, 1);
        assertEquals("济青线S102", ((EditText) write.findViewById(R.id.et_road)).getText().toString());
        assertFalse(((CheckBox) ((ViewGroup) write.findViewById(R.id.ll_lbc)).getChildAt(0)).isChecked());
        assertEquals("", ((EditText) write.findViewById(R.id.et_start_km)).getText().toString());
        assertEquals(0, ((ViewGroup) write.findViewById(R.id.ll_label)).getChildCount());
        pickLabel(212, "缺少减速设施");
        assertEquals(1, ((ViewGroup) write.findViewById(R.id.ll_label)).getChildCount());
    }

    @Test
    public void submittingRefusesAnIncompleteOrOutOfRangeRecord() throws Exception {
        DayDetailWriteActivity write = Robolectric.buildActivity(DayDetailWriteActivity.class).setup().get();
        View submit = write.findViewById(R.id.tv_sub);
        // Each submit adds one refusal, and copyOf keeps only the i entries that were filled in.
        String[] refusals = new String[12];
        int i = 0;
        submit.performClick();
        refusals[i++] = ShadowToast.getTextOfLatestToast();
        pickRoad(write, 0);
        submit.performClick();
        refusals[i++] = ShadowToast.getTextOfLatestToast();
        // With a road but no tag ticked, the generic "fill in everything" refusal appears.
        tick(write, 0);
        submit.performClick();
        refusals[i++] = ShadowToast.getTextOfLatestToast();
        pickStart("36.6021", "117.0512");
        submit.performClick();
        refusals[i++] = ShadowToast.getTextOfLatestToast();
        pickEnd("36.6102", "117.0633");
        submit.performClick();
        refusals[i++] = ShadowToast.getTextOfLatestToast();
        type(write, R.id.et_start_km, "399");
        submit.performClick();
        refusals[i++] = ShadowToast.getTextOfLatestToast();
        // K399+900 lies before the road's start at K400+000, so the next refusal is the "greater
        // than the road start" one once all four stakes are present.
        type(write, R.id.et_start_m, "900");
        submit.performClick();
        refusals[i++] = ShadowToast.getTextOfLatestToast();
        type(write, R.id.et_end_km, "521");
        submit.performClick();
        refusals[i++] = ShadowToast.getTextOfLatestToast();
        type(write, R.id.et_end_m, "0");
        submit.performClick();
        refusals[i++] = ShadowToast.getTextOfLatestToast();
        // K410+900 is now within range, but the end K521+000 lies past the road's end at K520+500.
        type(write, R.id.et_start_km, "410");
        submit.performClick();
        refusals[i++] = ShadowToast.getTextOfLatestToast();
        // With end K409+000 before start K410+900, only the start-before-end rule fails.
        type(write, R.id.et_end_km, "409");
        submit.performClick();
        refusals[i++] = ShadowToast.getTextOfLatestToast();
        assertEquals(String.join("|", "请先选择公路", "请把信息填写完整", "请选择起点坐标", "请选择终点坐标", "请输入起点公里桩", "请输入起点百米桩",
                "请输入终点公里桩", "请输入终点百米桩", "必须要大于公路的起点桩号", "必须要小于公路的终点桩号", "起点桩号要小于终点桩号"),
                String.join("|", java.util.Arrays.copyOf(refusals, i)));
        assertFalse(write.isFinishing());
    }

    @Test
    public void aRecordTheServerRefusesStaysOpen() throws Exception {
        DayDetailWriteActivity write = Robolectric.buildActivity(DayDetailWriteActivity.class).setup().get();
        // Road 2 is picked and then deleted on the server before the submit, so the server refuses
        // the record.
        pickRoad(write, 2);
        tick(write, 0);
        pickStart("36.6021", "117.0512");
        pickEnd("36.6102", "117.0633");
        stakes(write, "2", "0", "3", "0");
        TestSupport.putPicture("a.png");
        TestSupport.putPicture("b.png");
        RecyclerView media = write.findViewById(R.id.recycler_view);
        row(media, 0).performClick();
        waitUntil(() -> media.getAdapter().getItemCount() == 3);
        server("DELETE", "/highway/securityRiskHighway/3", "");
        write.findViewById(R.id.tv_sub).performClick();
        waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(write.isFinishing());
        // After the refusal the history still holds its two entries, so nothing was stored.
        assertEquals(2, server("GET", "/highway/history/investigation/1?page=1&pageSize=15", null).getAsJsonArray("data").size());
        write.findViewById(R.id.tv_ts).performClick();
        // Saving the refused record as a draft keeps both pictures as its materials.
        assertEquals(2, new DayAndSpeDetailDaoHelper().queryAllDayAndSpeList(1).get(0).getInfo().getMaterial().size());
    }
}
