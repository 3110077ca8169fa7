/*
 * Tests the feedback screen reached from the My tab. openHelp clicks the help row and builds the
 * screen from the intent the main activity started. The first test puts two files in the public
 * Pictures folder, picks them through the grid, submits the form, and then reads the stored
 * suggestion and each uploaded file back from the server. The second test checks that a blank
 * description is refused and that nothing is stored.
 */
package yhpc.com.autobotostech.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.hotelectric.common.utils.SPUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import yhpc.com.autobotostech.MainActivity;
import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;
import yhpc.com.autobotostech.ui.fragment.MyFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.restartServer();
    }

    private static Activity openHelp() throws Exception {
        MainActivity main = MyFragmentTest.openMyTab("zhangsan", "123456");
        MyFragmentTest.myTab(main).findViewById(R.id.ll_help).performClick();
        return Robolectric.buildActivity(HelpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void feedbackUploadsThePickedImagesAndStoresTheSuggestion() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The files hold a few distinct bytes rather than real images, because the check only
        // compares the uploaded bytes exactly.
        byte[][] images = {{1, 2, 3}, {4, 5, 6, 7}};
        Files.write(new File(pictures, "a.jpg").toPath(), images[0]);
        Files.write(new File(pictures, "b.jpg").toPath(), images[1]);

        Activity help = openHelp();
        RecyclerView grid = help.findViewById(R.id.recycler_view);
        // Position 0 is the cell that starts picking; the grid is expected to grow to 3 cells, the
        // two picked pictures plus that cell.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        ((EditText) help.findViewById(R.id.et_desc)).setText("地图加载慢");
        ((EditText) help.findViewById(R.id.et_phone)).setText("13800000001");
        help.findViewById(R.id.tv_sure).performClick();
        TestSupport.waitUntil(help::isFinishing);

        // The suggestions stored on the server are read back with the logged-in user's token; this
        // seed starts with none.
        JsonArray stored = JsonParser.parseString(TestSupport.call("GET", "/highway/suggestion", null)).getAsJsonObject().getAsJsonArray("data");
        assertEquals(1, stored.size());
        JsonObject s = stored.get(0).getAsJsonObject();
        assertEquals("地图加载慢", s.get("suggestions").getAsString());
        assertEquals("13800000001", s.get("phone").getAsString());
        JsonArray ids = s.getAsJsonArray("material");
        // material holds one uploaded file id per picture, in pick order, and the loop relies on
        // that order to pair ids with a.jpg and b.jpg.
        assertEquals(2, ids.size());
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(images[i], TestSupport.bytes("GET", "/files/" + ids.get(i).getAsString() + ".jpg", null, SPUtil.INSTANCE.getString("token", "")));
        }
    }

    @Test
    public void anEmptyDescriptionIsRefused() throws Exception {
        Activity help = openHelp();
        ((EditText) help.findViewById(R.id.et_desc)).setText("   ");
        help.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入您的问题和意见", ShadowToast.getTextOfLatestToast());
        assertFalse(help.isFinishing());
        // The server must still hold no suggestions, which shows the refusal happened before any
        // upload.
        assertEquals("[]", JsonParser.parseString(TestSupport.call("GET", "/highway/suggestion", null))
                .getAsJsonObject().get("data").toString());
    }
}
