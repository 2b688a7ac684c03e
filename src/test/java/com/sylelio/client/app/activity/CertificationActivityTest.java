/*
 * Robolectric tests that walk a user from login to the enterprise certification form, fill it in,
 * submit it, and check what the app stores and shows afterwards. `certificationForm` logs a fresh
 * mobile in and opens the form. `picture` makes a PNG for each slot, and `pickInto` places it in
 * the gallery and selects it. After submission, the user info that the app saved in
 * `MyPreferenceManager` is read back with Gson. Its licence URLs are fetched with `download` and
 * compared byte for byte with what was picked. The second test walks the form's validation order,
 * then makes one upload fail by taking the test server offline.
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.Gson;
import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.Gallery;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.model.UserInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import javax.imageio.ImageIO;

/** Enterprise certification, from the home card of a user who is not certified. */
public class CertificationActivityTest extends AppTest {

    /**
     * Runs before each test so that launching the app skips the first-use screens and the privacy
     * prompt.
     */
    @Before
    public void accepted() {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
    }

    /** A small photo (the gallery lists none under 1 KB): pixels of a colour with noise. */
    static byte[] picture(int rgb) throws Exception {
        // Seeding with the colour makes the image reproducible, so two calls with the same colour
        // return identical bytes.
        Random random = new Random(rgb);
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                // `nextInt(0x40)` is 0 to 63, so the XOR only flips the low six bits of the blue
                // channel. For example, 0x33aa33 stays greenish. The noise stops PNG compression
                // from shrinking the image to a few bytes.
                image.setRGB(x, y, rgb ^ random.nextInt(0x40));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Taps the picture slot and picks a new picture in the gallery. */
    static AppRunner pickInto(AppRunner app, String slot, String name, byte[] bytes) throws Exception {
        // The picture must be in the gallery before the slot is tapped, since the pick takes entry
        // 0 of what the gallery lists.
        Gallery.add(name, bytes);
        return Gallery.pick(app.click(slot), 0);
    }

    static byte[] download(String url) throws Exception {
        // Reads the whole resource. The tests compare the result with the uploaded bytes, so the
        // server must return them unchanged.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static AppRunner certificationForm(String mobile) throws Exception {
        // The app is logged in from the `rb_main_4` tab, then returns to `rb_main_1`, whose
        // `rel_bussiness_enter` entry opens the form for an uncertified user.
        return AppRunner.launch().click("rb_main_4").login(mobile).click("rb_main_1").click("rel_bussiness_enter");
    }

    @Test
    public void submitsTheCompanyAndItsFourPicturesForReview() throws Exception {
        // Each test uses its own mobile, so certification state on the server does not carry over
        // between tests.
        AppRunner app = certificationForm("13900000011");
        assertTrue(app.current() instanceof CertificationActivity);
        byte[] food = picture(0x33aa33);
        byte[] licence = picture(0x3333aa);
        // `iv_certificate1` takes the food licence and `iv_certificate2` the business licence. The
        // two ID-card slots are filled too, in this test only.
        pickInto(app, "iv_certificate1", "food.png", food);
        pickInto(app, "iv_certificate2", "licence.png", licence);
        pickInto(app, "iv_sfz1", "side.png", picture(0xaa3333));
        pickInto(app, "iv_sfz2", "face.png", picture(0xaaaa33));
        // the stand-in OCR reads no text, so nothing is filled in
        assertEquals("", ((TextView) app.find("et_title")).getText().toString());
        app.type("et_title", "鲜果贸易有限公司").type("et_number", "91310000MA1FL0000X")
                .type("et_legal_person", "张三").type("et_legal_person_number", "310101199001010011");
        // A successful submission shows a toast and returns to the main screen.
        app.click("tv_submit");
        assertEquals("企业认证提交成功,请耐心等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof MainActivity);

        // The same entry now opens the status screen instead of the form, because the saved user
        // has a certification under review.
        app.click("rel_bussiness_enter");
        assertTrue(app.current() instanceof CertificationInfoActivity);
        assertEquals("审核中", ((TextView) app.find("tv_status")).getText().toString());
        UserInfoModel.CertificationDTO sent = new Gson().fromJson(MyPreferenceManager.getInstance().getUserInfo(),
                UserInfoModel.class).getCertification();
        assertEquals("鲜果贸易有限公司", sent.getCompanyName());
        // The stored fields hold full URLs that the test can fetch directly.
        assertArrayEquals(food, download(sent.getFoodLicenseStr()));
        assertArrayEquals(licence, download(sent.getLicenseStr()));
        // The ID-card pictures are saved as relative paths under `card/`, not as URLs.
        assertTrue(sent.getCardFace().startsWith("card/") && sent.getCardSide().startsWith("card/"));
    }

    @Test
    public void asksForTheCompanyAndBothLicencesAndRetriesAFailedUpload() throws Exception {
        AppRunner app = certificationForm("13900000012");
        // Each submit stops at the first missing item. The order is company name, credit code,
        // business licence, then food licence. The legal person fields are not required.
        app.click("tv_submit");
        assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());
        app.type("et_title", "鲜果贸易有限公司").click("tv_submit");
        assertEquals("请输入社会信用代码", ShadowToast.getTextOfLatestToast());
        app.type("et_number", "91310000MA1FL0000X").click("tv_submit");
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        pickInto(app, "iv_certificate2", "licence.png", picture(0x3333aa)).click("tv_submit");
        assertEquals("请上传食品经营许可证", ShadowToast.getTextOfLatestToast());
        pickInto(app, "iv_certificate1", "food.png", picture(0x33aa33));

        // Offline, the picture upload fails before anything is submitted, so the form stays open
        // with its inputs intact.
        TestShop.server().setOffline(true);
        app.click("tv_submit");
        assertEquals("图片上传失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof CertificationActivity);
        // the ID card pictures may be left out
        TestShop.server().setOffline(false);
        // Pressing submit again retries the upload with the same pictures already picked.
        app.click("tv_submit");
        assertEquals("企业认证提交成功,请耐心等待审核", ShadowToast.getTextOfLatestToast());
        // Status 1 is the value stored after a submission, the one the first test shows as "审核中".
        assertEquals(1, new Gson().fromJson(MyPreferenceManager.getInstance().getUserInfo(), UserInfoModel.class).getCertificationStatus());
    }
}
