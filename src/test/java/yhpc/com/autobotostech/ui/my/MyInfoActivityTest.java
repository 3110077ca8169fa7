/*
 * Checks the profile editing screen opened from the header of the 我的 tab. One test writes a red
 * 40×40 PNG into the public Pictures folder, opens the profile and checks the preset fields. It
 * then picks the picture through the avatar dialog, edits three fields and saves, and expects a
 * red avatar on the tab and the edits and avatar again when the profile is reopened. The other
 * test saves a profile for a user without an avatar, then reads it back from the server.
 */
package yhpc.com.autobotostech.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import yhpc.com.autobotostech.MainActivity;
import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.TestSupport;
import yhpc.com.autobotostech.ui.fragment.MyFragmentTest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyInfoActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.restartServer();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Activity openProfile(MainActivity main) throws InterruptedException {
        MyFragmentTest.myTab(main).findViewById(R.id.rl_my).performClick();
        // The intent started by the header click is taken from the main screen and used to build
        // the profile screen.
        Activity info = Robolectric.buildActivity(MyInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A non-empty name shows that the form has been filled, so callers can read the fields at
        // once.
        TestSupport.waitUntil(() -> text(info, R.id.tv_name).length() > 0);
        return info;
    }

    @Test
    public void profileEditsAndANewAvatarAreSavedAndShown() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Solid red makes avatarColor return 0xffff0000 once full alpha is added, which is the
        // value the waits below compare against.
        BufferedImage red = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Graphics g = red.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 40, 40);
        ImageIO.write(red, "png", new File(pictures, "avatar.png"));

        MainActivity main = MyFragmentTest.openMyTab("zhangsan", "123456");
        Activity info = openProfile(main);
        assertEquals("张三", text(info, R.id.tv_name));
        assertEquals("男", text(info, R.id.tv_sex));
        assertEquals("山东省济南市历下区", text(info, R.id.tv_area));
        assertEquals("济南市公路事业发展中心", text(info, R.id.tv_unit));
        assertEquals("养护科", text(info, R.id.et_section));
        assertEquals("科员", text(info, R.id.et_duty));
        assertEquals("13800000001", text(info, R.id.et_phone));

        info.findViewById(R.id.iv_head).performClick();
        // The dialogPhoto entry of the avatar dialog is how avatar.png reaches the screen, as the
        // colour wait below confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPhoto).performClick();
        ((EditText) info.findViewById(R.id.et_section)).setText("安全科");
        ((EditText) info.findViewById(R.id.et_duty)).setText("科长");
        ((EditText) info.findViewById(R.id.et_phone)).setText("13800000009");
        // The new avatar is awaited before saving, so the save does not run ahead of the picture
        // loading.
        TestSupport.waitUntil(() -> MyFragmentTest.avatarColor(info.findViewById(R.id.iv_head)) == 0xffff0000);
        info.findViewById(R.id.tv_right).performClick();
        TestSupport.waitUntil(info::isFinishing);

        ImageView head = MyFragmentTest.myTab(main).findViewById(R.id.iv_my_head);
        // The tab's header turning red shows that the save reached the tab while the main screen
        // stayed open.
        TestSupport.waitUntil(() -> MyFragmentTest.avatarColor(head) == 0xffff0000);
        // A freshly built profile screen reads its data again, so these checks cover what was
        // saved, not what was typed into the first screen.
        Activity again = openProfile(main);
        assertEquals("安全科", text(again, R.id.et_section));
        assertEquals("科长", text(again, R.id.et_duty));
        assertEquals("13800000009", text(again, R.id.et_phone));
        TestSupport.waitUntil(() -> MyFragmentTest.avatarColor(again.findViewById(R.id.iv_head)) == 0xffff0000);
    }

    @Test
    public void aUserWithoutAnAvatarSavesTheProfile() throws Exception {
        Activity info = openProfile(MyFragmentTest.openMyTab("wangwu", "123456"));
        ((EditText) info.findViewById(R.id.et_section)).setText("安全科");
        info.findViewById(R.id.tv_right).performClick();
        TestSupport.waitUntil(info::isFinishing);
        // The saved profile is read from the server with the test's own call rather than from the
        // screen.
        JsonObject saved = JsonParser.parseString(TestSupport.call("GET", "/highway/user/index/assign", null))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("info");
        assertEquals("安全科", saved.get("departmentName").getAsString());
        // wangwu has no avatar, and saving must not add a headPortrait field.
        assertFalse(saved.has("headPortrait"));
    }
}
