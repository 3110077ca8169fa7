/*
 * Checks that each learning-material row and the user guide open the PDF screen with the expected
 * file name and title. openPdf builds LearnActivity from the given intent and returns its title
 * and the text of its pdf_view, which is read as a TextView holding the page-count text.
 */
package yhpc.com.autobotostech.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yhpc.com.autobotostech.MainActivity;
import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;
import yhpc.com.autobotostech.ui.fragment.MyFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class LearnListActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.restartServer();
    }

    private static String[] openPdf(Intent intent) {
        Activity learn = Robolectric.buildActivity(LearnActivity.class, intent).setup().get();
        return new String[]{((TextView) learn.findViewById(R.id.tv_title)).getText().toString(),
                ((TextView) learn.findViewById(R.id.pdf_view)).getText().toString()};
    }

    @Test
    public void learningMaterialsAndTheGuideOpenTheirPdfs() throws Exception {
        MainActivity main = MyFragmentTest.openMyTab("zhangsan", "123456");
        MyFragmentTest.myTab(main).findViewById(R.id.ll_learn).performClick();
        Activity list = Robolectric.buildActivity(LearnListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The four rows are expected to pass the names l_1 to l_4 in order.
        int[] rows = {R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4};
        for (int i = 0; i < rows.length; i++) {
            list.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals("l_" + (i + 1), intent.getStringExtra("name"));
            String[] shown = openPdf(intent);
            // The screen's title must equal the label text of the row that was clicked, which is
            // the row's first child.
            assertEquals(((TextView) ((ViewGroup) list.findViewById(rows[i])).getChildAt(0)).getText().toString(), shown[0]);
            assertEquals("共1页", shown[1]);
        }

        // The guide row on the My tab opens the same PDF screen, with the file name user_note.pdf.
        MyFragmentTest.myTab(main).findViewById(R.id.ll_use).performClick();
        Intent use = shadowOf(main).getNextStartedActivity();
        assertEquals("user_note.pdf", use.getStringExtra("name"));
        String[] shown = openPdf(use);
        assertEquals("使用说明", shown[0]);
        assertEquals("共1页", shown[1]);

        // UseActivity is built without any intent extras and must still show the guide title.
        Activity guide = Robolectric.buildActivity(UseActivity.class).setup().get();
        assertEquals("使用说明", ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
    }
}
