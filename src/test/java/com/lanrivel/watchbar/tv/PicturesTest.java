/*
 * Robolectric tests walk the picture screens against the stub server. The first test opens the
 * panorama list with fixed extras and taps its first tile to reach the detail screen. From that
 * detail it presses both play buttons, and each new screen is built by TestSupport.follow from the
 * intent the previous one recorded. The second test opens a detail whose data never loads and
 * checks that play only shows a toast. Every wait runs the main looper, so asserts come only after
 * the awaited text or image has appeared.
 */
package com.lanrivel.watchbar.tv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.lanrivel.watchbar.tv.ui.activity.DetailFullPicActivity;
import com.lanrivel.watchbar.tv.ui.activity.Evo360PlayerActivity;
import com.lanrivel.watchbar.tv.ui.activity.FullViewPicListActivity;
import com.lanrivel.watchbar.tv.ui.activity.PlayTwoDPicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    @Before
    public void setUp() {
        // Must come before any activity is built, since the list asks the server for its rows
        // during setup.
        TestSupport.startTest();
    }

    @Test
    public void fromThePanoramaListToAPictureAndItsTwoViews() {
        Activity list = Robolectric.buildActivity(FullViewPicListActivity.class, new Intent()
                .putExtra("id", "5").putExtra("title_id", "5").putExtra("name", "全景")).setup().get();
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.vr_vod_rv_content);
        // The count text appears only once the server's answer is bound, so waiting on it
        // guarantees the rows exist before the text check and the click.
        TestSupport.waitUntil("the pictures", () -> TestSupport.texts(list).contains("共4张"));
        assertTrue(TestSupport.texts(list), TestSupport.texts(list).contains("城市"));
        // Gives the RecyclerView time to lay out; findViewByPosition returns null for a position
        // with no attached view.
        TestSupport.idle(300);
        grid.getLayoutManager().findViewByPosition(0).performClick();
        Activity detail = TestSupport.follow(list);
        assertTrue(detail instanceof DetailFullPicActivity);
        TestSupport.waitUntil("the picture's detail", () -> TestSupport.texts(detail).contains("全景城市1"));

        detail.findViewById(R.id.iv_play).performClick();
        Activity flat = TestSupport.follow(detail);
        assertTrue(flat instanceof PlayTwoDPicActivity);
        ImageView iv = (ImageView) flat.findViewById(R.id.evo_detail_2d_iv);
        TestSupport.waitUntil("the picture", () -> iv.getDrawable() != null);

        // detail is still the same activity, and follow consumes only the newest intent it
        // started, so each play button's target is checked on its own.
        detail.findViewById(R.id.iv_play_360).performClick();
        Activity sphere = TestSupport.follow(detail);
        assertTrue(sphere instanceof Evo360PlayerActivity);
        // The sphere activity was just started, so the most recently shown dialog is its loading
        // dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing() && TestSupport.texts(loading.getWindow().getDecorView()).contains("加载中"));
        // the loading dialog closes once Glide has handed the bitmap to the sphere
        TestSupport.waitUntil("the picture on the sphere", () -> !loading.isShowing());
    }

    @Test
    public void aPictureWhoseDetailNeverArrivesSaysSoOnPlay() {
        // Built directly with an id the tests expect the server to have no detail for, so the
        // detail's data stays empty.
        Activity detail = Robolectric.buildActivity(DetailFullPicActivity.class, new Intent().putExtra("id", "999")).setup().get();
        // Lets the failed request settle before the button is pressed.
        TestSupport.idle(500);
        detail.findViewById(R.id.iv_play).performClick();
        assertEquals("数据缺失！", ShadowToast.getTextOfLatestToast());
        // A null next intent proves the click opened no player.
        assertEquals(null, Shadows.shadowOf(detail).getNextStartedActivity());
    }
}
