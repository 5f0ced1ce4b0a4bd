/*
 * Robolectric tests drive the TV app from the splash screen to the home screen and into the pages
 * its tiles open, against the stub HTTP server that TestSupport is expected to run. Most tests
 * build the splash, wait for it to start its next activity, follow it to MainActivity, and then
 * click tiles or move focus with D-pad key events. Static state in MyStorage (the user and the
 * column list) is shared by the app and the tests, so setUp clears it before each test. The
 * helpers at the bottom find waterfall tiles by the type tag each tile carries and walk the focus
 * between rows.
 */
package com.lanrivel.watchbar.tv;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.ui.activity.BuyVIPActivity;
import com.lanrivel.watchbar.tv.ui.activity.LiveDetailActivity;
import com.lanrivel.watchbar.tv.ui.activity.MainActivity;
import com.lanrivel.watchbar.tv.ui.activity.MoreGoodsActivity;
import com.lanrivel.watchbar.tv.ui.activity.MyWalletActivity;
import com.lanrivel.watchbar.tv.ui.activity.PersonCenterActivity;
import com.lanrivel.watchbar.tv.ui.activity.SearchActivity;
import com.lanrivel.watchbar.tv.ui.activity.SplashActivity;
import com.lanrivel.watchbar.tv.ui.activity.TestPlayerGuideActivity;
import com.lanrivel.watchbar.tv.ui.activity.VRMovieDetailActivity;
import com.lanrivel.watchbar.tv.ui.fragment.MainSearchFragment;
import com.open.tvwidget.view.OpenTabHost;

import com.sun.net.httpserver.HttpServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    @Before
    public void setUp() {
        // TestSupport.startTest runs first, before the shared state is cleared and the permissions
        // are granted.
        TestSupport.startTest();
        // MyStorage is static and outlives a single test, so a login or column list left over from
        // an earlier test would change what the splash and home screen do.
        MyStorage.user = null;
        MyStorage.sorts.clear();
        // Granting these permissions on the shadow application lets the app's permission checks
        // pass without a prompt that no test could answer.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void splashLoadsColumnsWithSearchFirstThenOpensTheFirstRunGuide() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the started intent in place, so TestSupport.follow can still take it
        // afterwards.
        TestSupport.waitUntil("splash to go on", () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        // Columns load before the splash moves on, and the search column must come before the
        // recommended one; the search-tab test relies on that order when it focuses tab 0.
        assertEquals("搜索", MyStorage.sorts.get(0).getName());
        assertEquals("推荐", MyStorage.sorts.get(1).getName());
        // The shared setting that openHome sets to "NO" has not been written here, so the splash
        // goes to the first-run player guide instead of the home screen.
        Activity guide = TestSupport.follow(splash);
        assertTrue(guide instanceof TestPlayerGuideActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsTabsAndWaterfallTilesOpenWhatTheirTypeNamesBackOffersTheQuitRecommendation() {
        MainActivity main = openHome();
        String texts = TestSupport.texts(main);
        assertTrue(texts, texts.contains("推荐") && texts.contains("电影") && texts.contains("直播"));
        assertTrue(texts, texts.contains("模板3"));

        // a content tile (type 1) opens its detail page
        View vod = tile(main, "1");
        // Tiles are matched by their waterfall type tag; type "1" must start the detail page and
        // pass on the tile's id tag as the "id" extra.
        vod.performClick();
        // getNextStartedActivity consumes the intent, so the later checks on main see only
        // activities started after this click.
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(VRMovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(vod.getTag(R.id.waterfall_id_tag_id), detail.getStringExtra("id"));
        // an advertised content's detail page shows the server's detail ad, which opens VIP purchase
        VRMovieDetailActivity page = Robolectric.buildActivity(VRMovieDetailActivity.class, detail).setup().get();
        View ad = page.findViewById(R.id.iv_buy_ad);
        // The ad shows only after the server's detail response arrives, so the test waits for it
        // to become visible instead of checking right away.
        TestSupport.waitUntil("the detail ad", () -> ad.getVisibility() == View.VISIBLE);
        ad.performClick();
        assertEquals(BuyVIPActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // a tile with a live time opens the live detail page
        View live = tile(main, "18");
        live.performClick();
        Intent liveIntent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), liveIntent.getComponent().getClassName());
        assertEquals(live.getTag(R.id.waterfall_id_tag_id), liveIntent.getStringExtra("id"));

        // BACK asks to quit, showing the server's quit recommendation (content 102); 退出 ends the app
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The short idle lets the dialog show before ShadowDialog is asked for the latest one.
        TestSupport.idle(300);
        Dialog out = ShadowDialog.getLatestDialog();
        assertTrue(out.isShowing());
        String dialogTexts = TestSupport.texts(out.getWindow().getDecorView());
        assertTrue(dialogTexts, dialogTexts.contains("深海探险"));
        // BACK alone must not finish the activity; only the dialog's quit button does.
        assertFalse(main.isFinishing());
        out.findViewById(R.id.bt_out).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchTabShowsHotSearchesThatOpenTheirDetailAndTheButtonOpensSearch() {
        MainActivity main = openHome();
        OpenTabHost tabs = (OpenTabHost) main.findViewById(R.id.main_tabhost);
        // Focusing the first tab title switches to the search tab, which is at index 0 because the
        // search column is first.
        tabs.getTitleViewIndexAt(0).requestFocus();
        TestSupport.idle(200);
        Fragment search = null;
        // If several fragments match, the loop keeps the last visible MainSearchFragment; a null
        // result fails the assertNotNull below with a message.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainSearchFragment && f.isVisible()) {
                search = f;
            }
        }
        assertNotNull("search tab shown", search);
        final RecyclerView grid = (RecyclerView) search.getView().findViewById(R.id.vr_search_rv);
        // Hot searches arrive over the network, so the grid is empty until the adapter fills it.
        TestSupport.waitUntil("hot searches", () -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(VRMovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getStringExtra("id"));

        search.getView().findViewById(R.id.tv_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownOrNoColumnsShowsTheSplashErrorWithRetryInsteadOfACrash() throws Exception {
        // The port comes from the URL the app is pointed at; with the default URL that is 8686,
        // the port the fake server and the restarted stub both bind.
        int port = URI.create(System.getProperty("watchbar.server", "http://127.0.0.1:8686/")).getPort();
        // The stub server is stopped, so the splash's column request fails and the error alert
        // with 重试 appears.
        TestSupport.server().stop();
        final Activity splash;
        try {
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TestSupport.waitUntil("the error alert", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()
                    && TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("重试"));
            // A failed load must leave the column list empty and start no activity.
            assertTrue(MyStorage.sorts.isEmpty());
            assertEquals(null, Shadows.shadowOf(splash).peekNextStartedActivity());
            // a server without columns: 重试 says so, and the splash still waits
            HttpServer noColumns = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            noColumns.createContext("/", x -> {
                byte[] body = "{\"code\":0,\"data\":{\"data\":{\"columns\":[]}}}".getBytes("UTF-8");
                x.sendResponseHeaders(200, body.length);
                x.getResponseBody().write(body);
                x.close();
            });
            noColumns.start();
            try {
                // Clicking 重试 repeats the load against the empty-column server, which must give
                // the "获取栏目信息失败" alert rather than going on.
                ShadowDialog.getLatestDialog().findViewById(R.id.coomon_alert_bt).performClick();
                TestSupport.waitUntil("the no-columns alert", () -> ShadowDialog.getLatestDialog().isShowing()
                        && TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("获取栏目信息失败"));
            } finally {
                // The port is freed here before the outer finally binds the stub to it again.
                noColumns.stop(0);
            }
            assertEquals(null, Shadows.shadowOf(splash).peekNextStartedActivity());
        } finally {
            // The stub server is restarted even when an assertion above fails, so the tests that
            // run later still have a server.
            StubServer.start(port);
        }
        // the server is back: 重试 loads the columns and the splash goes on
        Dialog alert = ShadowDialog.getLatestDialog();
        View retry = alert.findViewById(R.id.coomon_alert_bt);
        // The alert still offers 重试 after the no-columns failure, and retrying against the
        // restored stub must carry the splash on.
        assertEquals("重试", ((android.widget.TextView) retry).getText().toString());
        retry.performClick();
        TestSupport.waitUntil("splash to go on", () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("搜索", MyStorage.sorts.get(0).getName());
    }

    @Test
    public void downKeysReachEveryRowWhosePageTilesOpenWalletPersonalCentreAndGoods() {
        MainActivity main = openHome();
        // logged out, the wallet tile asks for a login
        focusTile(main, "7", View.FOCUS_DOWN).performClick();
        TestSupport.idle(300);
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先登录"));
        assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());
        // The prompt is dismissed so that it cannot take the focus or the key events in the next
        // steps.
        ShadowDialog.getLatestDialog().dismiss();

        // the personal-centre tile opens it; logging in there lets the wallet tile open the wallet
        focusTile(main, "6", View.FOCUS_DOWN).performClick();
        Activity centre = TestSupport.follow(main);
        assertTrue(centre instanceof PersonCenterActivity);
        // newUser presumably registers a fresh phone number on the stub with the seed password,
        // and the login form below uses it.
        String phone = TestSupport.newUser(StubServer.SEED_PASSWORD);
        ((EditText) centre.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) centre.findViewById(R.id.login_et_password)).setText(StubServer.SEED_PASSWORD);
        centre.findViewById(R.id.login_bt_login).performClick();
        TestSupport.waitUntil("the login", () -> MyStorage.user != null);
        // The wallet row is above the personal-centre row, so the focus now moves up.
        focusTile(main, "7", View.FOCUS_UP).performClick();
        Activity wallet = TestSupport.follow(main);
        assertTrue(wallet instanceof MyWalletActivity);
        // The shown balance must equal the stub's credit count for this phone.
        TestSupport.waitUntil("the balance", () -> TestSupport.texts(wallet).contains("积分余额：" + StubServer.credits(phone)));

        // rows further down: the goods tile opens the goods list
        focusTile(main, "9", View.FOCUS_DOWN).performClick();
        Activity goods = TestSupport.follow(main);
        assertTrue(goods instanceof MoreGoodsActivity);
        TestSupport.waitUntil("the goods", () -> TestSupport.texts(goods).contains("蓝牙耳机"));

        // a month's VIP bought from the VIP tile: the home screen asks for the user again, and the
        // personal centre shows the server's new expiry date
        focusTile(main, "5", View.FOCUS_DOWN).performClick();
        Activity buy = TestSupport.follow(main);
        RecyclerView schemes = (RecyclerView) buy.findViewById(R.id.buy_vip_rv);
        // The VIP page must lay out exactly four scheme rows before the first one is clicked.
        TestSupport.waitUntil("the promotions", () -> schemes.getChildCount() == 4);
        schemes.getChildAt(0).performClick();
        // The pay screen is started for a result, so the test peeks at that kind of start before
        // following it.
        TestSupport.waitUntil("the pay screen", () -> Shadows.shadowOf(buy).peekNextStartedActivityForResult() != null);
        Activity pay = TestSupport.follow(buy);
        TestSupport.waitUntil("the order's QR code", () -> TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("购买商品：月度会员"));
        // Marking the last order as paid on the stub is what the pay screen must notice before it
        // finishes itself.
        assertTrue(StubServer.markPaid(StubServer.lastPayOrder()));
        TestSupport.waitUntil("the pay screen to see the payment", pay::isFinishing);
        // Robolectric does not pass results between activities by itself, so the pay screen's
        // result code and intent are handed to the VIP page by hand.
        Shadows.shadowOf(buy).receiveResult(pay.getIntent(), Shadows.shadowOf(pay).getResultCode(), Shadows.shadowOf(pay).getResultIntent());
        // The dotall regex keeps only the digits and hyphens after "runOut":" in the server's
        // reply; without a match, replaceAll returns the whole reply, and the wait below can then
        // never succeed.
        String runOut = TestSupport.post("api/user/userInfoByPhone", "{\"phone\":\"" + phone + "\"}")
                .replaceAll("(?s).*\"runOut\":\"([0-9-]+)\".*", "$1");
        // This wait checks that the home screen asked the server for the user again after the
        // purchase and stored the new expiry.
        TestSupport.waitUntil("the new expiry", () -> runOut.equals(MyStorage.user.getRunOut()));
        focusTile(main, "6", View.FOCUS_UP).performClick();
        Activity centre2 = TestSupport.follow(main);
        TestSupport.waitUntil("the expiry shown", () -> TestSupport.texts(centre2).contains("会员到期日：" + runOut));
    }

    /** Presses the remote's key (and takes Android's focus step) until a tile of the type has the focus. */
    private static View focusTile(MainActivity main, String type, int direction) {
        // The focused view is searched for from the decor view, so a tile in any row or fragment
        // can match.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // Only FOCUS_DOWN maps to the down key; any other direction presses up.
        int key = direction == View.FOCUS_DOWN ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
        // At most 40 presses with a 600 ms idle after each, up to 24 s of idling, before the test
        // fails.
        for (int i = 0; i < 40; i++) {
            View focused = decor.findFocus();
            // String.valueOf turns a missing tag into "null", which never equals a numeric type,
            // so views without a tag are stepped past.
            if (focused != null && type.equals(String.valueOf(focused.getTag(R.id.waterfall_type_tag_id)))) {
                return focused;
            }
            // When no view handles the key-down, the focus is moved with FocusFinder, as the
            // framework would do on a device.
            if (!main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key))) {
                View next = FocusFinder.getInstance().findNextFocus(decor, focused, direction);
                if (next != null) {
                    next.requestFocus(direction);
                }
            }
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            TestSupport.idle(600);
        }
        throw new AssertionError("no tile of type " + type + " reached");
    }

    /** The splash, past the first-run guide, to the home screen with its first column loaded. */
    private static MainActivity openHome() {
        Utils.saveSharedSetting(RuntimeEnvironment.getApplication(), null, "is_first_test_player_name", "NO");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitUntil("splash to go on", () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        final MainActivity main = (MainActivity) TestSupport.follow(splash);
        TestSupport.waitUntil("waterfall tiles", () -> !tiles(main.getWindow().getDecorView(), "1").isEmpty());
        return main;
    }

    /**
     * found grows only when a poll finds tiles, and polling stops at that point, so results from
     * two polls never pile up in the list.
     */
    private static View tile(Activity activity, String type) {
        final List<View> found = new ArrayList<>();
        TestSupport.waitUntil("a tile of type " + type, () -> {
            found.addAll(tiles(activity.getWindow().getDecorView(), type));
            return !found.isEmpty();
        });
        // The first tile in depth-first layout order is returned.
        return found.get(0);
    }

    private static List<View> tiles(View v, String type) {
        List<View> out = new ArrayList<>();
        Object t = v.getTag(R.id.waterfall_type_tag_id);
        // Only shown views count, so tiles in hidden tabs or pages are left out even if they carry
        // the tag.
        if (t != null && type.equals(t.toString()) && v.isShown()) {
            out.add(v);
        }
        // The search is recursive and depth-first, parent before children; views with no type tag
        // are not added but are still searched through.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(tiles(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }
}
