/*
 * Reaches the comment screen from the detail of an order in status "4" through Orders.detail.
 * Views are found there with the Orders helpers at, tap, text and star. The first test checks the
 * three rating rows, the empty-text check, a star change, text and one picture, and then how the
 * detail shows the posted comment. The second test makes the server turn a post down once, then
 * retries and checks that the comment carries one picture. ViewAnimations is installed as a shadow
 * for both tests.
 */
package com.sylelio.client.app.activity;

import static com.sylelio.client.app.activity.Orders.at;
import static com.sylelio.client.app.activity.Orders.detail;
import static com.sylelio.client.app.activity.Orders.star;
import static com.sylelio.client.app.activity.Orders.tap;
import static com.sylelio.client.app.activity.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.Gallery;
import com.sylelio.client.app.R;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.ViewAnimations;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Rating a received order ("评价"), from its detail. */
@Config(qualifiers = "w360dp-h800dp", shadows = ViewAnimations.class)
public class PostCommentsActivityTest extends AppTest {

    @Test
    public void ratesEachCriterionWithTextAndAPicture() throws Exception {
        // In the detail of a received order, confirmView is the 评价 button.
        AppRunner app = detail("13800001501", "4").click("confirmView");
        assertTrue(app.current() instanceof PostCommentsActivity);
        ViewGroup criteria = (ViewGroup) app.find("startContentView");
        // Three criteria rows, with 发货速度 at index 1.
        assertEquals(3, criteria.getChildCount());
        assertEquals("发货速度", text(criteria.getChildAt(1), "starTitleText"));
        app.click("confirmView");
        // Without comment text the post is refused before anything is sent.
        assertEquals("请输入评价", ShadowToast.getTextOfLatestToast());

        // Only the second criterion is changed, to 3 stars. The first keeps its default of 5, as
        // checked further down.
        star(criteria.getChildAt(1).findViewById(R.id.starView), 3);
        app.type("goodsCommentEdit", "苹果很新鲜");
        Gallery.add("apples.png", CertificationActivityTest.picture(0x33aa33));
        // The first cell of the picture list opens the gallery, and index 0 is the picture just
        // added.
        Gallery.pick(tap(app, at(app, "goodsCommentRecyclerView", 0)), 0);
        app.click("confirmView");
        assertTrue(app.current() instanceof OrderDetailActivity);
        assertEquals(View.VISIBLE, app.find("commentContentView").getVisibility());
        assertEquals("苹果很新鲜", text(app, "commentText"));
        ViewGroup stars = (ViewGroup) app.find("startContentView");
        // The star value is read from a private field by reflection. A delta of 0 asks for an
        // exact float.
        assertEquals(5f, (float) ReflectionHelpers.getField(stars.getChildAt(0).findViewById(R.id.starView), "star"), 0);
        assertEquals(3f, (float) ReflectionHelpers.getField(stars.getChildAt(1).findViewById(R.id.starView), "star"), 0);
        // A single picture child shows the picture was posted once.
        assertEquals(1, ((ViewGroup) app.find("commentRecyclerView")).getChildCount());
        // After a comment, the detail's button offers 再来一单.
        assertEquals("再来一单", text(app, "confirmView"));
    }

    @Test
    public void aPostRetriedAfterItFailedCarriesThePictureOnce() throws Exception {
        AppRunner app = detail("13800001525", "4");
        // The order number is read while the detail is open, so the server status can be changed
        // later.
        String sn = text(app, "orderNoText");
        app.click("confirmView").type("goodsCommentEdit", "苹果很新鲜");
        Gallery.add("apples.png", CertificationActivityTest.picture(0x33aa33));
        Gallery.pick(tap(app, at(app, "goodsCommentRecyclerView", 0)), 0);
        // the shop's staff hold the order back a moment: the picture is uploaded, the post turned down
        TestShop.server().staffSetsStatus(sn, "3");
        app.click("confirmView");
        assertEquals("评价失败", ShadowToast.getTextOfLatestToast());
        // Putting the status back to "4" lets the same screen post again without a new pick.
        TestShop.server().staffSetsStatus(sn, "4");
        app.click("confirmView");
        assertTrue(app.current() instanceof OrderDetailActivity);
        // Exactly one picture on the detail shows that the retry did not add the already uploaded
        // picture a second time.
        assertEquals(1, ((ViewGroup) app.find("commentRecyclerView")).getChildCount());
    }
}
