/*
 * Tests editing the profile reached by tapping the avatar on Mine. One test sets a picture,
 * nickname, gender and birthday, then checks the saved user, the uploaded image and the reopened
 * form. The other checks that the nickname is required and what is stored when the avatar and
 * birthday are left untouched. Picture helpers are borrowed from CertificationActivityTest, and
 * the saved user is read through LoginActivityTest.user().
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.model.UserInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;

/** Editing the profile from Mine's avatar: picture, nickname, gender and birthday. */
public class UserInfoActivityTest extends AppTest {

    @Before
    public void accepted() {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
    }

    private static AppRunner profile(String mobile) throws Exception {
        return AppRunner.launch().click("rb_main_4").login(mobile).click("rb_main_4").click("civ_head");
    }

    private static String text(AppRunner app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void savesANewAvatarNicknameGenderAndBirthdayAndMineShowsThem() throws Exception {
        AppRunner app = profile("13600000061");
        assertTrue(app.current() instanceof UserInfoActivity);
        // The default nickname is the phone number with its middle four digits masked.
        assertEquals("136****0061", text(app, "et_nickname"));
        assertEquals("", text(app, "tv_birthday"));
        // Picks a picture filled with colour 0x3366cc, named me.png, into civ_head through
        // CertificationActivityTest's picker helper.
        CertificationActivityTest.pickInto(app, "civ_head", "me.png", CertificationActivityTest.picture(0x3366cc));
        // The picker takes year, month and day. The field shows them zero-padded, so 5 and 12
        // become 1990-05-12.
        app.type("et_nickname", "老陈").click("rb_woman").click("tv_birthday").pick("1990", "5", "12");
        assertEquals("1990-05-12", text(app, "tv_birthday"));
        app.click("tv_save");
        assertEquals("修改个人资料成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("老陈", text(app, "tv_nickname"));

        UserInfoModel saved = LoginActivityTest.user();
        // Choosing rb_woman stores sex 2. The other test shows rb_man stores 1.
        assertEquals("2", saved.getSex());
        assertEquals("1990-05-12", saved.getBirthday());
        // The avatar is stored under headimg/, and the downloaded file decodes with ImageIO to a
        // 64-pixel-wide image.
        assertTrue(saved.getHeadImg().startsWith("headimg/"));
        byte[] head = CertificationActivityTest.download(saved.getHeadImgStr());
        assertEquals(64, ImageIO.read(new ByteArrayInputStream(head)).getWidth());

        // Reopening the profile fills the form from the saved values.
        app.click("civ_head");
        assertEquals("老陈", text(app, "et_nickname"));
        assertEquals("1990-05-12", text(app, "tv_birthday"));
        assertTrue(((android.widget.RadioButton) app.find("rb_woman")).isChecked());
    }

    @Test
    public void theNicknameIsNeededAndAnUnchangedAvatarAndBirthdayAreKept() throws Exception {
        AppRunner app = profile("13600000062");
        // An empty nickname is refused with a toast, and the screen stays open.
        app.type("et_nickname", "").click("tv_save");
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof UserInfoActivity);
        app.type("et_nickname", "小李").click("rb_man").click("tv_save");
        assertTrue(app.current() instanceof MainActivity);
        UserInfoModel saved = LoginActivityTest.user();
        assertEquals("小李", saved.getNickName());
        assertEquals("1", saved.getSex());
        // An untouched birthday is saved as 0000-00-00 and an untouched avatar as an empty string.
        assertEquals("0000-00-00", saved.getBirthday());
        assertEquals("", saved.getHeadImg());
    }
}
