/*
 * Tests the hazard label flow started from a point write screen and from the daily and special
 * sources. It covers the three levels of label lists, the detail list with its rule fields and
 * photos, search with stored history, a label's description popup and a custom label. Every test
 * starts from a restarted server, with media placed and zhangsan logged in. The helpers click a
 * view or a row and build the screen it started, wait for a list to hold enough rows, and submit
 * the write screen after picking both coordinates. info then reads investigation 1 back from the
 * server.
 */
package yhpc.com.autobotostech.ui.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.hotelectric.common.utils.SPUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;
import yhpc.com.autobotostech.common.bean.CoordinateBean;
import yhpc.com.autobotostech.common.utils.ActivityManagerUtils;
import yhpc.com.autobotostech.ui.activity.OtherLabelActivity;
import yhpc.com.autobotostech.ui.activity.SearchLabelActivity;
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter;

/** Hazard labels picked from the library, searched, described and made up, from a write screen's 添加. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp", shadows = PointInspectionTest.ShadowThumbnails.class)
public class LabelPickTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.restartServer();
        PointInspectionTest.putMedia();
        TestSupport.logIn("zhangsan", "123456");
    }

    @Test
    public void libraryLabelIsFilledAttachedAndSubmitted() throws Exception {
        // PointInspectionTest.open(1) gives the write screen whose 添加 starts the first label
        // level.
        Activity write = PointInspectionTest.open(1);
        Activity one = next(write, R.id.tv_add, LabelListOneActivity.class);
        Activity two = tapRow(one, 0, LabelListTwoActivity.class);
        Activity detail = tapRow(two, 0, LabelDetailListActivity.class);
        // Two rows are needed because the second label is ticked below.
        RecyclerView rows = rows(detail, 2);
        assertEquals("急弯路段", ((TextView) row(rows, 0).findViewById(R.id.tv)).getText().toString());

        detail.findViewById(R.id.tv_right).performClick();
        // Confirming before any label is ticked is refused with a toast.
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());

        View label = row(rows, 0);
        label.findViewById(R.id.cb_check).performClick();
        label.findViewById(R.id.cb_triangle).performClick();
        // Ticking cb_check and cb_triangle reveals ll_label_detail, where the rule list and photo
        // grid used below live.
        TestSupport.waitUntil(() -> row(rows, 0).findViewById(R.id.ll_label_detail).getVisibility() == View.VISIBLE);
        View second = row(rows, 1);
        second.findViewById(R.id.cb_check).performClick();
        second.findViewById(R.id.cb_triangle).performClick();
        TestSupport.waitUntil(() -> row(rows, 1).findViewById(R.id.ll_label_detail).getVisibility() == View.VISIBLE);
        RecyclerView rules = row(rows, 0).findViewById(R.id.recycler_view);
        ((EditText) row(rules, 0).findViewById(R.id.et_edit_value)).setText("60");
        // The first rule is a number field shown with unit m.
        assertEquals("m", ((TextView) row(rules, 0).findViewById(R.id.tv_edit_unit)).getText().toString());
        // Rule rows take, in order, a typed value, a yes/no choice and an option from a popup. The
        // submitted info array keeps the same order, as the checks after submit show.
        row(rules, 1).findViewById(R.id.rb_no).performClick();
        row(rules, 2).findViewById(R.id.ll_popu_show).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.rl_popu);
        // The third of the three options, at position 2, is 不良, which the rule row then shows.
        TestSupport.waitUntil(() -> options.getChildCount() == 3);
        row(options, 2).performClick();
        assertEquals("不良", ((TextView) row(rules, 2).findViewById(R.id.tv_popu_value)).getText().toString());
        RecyclerView photos = row(rows, 0).findViewById(R.id.recycler_view_photo);
        row(photos, 0).performClick();
        // The grid list reaching two entries matches the two material entries submitted later.
        TestSupport.waitUntil(() -> ((GridImageAdapter) photos.getAdapter()).getList().size() == 2);

        PointInspectionTest.videoFailsThenGoesOn(detail, R.id.tv_right);
        TestSupport.waitUntil(detail::isFinishing);
        // Finishing the detail list also closes the first two levels and leaves the
        // ActivityManagerUtils list empty.
        assertTrue(one.isFinishing() && two.isFinishing());
        assertTrue(ActivityManagerUtils.INSTANCE.getActivityList().isEmpty());
        // Two labels were ticked, so the write screen holds two label views, the first reading
        // 急弯路段.
        assertEquals(2, ((ViewGroup) write.findViewById(R.id.ll_label)).getChildCount());
        assertEquals("急弯路段", PointInspectionTest.labelText(write.findViewById(R.id.ll_label), 0));

        submit(write);
        // info reads the investigation back only after submit has waited for the write screen to
        // finish.
        JsonObject property = info().getAsJsonArray("property").get(0).getAsJsonObject();
        assertEquals("急弯路段", property.get("name").getAsString());
        assertEquals("60", property.getAsJsonArray("info").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("否", property.getAsJsonArray("info").get(1).getAsJsonObject().getAsJsonObject("option").get("name").getAsString());
        assertEquals("不良", property.getAsJsonArray("info").get(2).getAsJsonObject().getAsJsonObject("option").get("name").getAsString());
        assertEquals(2, property.getAsJsonArray("material").size());
    }

    @Test
    public void dailyAndSpecialSourcesListTheirOwnTrees() throws Exception {
        // from 2 comes with an id and tags, and from 3 with an id and a long taskId. The two trees
        // are told apart by the paths their detail lists take.
        Activity daily = Robolectric.buildActivity(LabelListOneActivity.class,
                new Intent().putExtra("from", 2).putExtra("id", 1).putExtra("tags", "0,3")).setup().get();
        rows(daily, 2);
        // In the daily tree, the second top-level row opens the detail list directly, without a
        // second level.
        Activity dailyDetail = tapRow(daily, 1, LabelDetailListActivity.class);
        assertEquals("路口视距不良", ((TextView) row(rows(dailyDetail, 2), 0).findViewById(R.id.tv)).getText().toString());

        Activity special = Robolectric.buildActivity(LabelListOneActivity.class,
                new Intent().putExtra("from", 3).putExtra("id", 2).putExtra("taskId", 1L)).setup().get();
        rows(special, 2);
        Activity specialTwo = tapRow(special, 0, LabelListTwoActivity.class);
        Activity specialDetail = tapRow(specialTwo, 1, LabelDetailListActivity.class);
        assertEquals("施工区未设警示", ((TextView) row(rows(specialDetail, 1), 0).findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void searchKeepsHistoryAndDeletesIt() throws Exception {
        // The stored search key is cleared first, so the history counts below start from zero.
        SPUtil.INSTANCE.remove("search");
        Activity one = Robolectric.buildActivity(LabelListOneActivity.class, new Intent().putExtra("from", 1).putExtra("id", 1)).setup().get();
        Activity search = next(one, R.id.iv_right, SearchLabelActivity.class);
        Activity found = search(search, "弯");
        RecyclerView results = rows(found, 2);
        assertEquals("连续弯道", ((TextView) row(results, 1).findViewById(R.id.tv)).getText().toString());
        // Only the history left by this second search is used; its result screen is not.
        search(search, "护栏");
        RecyclerView history = search.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> history.getChildCount() == 2);

        // Row 0 holds 弯, the earlier search, so after deleting it the stored value is just 护栏.
        row(history, 0).findViewById(R.id.tv_history_del).performClick();
        TestSupport.waitUntil(() -> history.getChildCount() == 1);
        assertEquals("护栏", SPUtil.INSTANCE.getString("search", ""));
        // iv_history clears the rest, leaving both the list and the stored value empty.
        search.findViewById(R.id.iv_history).performClick();
        TestSupport.waitUntil(() -> history.getChildCount() == 0);
        assertEquals("", SPUtil.INSTANCE.getString("search", ""));

        // a special allotment's search: an entry of its history opens the results of the same allotment
        Activity special = Robolectric.buildActivity(LabelListOneActivity.class,
                new Intent().putExtra("from", 3).putExtra("id", 2).putExtra("taskId", 1L)).setup().get();
        Activity specialSearch = next(special, R.id.iv_right, SearchLabelActivity.class);
        search(specialSearch, "施工");
        RecyclerView specialHistory = specialSearch.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> specialHistory.getChildCount() == 1);
        row(specialHistory, 0).performClick();
        // A history row of the special search must carry the allotment's taskId, 1.
        assertEquals(1L, shadowOf(specialSearch).getNextStartedActivity().getLongExtra("taskId", 0));
    }

    @Test
    public void descriptionShowsTheServersTextAndDiagrams() throws Exception {
        // The detail list is built directly with from 1, label number 0101 at level 3 and a title,
        // without going through the levels.
        Activity detail = Robolectric.buildActivity(LabelDetailListActivity.class, new Intent().putExtra("from", 1)
                .putExtra("id", 1).putExtra("number", "0101").putExtra("level", 3).putExtra("title", "平面线形")).setup().get();
        row(rows(detail, 2), 0).findViewById(R.id.tv_help).performClick();
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("急弯路段", ((TextView) popup.findViewById(R.id.tv_label_desc)).getText().toString());
        // The description body goes to the WebView through loadDataWithBaseURL and is checked by a
        // fragment of its text.
        assertTrue(shadowOf((WebView) popup.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("排查时核对圆曲线半径"));
        RecyclerView diagrams = popup.findViewById(R.id.rv_image);
        assertEquals(1, diagrams.getAdapter().getItemCount());
    }

    @Test
    public void customLabelIsNamedAttachedAndSubmittedAsOtherProperty() throws Exception {
        Activity write = PointInspectionTest.open(1);
        Activity one = next(write, R.id.tv_add, LabelListOneActivity.class);
        Activity other = next(one, R.id.tv_other, OtherLabelActivity.class);
        // Saving a custom label without a name is refused with a toast.
        other.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入便签名称", ShadowToast.getTextOfLatestToast());
        ((EditText) other.findViewById(R.id.et_label)).setText("路面油污");
        RecyclerView photos = other.findViewById(R.id.recycler_view);
        row(photos, 0).performClick();
        TestSupport.waitUntil(() -> ((GridImageAdapter) photos.getAdapter()).getList().size() == 2);
        PointInspectionTest.videoFailsThenGoesOn(other, R.id.tv_right);
        TestSupport.waitUntil(other::isFinishing);
        assertEquals("路面油污", PointInspectionTest.labelText(write.findViewById(R.id.ll_label), 0));

        submit(write);
        JsonObject custom = info().getAsJsonArray("otherProperty").get(0).getAsJsonObject();
        assertEquals("路面油污", custom.get("name").getAsString());
        assertEquals(2, custom.getAsJsonArray("material").size());
        // A custom label goes to otherProperty and leaves property empty.
        assertEquals(0, info().getAsJsonArray("property").size());
    }

    static void submit(Activity write) throws Exception {
        // The start bean fills CoordinateBean's first pair of fields and the end bean its second
        // pair.
        PointInspectionTest.pickCoordinate(write, R.id.iv_stat_position, new CoordinateBean("36.60", "117.05", "", ""));
        PointInspectionTest.pickCoordinate(write, R.id.iv_end_position, new CoordinateBean("", "", "36.61", "117.06"));
        write.findViewById(R.id.tv_sub).performClick();
        // The wait keeps info from reading before the save is done.
        TestSupport.waitUntil(write::isFinishing);
    }

    static JsonObject info() throws Exception {
        return JsonParser.parseString(TestSupport.call("GET", "/highway/accidentInvestigation/1", null))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("info");
    }

    static Activity search(Activity search, String text) {
        EditText field = search.findViewById(R.id.et_search);
        field.setText(text);
        // The search action starts the detail list for the query, and the query also enters the
        // history shown by the search screen.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(search).getNextStartedActivity();
        return Robolectric.buildActivity(LabelDetailListActivity.class, intent).setup().get();
    }

    /** Clicks the view and opens the screen it starts. */
    static Activity next(Activity from, int view, Class<? extends Activity> screen) {
        from.findViewById(view).performClick();
        // TestSupport.open builds the screen that from started; tapRow does the same for a list
        // row.
        return TestSupport.open(from, screen);
    }

    static Activity tapRow(Activity list, int position, Class<? extends Activity> screen) throws Exception {
        // rows waits for position + 1 rows so the tapped one exists; position 1, for example,
        // needs two.
        row(rows(list, position + 1), position).performClick();
        return TestSupport.open(list, screen);
    }

    /** The screen's list once it holds at least n rows. */
    static RecyclerView rows(Activity screen, int n) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Both the adapter's data and the laid-out children must reach n, because row reads a view
        // holder, and only laid-out rows have one.
        TestSupport.waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= n && list.getChildCount() >= n);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // There is no wait here: if the row is not laid out, the holder is null and itemView
        // throws. That is why most calls come after rows or a wait.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
