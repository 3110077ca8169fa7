/*
 * Robolectric tests that drive the point (多发点段) tab of MainActivity against the test server. They
 * cover the list and its banner, the write screen's stash and submit paths, the read-only record
 * and the map screens. Helpers find the PointFragment and its list and map a point id to an
 * adapter position that counts the header. They open the write screen from a row tap, wait for its
 * detail to load, and stand in for the map picker and the gallery. A shadow of ThumbnailUtils
 * returns a bitmap or null according to a static flag that putMedia resets and
 * videoFailsThenGoesOn toggles. SpecialInspectionTest also uses that flag. openRow keeps the
 * intent it captures in lastWriteIntent so a later step can hand the write screen's result back to
 * MainActivity.
 */
package yhpc.com.autobotostech.ui.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import yhpc.com.autobotostech.MainActivity;
import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;
import yhpc.com.autobotostech.base.BaseActivity;
import yhpc.com.autobotostech.common.bean.CoordinateBean;
import yhpc.com.autobotostech.common.bean.PointDetailBean;
import yhpc.com.autobotostech.common.bean.PointLisBean;
import yhpc.com.autobotostech.common.daohelper.PointDetailDaoHelper;
import yhpc.com.autobotostech.common.utils.RxBus;
import yhpc.com.autobotostech.ui.activity.MapDetailActivity;
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter;
import yhpc.com.autobotostech.ui.adapter.PointAdapter;
import yhpc.com.autobotostech.ui.fragment.PointFragment;

/** The 多发点段 tab, inspecting a point, viewing its record, and the map screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp", shadows = PointInspectionTest.ShadowThumbnails.class)
public class PointInspectionTest {
    /** The host has no video decoder: a video's thumbnail frame is a plain bitmap, as a device would give, or none for a video it can't decode. */
    @Implements(ThumbnailUtils.class)
    public static class ShadowThumbnails {
        /**
         * Read on every thumbnail request. It is static and shared by both test classes, so any
         * step that sets it false must set it back to true, as videoFailsThenGoesOn does and
         * putMedia does again.
         */
        static boolean decodes = true;

        @Implementation
        protected static Bitmap createVideoThumbnail(String path, int kind) {
            // Returns a fresh 8x8 ARGB bitmap whatever the path and kind. Null plays the part of a
            // video with no decodable frame.
            return decodes ? Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888) : null;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts on a restarted server, so the seeded points 1, 2 and 3 and their labels
        // are not left changed by an earlier test's PUT or submit.
        TestSupport.restartServer();
    }

    @Test
    public void listShowsBannerAndRowsAndRefreshes() throws Exception {
        MainActivity main = TestSupport.openMain("zhangsan", "123456").get();
        RecyclerView list = pointList(main);
        PointAdapter adapter = (PointAdapter) list.getAdapter();
        Banner<?, ?> banner = adapter.getHeaderLayout().findViewById(R.id.banner);
        // The list screen is ready only once the banner has its two items.
        TestSupport.waitUntil(() -> banner.getRealCount() == 2);
        // Points 1 and 2 have no record yet and show 排查. Point 3 already has one and shows 重新排查.
        assertEquals("排查", rowLabel(list, 1));
        assertEquals("排查", rowLabel(list, 2));
        assertEquals("重新排查", rowLabel(list, 3));

        // Changes point 2 on the server only, so the row can change only after the list reloads.
        TestSupport.call("PUT", "/highway/accidentInvestigation/collect/2", "{\"startCoordinateX\":\"117.02\",\"startCoordinateY\":\"36.66\"}");
        SwipeRefreshLayout refresh = pointFragment(main).getView().findViewById(R.id.swipe_refresh_p);
        // Turning the spinner on first means the final isRefreshing false proves the fragment
        // stopped it after the pull.
        refresh.setRefreshing(true);
        TestSupport.pull(refresh);
        TestSupport.waitUntil(() -> "重新排查".equals(rowLabel(list, 2)));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void draftIsKeptMarkedAndReopened() throws Exception {
        putMedia();
        MainActivity main = TestSupport.openMain("zhangsan", "123456").get();
        RecyclerView list = pointList(main);
        Activity write = openRow(main, list, 1);
        assertEquals("G104京福线", ((TextView) write.findViewById(R.id.tv_title)).getText().toString());
        // Adds two items, one image and one video.
        pickMedia(write);
        ((EditText) write.findViewById(R.id.et_km)).setText("60");
        ((EditText) write.findViewById(R.id.et_govern)).setText("增设减速标线");
        // The start bean fills the first two slots and the end bean the last two, matching the
        // start and end icons.
        pickCoordinate(write, R.id.iv_stat_position, new CoordinateBean("36.60", "117.05", "", ""));
        pickCoordinate(write, R.id.iv_end_position, new CoordinateBean("", "", "36.61", "117.06"));
        // a submit the server refuses has uploaded the media; the draft still holds each item once
        ((EditText) write.findViewById(R.id.et_km)).setText("0");
        // Km 0 is the value that gets the submit refused by the server.
        write.findViewById(R.id.tv_sub).performClick();
        TestSupport.waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) write.findViewById(R.id.et_km)).setText("60");

        // tv_ts stashes without any server call, so the screen is finishing as soon as the click
        // returns.
        write.findViewById(R.id.tv_ts).performClick();
        assertTrue(write.isFinishing());
        // The draft is kept locally under the point's id, here 1.
        PointDetailBean draft = new PointDetailDaoHelper().queryPointDetailById(1L);
        assertEquals("60", draft.getInfo().getSpeedLimit());
        assertEquals("增设减速标线", draft.getInfo().getSuggestions());
        assertEquals(2, draft.getInfo().getMaterial().size());
        // "36.61" is the third argument of the end bean picked above.
        assertEquals("36.61", draft.getInfo().getEndCoordinateX());
        // Hands RESULT_OK for the intent captured by openRow back to MainActivity, which makes the
        // row relabel to 暂存.
        shadowOf(main).receiveResult(lastWriteIntent, Activity.RESULT_OK, null);
        TestSupport.waitUntil(() -> "暂存".equals(rowLabel(list, 1)));

        // the route map opens on the real map with both markers
        MapDetailActivity map = Robolectric.buildActivity(MapDetailActivity.class,
                new Intent().putExtra("bean", draft)).setup().get();
        // Built straight from the stored draft, with no tap through the list.
        assertEquals("路线规划", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());

        // the draft wins over the server's record when the point is opened again
        Activity again = openRow(main, list, 1);
        // The stashed km 60 and the two media items come from the local draft, not from the
        // server's record for point 1.
        assertEquals("60", ((EditText) again.findViewById(R.id.et_km)).getText().toString());
        assertEquals(2, ((GridImageAdapter) ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter()).getList().size());
    }

    @Test
    public void submitNeedsCoordinatesIsRefusedByTheServerThenSent() throws Exception {
        putMedia();
        MainActivity main = TestSupport.openMain("zhangsan", "123456").get();
        RecyclerView list = pointList(main);
        // Point 2's screen checks for a single point coordinate, while point 1's checks the start
        // and then the end stake coordinate. Each tap raises only the first missing one.
        Activity fork = open(2);
        fork.findViewById(R.id.tv_sub).performClick();
        assertEquals("请选择点坐标", ShadowToast.getTextOfLatestToast());

        Activity write = openRow(main, list, 1);
        write.findViewById(R.id.tv_sub).performClick();
        assertEquals("请选择起点桩号坐标", ShadowToast.getTextOfLatestToast());
        pickCoordinate(write, R.id.iv_stat_position, new CoordinateBean("36.60", "117.05", "", ""));
        write.findViewById(R.id.tv_sub).performClick();
        assertEquals("请选择终点桩号坐标", ShadowToast.getTextOfLatestToast());
        pickCoordinate(write, R.id.iv_end_position, new CoordinateBean("", "", "36.61", "117.06"));
        pickMedia(write);
        ((EditText) write.findViewById(R.id.et_govern)).setText("增设减速标线");
        ((EditText) write.findViewById(R.id.et_km)).setText("0");
        // Two refused taps, then a third tap that really submits. That submit is still refused by
        // the server because km is 0.
        videoFailsThenGoesOn(write, R.id.tv_sub);
        TestSupport.waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit keeps the screen open with its input, ready for correction.
        assertFalse(write.isFinishing());

        ((EditText) write.findViewById(R.id.et_km)).setText("60");
        write.findViewById(R.id.tv_sub).performClick();
        TestSupport.waitUntil(write::isFinishing);
        // A successful submit removes the local draft for point 1.
        assertNull(new PointDetailDaoHelper().queryPointDetailById(1L));
        TestSupport.waitUntil(() -> "重新排查".equals(rowLabel(list, 1)));
        // The history list must now hold a record with id 1.
        assertTrue(TestSupport.call("GET", "/highway/history/accidentInvestigation?page=1&pageSize=15", null).contains("\"id\":1,"));

        // the record as submitted: coordinates back as the server keeps them, media and suggestion
        JsonObject info = JsonParser.parseString(TestSupport.call("GET", "/highway/accidentInvestigation/1", null))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("info");
        // The start bean was ("36.60", "117.05"), yet the stored startCoordinateX is "117.05".
        // Likewise endCoordinateY is "36.61", the end bean's third argument.
        assertEquals("117.05", info.get("startCoordinateX").getAsString());
        assertEquals("36.61", info.get("endCoordinateY").getAsString());
        assertEquals(2, info.getAsJsonArray("material").size());
        // The read-only record screen loads by id alone.
        Activity view = Robolectric.buildActivity(PointDetailActivity.class, new Intent().putExtra("id", 1)).setup().get();
        TestSupport.waitUntil(() -> "60".equals(((TextView) view.findViewById(R.id.tv_km)).getText().toString()));
        assertEquals("增设减速标线", ((TextView) view.findViewById(R.id.et_govern)).getText().toString());
        assertEquals(2, ((GridImageAdapter) ((RecyclerView) view.findViewById(R.id.recycler_view)).getAdapter()).getList().size());
    }

    @Test
    public void recordShowsWhatWasSubmittedAndTheEvaluation() throws Exception {
        TestSupport.logIn("zhangsan", "123456");
        // Point 3 is seeded with a submitted record and no evaluation yet.
        Activity before = Robolectric.buildActivity(PointDetailActivity.class, new Intent().putExtra("id", 3)).setup().get();
        TestSupport.waitUntil(() -> "60".equals(((TextView) before.findViewById(R.id.tv_km)).getText().toString()));
        assertEquals("增设避险车道和连续下坡警告标志", ((TextView) before.findViewById(R.id.et_govern)).getText().toString());
        assertEquals("长大下坡", labelText(before.findViewById(R.id.ll_label), 0));
        // The evaluation block stays hidden while the record has no evaluation.
        assertEquals(View.GONE, before.findViewById(R.id.ll_evaluate).getVisibility());

        // Adds an evaluation with one type-2 material on the server. A new screen is then built so
        // its load includes it.
        TestSupport.call("PUT", "/highway/history/evaluate/3/3", "{\"evaluationContent\":\"已设避险车道\",\"evaluationMaterial\":[{\"type\":2,\"imageId\":\"seed-photo-2\"}]}");
        Activity after = Robolectric.buildActivity(PointDetailActivity.class, new Intent().putExtra("id", 3)).setup().get();
        TestSupport.waitUntil(() -> after.findViewById(R.id.ll_evaluate).getVisibility() == View.VISIBLE);
        assertEquals("已设避险车道", ((TextView) after.findViewById(R.id.tv_evaluate)).getText().toString());
        assertEquals(1, ((GridImageAdapter) ((RecyclerView) after.findViewById(R.id.recycler_view_e)).getAdapter()).getList().size());
    }

    /**
     * Set by openRow and read when the draft test returns the write screen's result.
     */
    private Intent lastWriteIntent;

    static PointFragment pointFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PointFragment) return (PointFragment) f;
        }
        // Fails the test at once if MainActivity holds no PointFragment.
        throw new AssertionError("no point tab");
    }

    static RecyclerView pointList(MainActivity main) throws Exception {
        RecyclerView list = pointFragment(main).getView().findViewById(R.id.recycler_view);
        // Every caller relies on all three seeded points being bound before it looks up rows.
        TestSupport.waitUntil(() -> ((PointAdapter) list.getAdapter()).getData().size() == 3);
        return list;
    }

    /** The 排查 / 重新排查 / 暂存 text of the point's row, bound as the list binds it. */
    static String rowLabel(RecyclerView list, int id) {
        PointAdapter adapter = (PointAdapter) list.getAdapter();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position(adapter, id));
        // Null when the row has no bound view holder. The tall screen set in @Config keeps the
        // header and all three rows bound.
        if (holder == null) return null;
        return ((TextView) holder.itemView.findViewById(R.id.tv_continue)).getText().toString();
    }

    static int position(PointAdapter adapter, int id) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            // The banner header occupies the first adapter positions. For example, id 1 at data
            // index 0 with one header returns position 1.
            if (adapter.getData().get(i).getId() == id) return i + adapter.getHeaderLayoutCount();
        }
        throw new AssertionError("no row " + id);
    }

    /** Taps the point's row and opens the write screen it starts, once its detail has loaded. */
    Activity openRow(MainActivity main, RecyclerView list, int id) throws Exception {
        list.findViewHolderForAdapterPosition(position((PointAdapter) list.getAdapter(), id)).itemView.performClick();
        // The row tap starts the write screen for a result. Robolectric only records it, so the
        // intent is taken from the shadow and then built by hand.
        lastWriteIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PointDetailWriteActivity.class.getName(), lastWriteIntent.getComponent().getClassName());
        return loaded(Robolectric.buildActivity(PointDetailWriteActivity.class, lastWriteIntent).setup().get());
    }

    static Activity open(int id) throws Exception {
        return loaded(Robolectric.buildActivity(PointDetailWriteActivity.class, new Intent().putExtra("id", id)).setup().get());
    }

    static Activity loaded(Activity write) throws Exception {
        // Polls the private mPointDetail field through reflection; the screen counts as loaded
        // once it is non-null.
        TestSupport.waitUntil(() -> ReflectionHelpers.getField(write, "mPointDetail") != null);
        return write;
    }

    /** Opens the map picker from the icon and returns what it posts and its result (the map itself can't pick here). */
    static void pickCoordinate(Activity write, int icon, CoordinateBean picked) {
        write.findViewById(icon).performClick();
        Intent intent = shadowOf(write).getNextStartedActivityForResult().intent;
        PositionMapActivity map = Robolectric.buildActivity(PositionMapActivity.class, intent).setup().get();
        assertEquals("定位", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
        // Posts the bean on RxBus as the picker would, before the result arrives.
        RxBus.INSTANCE.getInstants().post(picked);
        // The result code echoes the intent's "type" extra, or 0 when it is absent.
        shadowOf(write).receiveResult(intent, intent.getIntExtra("type", 0), null);
    }

    /** Taps the media grid's add cell: the gallery stand-in returns the image and the video put in the public folders. */
    static void pickMedia(Activity write) throws Exception {
        RecyclerView grid = write.findViewById(R.id.recycler_view);
        GridImageAdapter adapter = (GridImageAdapter) grid.getAdapter();
        int before = adapter.getList().size();
        // The add cell sits just after the last item, so with an empty grid it is position 0.
        grid.findViewHolderForAdapterPosition(before).itemView.performClick();
        // Returns once both picked items, the image and the video, are in the adapter.
        TestSupport.waitUntil(() -> adapter.getList().size() == before + 2);
    }

    public static void putMedia() throws Exception {
        // Puts the flag back in case an earlier step left thumbnails failing.
        ShadowThumbnails.decodes = true;
        TestSupport.putPicture("site.png");
        movie().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(movie())) {
            // These bytes are not a real video. The thumbnail comes from the shadow alone.
            out.write("stand-in video".getBytes(StandardCharsets.UTF_8));
        }
    }

    static File movie() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "site.mp4");
    }

    /** Taps the button of a screen whose picked video fails (gone before it is compressed, then no frame): the loading closes with the toast and the screen stays; the next tap goes on. */
    public static void videoFailsThenGoesOn(Activity screen, int button) throws Exception {
        // With the file gone, compression fails and the screen toasts 视频压缩失败.
        movie().delete();
        refused(screen, button, "视频压缩失败");
        putMedia();
        // The file exists again, but no frame can be taken, so the next tap gets 视频缩略图获取失败.
        ShadowThumbnails.decodes = false;
        refused(screen, button, "视频缩略图获取失败");
        ShadowThumbnails.decodes = true;
        // Nothing is awaited after this tap. Callers wait for its outcome themselves.
        screen.findViewById(button).performClick();
    }

    private static void refused(Activity screen, int button, String toast) throws Exception {
        screen.findViewById(button).performClick();
        TestSupport.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the loading dialog must be closed and the screen still open.
        assertFalse(((BaseActivity) screen).getLoadDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    static String labelText(View row, int i) {
        return ((TextView) ((android.view.ViewGroup) row).getChildAt(i).findViewById(R.id.tv_label_name)).getText().toString();
    }
}
