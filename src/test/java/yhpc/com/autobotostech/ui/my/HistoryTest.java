/*
 * Covers the history screens reached from the 我的 tab: the overview with its point, daily and
 * special sections, publishing an evaluation, the point history list and the paging of the daily
 * history. openHistory logs in through the main screen and builds the overview from the intent
 * that the 历史记录 entry started. Other tests log in and build a list screen directly. Every test
 * starts from a restarted server, so the rows depend only on what the server holds then and what
 * the test adds itself.
 */
package yhpc.com.autobotostech.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static yhpc.com.autobotostech.TestSupport.open;
import static yhpc.com.autobotostech.TestSupport.row;
import static yhpc.com.autobotostech.TestSupport.rows;
import static yhpc.com.autobotostech.TestSupport.started;
import static yhpc.com.autobotostech.TestSupport.text;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import yhpc.com.autobotostech.MainActivity;
import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;
import yhpc.com.autobotostech.ui.activity.DayAndSpeDetailActivity;
import yhpc.com.autobotostech.ui.activity.EvaluateActivity;
import yhpc.com.autobotostech.ui.point.PointDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.restartServer();
    }

    /** My → 历史记录 shows the three sections with their status; rows and 全部 open their screens. */
    @Test
    public void overviewShowsEachKindAndOpensIt() throws Exception {
        HistoryListActivity history = openHistory().get();
        RecyclerView points = history.findViewById(R.id.recycler_view_point);
        RecyclerView daily = history.findViewById(R.id.recycler_view_day);
        RecyclerView special = history.findViewById(R.id.recycler_view_spe);
        // Only the daily list's row count is awaited before the three sections are read.
        TestSupport.waitUntil(() -> rows(daily) == 2);
        assertEquals("S103济微线  K25+600  长下坡", text(row(points, 0), R.id.tv_content));
        assertEquals("待评价", text(row(points, 0), R.id.tv_type));
        assertEquals("京台高速G3  K401+200  K402+000", text(row(daily, 0), R.id.tv_content));
        assertEquals("等待治理", text(row(daily, 0), R.id.tv_type));
        assertEquals("待评价", text(row(daily, 1), R.id.tv_type));
        assertEquals("济青线S102  K30+000  K31+500", text(row(special, 0), R.id.tv_content));

        row(points, 0).performClick();
        // Point rows pass an int id. Daily and special rows pass a long id together with a type,
        // which is 2 for the special section.
        assertEquals(3, started(history, PointDetailActivity.class).getIntExtra("id", 0));
        row(special, 0).performClick();
        Intent view = started(history, DayAndSpeDetailActivity.class);
        assertEquals(3L, view.getLongExtra("id", 0));
        assertEquals(2, view.getIntExtra("type", 0));
        history.findViewById(R.id.tv_point_all).performClick();
        started(history, HistoryPointListActivity.class);
        history.findViewById(R.id.tv_spe_all).performClick();
        Intent all = started(history, HistoryDayAndSpeListActivity.class);
        // The special section's 全部 passes type 2. The list screen built from that intent takes the
        // title 专项排查历史记录 and shows the single special record.
        assertEquals(2, all.getIntExtra("type", 0));
        HistoryDayAndSpeListActivity list = Robolectric.buildActivity(HistoryDayAndSpeListActivity.class, all).setup().get();
        assertEquals("专项排查历史记录", text(list.getWindow().getDecorView(), R.id.tv_title));
        TestSupport.waitUntil(() -> rows(list.findViewById(R.id.recycler_view)) == 1);
    }

    /** 待评价 → text and up to 5 photos → 发表: the record is 已评价 and its view shows the evaluation. */
    @Test
    public void evaluationIsPublishedAndShown() throws Exception {
        ActivityController<HistoryListActivity> controller = openHistory();
        HistoryListActivity history = controller.get();
        RecyclerView daily = history.findViewById(R.id.recycler_view_day);
        TestSupport.waitUntil(() -> rows(daily) == 2);
        // The click goes to the status label of the second daily row, the 待评价 one, and that opens
        // the evaluation screen rather than the record's detail.
        row(daily, 1).findViewById(R.id.tv_type).performClick();
        EvaluateActivity evaluate = open(history, EvaluateActivity.class);
        // The overview is paused and stopped while the evaluation is in front, so that restarting
        // it later brings it back to the foreground, where the new status is expected.
        controller.pause().stop();
        assertEquals("济青线S102  K12+300  K12+800", text(evaluate.getWindow().getDecorView(), R.id.tv_headline));

        EditText input = evaluate.findViewById(R.id.et_input);
        evaluate.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        // new char[201] holds 201 null characters, and replace turns each into 好, one over the
        // limit. The screen warns as the text is set, without a submit.
        input.setText(new String(new char[201]).replace('\0', '好'));
        assertEquals("最多不能超过200个字", ShadowToast.getTextOfLatestToast());
        input.setText("已加装护栏，效果良好");
        // The counter counts characters: the text 已加装护栏，效果良好 has ten, so it shows 10/200.
        assertEquals("10/200", text(evaluate.getWindow().getDecorView(), R.id.tv_num));
        // Six pictures are offered while the grid is expected to settle at five rows, so the extra
        // one tests the photo limit.
        putPictures(6);
        RecyclerView photos = evaluate.findViewById(R.id.recycler_view);
        // Clicking the first grid cell starts the pick; the wait covers the grid filling
        // afterwards.
        row(photos, 0).performClick();
        TestSupport.waitUntil(() -> rows(photos) == 5);
        evaluate.findViewById(R.id.tv_right).performClick();
        TestSupport.waitUntil(evaluate::isFinishing);

        controller.restart().start().resume();
        // The evaluated record is now expected at position 0, where 京台高速G3 stood before the
        // evaluation.
        TestSupport.waitUntil(() -> "已评价".equals(text(row(daily, 0), R.id.tv_type)));
        assertEquals("济青线S102  K12+300  K12+800", text(row(daily, 0), R.id.tv_content));
        row(daily, 0).performClick();
        DayAndSpeDetailActivity view = open(history, DayAndSpeDetailActivity.class);
        // The evaluation block becoming visible shows the record's evaluation has loaded; its text
        // and five photos are checked next.
        TestSupport.waitUntil(() -> view.findViewById(R.id.ll_evaluate_ds).getVisibility() == View.VISIBLE);
        assertEquals("已加装护栏，效果良好", text(view.getWindow().getDecorView(), R.id.tv_evaluate_ds));
        assertEquals(5, rows(view.findViewById(R.id.recycler_view_ds)));
    }

    /** A point history of fewer than 15 ends at the first page; an evaluation from it marks the row. */
    @Test
    public void pointHistoryEndsAndMarksTheEvaluatedRow() throws Exception {
        // The point list screen is built with no intent, so the main screen and the overview are
        // skipped.
        TestSupport.logIn("zhangsan", "123456");
        HistoryPointListActivity list = Robolectric.buildActivity(HistoryPointListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> rows(rows) == 1);
        // A single record is fewer than the page size of 15, so the first page already leaves the
        // load-more module at End.
        assertEquals(LoadMoreStatus.End, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getLoadMoreModule().getLoadMoreStatus());

        row(rows, 0).findViewById(R.id.tv_type).performClick();
        // From this list the evaluation is started for a result, and the intent carries type 3.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(3, request.intent.getIntExtra("type", 0));
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, request.intent).setup().get();
        ((EditText) evaluate.findViewById(R.id.et_input)).setText("避险车道已建成");
        evaluate.findViewById(R.id.tv_right).performClick();
        TestSupport.waitUntil(evaluate::isFinishing);
        // The result is delivered by hand, as Android would do on finish. Row 0 is checked right
        // after with no wait, so the relabelling follows from that result.
        shadowOf(list).receiveResult(request.intent, shadowOf(evaluate).getResultCode(), shadowOf(evaluate).getResultIntent());
        assertEquals("已评价", text(row(rows, 0), R.id.tv_type));
    }

    /** The daily history loads 15 a page, loads more at the end, and a pull reloads the first page. */
    @Test
    public void dailyHistoryPagesByFifteen() throws Exception {
        TestSupport.logIn("zhangsan", "123456");
        // Fifteen new areas with stake marks 410 to 424 join the two daily records already held,
        // giving 17, more than one page of 15.
        for (int i = 0; i < 15; i++) {
            String body = "{\"ecurityRiskHighwayId\":1,\"startStakeMark\":\"" + (410 + i) + "\",\"startStakeMarkAdd\":\"0\",\"endStakeMark\":\"" + (411 + i) + "\",\"endStakeMarkAdd\":\"0\"}";
            TestSupport.call("POST", "/highway/securityRiskArea/1", body);
        }
        Intent intent = new Intent().putExtra("type", 1);
        HistoryDayAndSpeListActivity list = Robolectric.buildActivity(HistoryDayAndSpeListActivity.class,
                intent.setClassName("yhpc.com.autobotostech", HistoryDayAndSpeListActivity.class.getName())).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // data counts adapter items, so the first load must hold exactly the page size.
        TestSupport.waitUntil(() -> data(rows) == 15);
        rows.scrollToPosition(15);
        // 17 is the first page of 15 plus the two older records from the second page. Row 15, the
        // first row of page two, is the older 京台高速G3 record.
        TestSupport.waitUntil(() -> rows(rows) == 17);
        assertEquals("京台高速G3  K401+200  K402+000", text(row(rows, 15), R.id.tv_content));
        assertEquals(LoadMoreStatus.End, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getLoadMoreModule().getLoadMoreStatus());

        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_refresh_h);
        // The pull must replace the list with exactly the first page of 15 rather than append to
        // it, and it must stop the spinner. Scrolling then loads the second page again.
        TestSupport.pull(swipe);
        TestSupport.waitUntil(() -> data(rows) == 15);
        assertFalse(swipe.isRefreshing());
        rows.scrollToPosition(15);
        TestSupport.waitUntil(() -> rows(rows) == 17);
    }

    /**
     * The overview is returned as its controller, so the evaluation test can pause, stop and
     * restart it.
     */
    private static ActivityController<HistoryListActivity> openHistory() throws Exception {
        MainActivity main = TestSupport.openMain("zhangsan", "123456").get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.common_tab)).getChildAt(0);
        tabs.getChildAt(3).performClick();
        // The wait is for the 我的 tab to be attached, so that its 历史记录 entry can be found on the
        // main screen.
        TestSupport.waitUntil(() -> main.findViewById(R.id.ll_history) != null);
        main.findViewById(R.id.ll_history).performClick();
        return Robolectric.buildActivity(HistoryListActivity.class, started(main, HistoryListActivity.class)).setup();
    }

    /** The gallery stand-in returns the files of the public Pictures folder. */
    private static void putPictures(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            TestSupport.putPicture("p" + i + ".png");
        }
    }

    private static int data(RecyclerView list) {
        // Counts the adapter's data list, which the paging checks compare against the page size of
        // 15.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }
}
