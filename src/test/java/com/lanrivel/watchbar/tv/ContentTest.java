/*
 * Drives the app's content screens under Robolectric against StubServer. Home columns open
 * category lists, the search keypad builds a query, and detail pages show content, collections,
 * saved play times and the episode pay gate. Live detail handles the countdown and the start, and
 * prefecture sections lead to their layouts. Results arrive asynchronously, so each test waits on
 * TestSupport.waitUntil conditions and uses fixed TestSupport.idle pauses only where time itself
 * must pass. State shared between screens sits in static MyStorage fields, which setUp partly
 * resets. Helpers log in through the real presenter, build detail, live and prefecture screens,
 * and post straight to the server to check its side of a change.
 */
package com.lanrivel.watchbar.tv;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivel.m_base.bean.User;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.m_pay.ui.DBPayActivity;
import com.lanrivel.m_pay.ui.SelfPayActivity;
import com.lanrivel.tvplayer.bean.DramaData;
import com.lanrivel.watchbar.tv.mvp.contract.LoginAndRegistContract;
import com.lanrivel.watchbar.tv.mvp.presenter.LoginRegistPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.ui.activity.LiveDetailActivity;
import com.lanrivel.watchbar.tv.ui.activity.MainActivity;
import com.lanrivel.watchbar.tv.ui.activity.PersonCenterActivity;
import com.lanrivel.watchbar.tv.ui.activity.Prefecture02Activity;
import com.lanrivel.watchbar.tv.ui.activity.PrefectureActivity;
import com.lanrivel.watchbar.tv.ui.activity.PrefectureGuideActivity;
import com.lanrivel.watchbar.tv.ui.activity.SearchActivity;
import com.lanrivel.watchbar.tv.ui.activity.SplashActivity;
import com.lanrivel.watchbar.tv.ui.activity.TwoDPlayActivity;
import com.lanrivel.watchbar.tv.ui.activity.VRLivePlayerActivity;
import com.lanrivel.watchbar.tv.ui.activity.VRMovieDetailActivity;
import com.lanrivel.watchbar.tv.ui.activity.VRVODActivity;
import com.lanrivel.watchbar.tv.utils.MD5Util;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.open.tvwidget.view.OpenTabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Category lists, search, VOD detail (collect, episodes, pay gate), live detail and
 * prefectures, driven from their screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * Runs before each test. After TestSupport.startTest, it grants the storage, location and
     * phone-state permissions up front, so no permission request stands in the way of a screen
     * being built.
     */
    @Before
    public void setUp() {
        TestSupport.startTest();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // Each test starts logged out; tests that need a user call login(), which sets this field
        // again from the presenter's success callback.
        MyStorage.user = null;
        // Both play caches are emptied so that a saved play time seen later comes from this test's
        // own server record, not from an earlier test.
        MyStorage.playNumberOfVOD.clear();
        MyStorage.playRecordMap.clear();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void homeColumnTileOpensTheCategoryListAndAContentOpensItsDetail() {
        // Focusing the 电影 tab lets its page lay out tiles. The tile to click is found by its
        // waterfall type tag of 2 rather than by position.
        Activity main = home();
        OpenTabHost tabs = (OpenTabHost) main.findViewById(R.id.main_tabhost);
        // The tab index is looked up by name in MyStorage.sorts, so the test follows whatever
        // order the server returns the columns in.
        int movies = indexOfColumn("电影");
        tabs.getTitleViewIndexAt(movies).requestFocus();
        View[] tile = new View[1];
        // The one-element array lets the lambda both search for the tile and hand it out. The tile
        // may not exist until the tab's page is laid out, hence the wait.
        TestSupport.waitUntil("a column tile on the home page", () -> (tile[0] = tileOfType(main.getWindow().getDecorView(), 2)) != null);
        tile[0].performClick();
        Activity list = TestSupport.follow(main);
        assertTrue(list instanceof VRVODActivity);
        // The list screen gets the column's id as the title_id extra; for this column it is 2.
        assertEquals("2", list.getIntent().getStringExtra("title_id"));
        TestSupport.waitUntil("the column's contents", () -> TestSupport.texts(list).contains("共4部"));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.vr_vod_rv_content);
        // The poster count is awaited separately from the 共4部 text, because the text can appear
        // before the RecyclerView has laid out its children.
        TestSupport.waitUntil("the posters", () -> rv.getChildCount() == 4);
        assertEquals("星际漫游", ((TextView) rv.getChildAt(0).findViewById(R.id.vod_bottom_name)).getText().toString());
        // holding UP on the first row stretches the list, which springs back on release
        rv.getChildAt(0).requestFocus();
        // Only ACTION_DOWN is sent at first, so the key counts as held. After 300 ms the list must
        // be stretched above a vertical scale of 1.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        TestSupport.idle(300);
        assertTrue(rv.getScaleY() > 1);
        // The release starts the spring-back; 1000 ms is allowed for the scale to settle at 1
        // within 0.001.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        TestSupport.idle(1000);
        assertEquals(1f, rv.getScaleY(), 0.001f);
        // The second poster is clicked, so the detail intent carries 102 rather than the first
        // poster's 101.
        rv.getChildAt(1).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each start can be
        // read once only.
        Intent detail = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(VRMovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("id"));
    }

    @Test
    public void searchKeysBuildTheTextAndAResultOpensTheDetail() {
        // The keypad is a grid of TextView keys; each click appends its label, so X then J give XJ
        // in the search field.
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup words = (ViewGroup) search.findViewById(R.id.serarch_gl_words);
        key(words, "X").performClick();
        key(words, "J").performClick();
        assertEquals("XJ", ((TextView) search.findViewById(R.id.serarch_et_search)).getText().toString());
        // iv_search sends the query. The count text and the single laid-out poster are awaited one
        // after the other because the text can render first.
        search.findViewById(R.id.iv_search).performClick();
        TestSupport.waitUntil("the results", () -> TestSupport.texts(search).contains("相关搜索结果1个"));
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.search_rv);
        TestSupport.waitUntil("the result poster", () -> rv.getChildCount() == 1);
        assertEquals("星际漫游", ((TextView) rv.getChildAt(0).findViewById(R.id.vod_bottom_name)).getText().toString());
        rv.getChildAt(0).performClick();
        Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(VRMovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));
    }

    @Test
    public void searchWithoutTextShowsTheHint() {
        // With the field empty, iv_search shows a hint dialog instead of searching. dialogText
        // reads only the latest dialog and only while it shows.
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.iv_search).performClick();
        TestSupport.idle(200);
        assertTrue(dialogText().contains("请输入搜索关键字"));
    }

    @Test
    public void anEmptyColumnAndASearchWithoutResultsShowTheAppsNotices() {
        // Column 1 is one the server returns no contents for, so the list shows its have_no_data
        // view instead of posters.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VRVODActivity.class);
        intent.putExtra("id", "1");
        intent.putExtra("title_id", "1");
        Activity list = Robolectric.buildActivity(VRVODActivity.class, intent).setup().get();
        TestSupport.waitUntil("the empty notice", () -> list.findViewById(R.id.have_no_data).getVisibility() == View.VISIBLE);

        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup words = (ViewGroup) search.findViewById(R.id.serarch_gl_words);
        // QQ matches nothing on the server, so the search screen shows its no-result text.
        key(words, "Q").performClick();
        key(words, "Q").performClick();
        search.findViewById(R.id.iv_search).performClick();
        TestSupport.waitUntil("no results", () -> TestSupport.texts(search).contains("没有搜索到相关内容"));
    }

    @Test
    public void detailShowsContentRecommendationsPriceAndSavedPlayTimes() {
        // The play record is stored per user on the server, so a login comes first.
        login();
        // a play time the server holds for this user: episode number 2 of series 202 at 120 s
        post("api/app/playRecord/add", RequestBodyUtils.addPlayRecordRequestBody("202", "2", "120"));
        // The record is posted before the detail page opens, so it is already on the server when
        // the page loads.
        Activity detail = detail("202");
        String texts = TestSupport.texts(detail);
        assertTrue(texts, texts.contains("古城秘事"));
        assertTrue(texts, texts.contains("古城秘事：看点"));
        assertTrue(texts, texts.contains("演员：演员甲,演员乙"));
        assertTrue(texts, texts.contains("共8集"));
        // not VIP, so the full price of 200 cents
        assertTrue(texts, texts.contains("¥2.0"));
        RecyclerView rec = (RecyclerView) detail.findViewById(R.id.vr_movie_detail_rv);
        // The recommendations are counted through the adapter rather than the laid-out children,
        // so items off screen still count.
        TestSupport.waitUntil("the recommendations", () -> rec.getAdapter().getItemCount() == 2);
        RecyclerView episodes = (RecyclerView) detail.findViewById(R.id.episode_list_children);
        // The episode list has no adapter until the episodes arrive, hence the null check before
        // the count of 8.
        TestSupport.waitUntil("the episodes", () -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == 8);
        // The wait passes once the record posted above, episode 2 at 120 s, has reached the app's
        // local play records.
        TestSupport.waitUntil("the saved play time", () -> Utils.getPlayTimeByNumberAndVodId("202", 2) == 120);
        // With that single record, the nearest played episode of series 202 is episode 2.
        assertEquals(2, Utils.getNearVODPlayNumber("202"));
    }

    @Test
    public void collectingShowsUpInTheServersCollectionListAndUncollectingRemovesIt() {
        login();
        Activity detail = detail("101");
        // The collect icon is visible only for a logged-in user;
        // playingWithoutLoginOpensThePersonalCentre checks that it is GONE otherwise.
        View collect = detail.findViewById(R.id.iv_collection);
        assertEquals(View.VISIBLE, collect.getVisibility());
        collect.performClick();
        // The server's collection list is matched as raw JSON text on the quoted id field. This
        // checks the server's side, not the screen.
        TestSupport.waitUntil("the collection on the server", () -> collections().contains("\"id\":\"101\""));
        // The icon switches to the collected selector only after the server answers, so it is
        // polled as well.
        TestSupport.waitUntil("the collected icon", () -> Shadows.shadowOf(((android.widget.ImageView) collect).getDrawable())
                .getCreatedFromResId() == R.drawable.selector_movie_detail_collected);
        // A second click toggles the state back, and the id must drop out of the server's list.
        collect.performClick();
        TestSupport.waitUntil("the collection gone", () -> !collections().contains("\"id\":\"101\""));
    }

    @Test
    public void playingAFreeEpisodeOpensThePlayerWithThatEpisode() {
        login();
        Activity detail = detail("201");
        RecyclerView episodes = (RecyclerView) detail.findViewById(R.id.episode_list_children);
        // At least three episode rows must be laid out before the third can be clicked.
        TestSupport.waitUntil("the episodes", () -> episodes.getChildCount() >= 3);
        // Child 2 is the third episode. DramaData's playNum is zero-based, so it is 2 and indexes
        // 都市青春 第3集 in getDramas.
        episodes.getChildAt(2).performClick();
        Intent play = Shadows.shadowOf(detail).getNextStartedActivity();
        assertNotNull(play);
        assertEquals(TwoDPlayActivity.class.getName(), play.getComponent().getClassName());
        DramaData drama = (DramaData) play.getSerializableExtra("DRAMA_DATA");
        assertEquals(2, drama.getPlayNum());
        assertEquals("都市青春 第3集", drama.getDramas().get(drama.getPlayNum()).getName());
        // The intent built by the detail page is used to start a real player, which must then show
        // that episode's name.
        Activity player = Robolectric.buildActivity(TwoDPlayActivity.class, play).setup().get();
        TestSupport.waitUntil("the player", () -> TestSupport.texts(player).contains("都市青春 第3集"));
    }

    @Test
    public void aPaidEpisodeForAUserWithoutItOpensThePayScreen() {
        login();
        Activity detail = detail("202");
        RecyclerView episodes = (RecyclerView) detail.findViewById(R.id.episode_list_children);
        // Series 202 is paid and this fresh login has not bought it, so the first episode goes
        // through the pay gate.
        TestSupport.waitUntil("the episodes", () -> episodes.getChildCount() >= 1);
        episodes.getChildAt(0).performClick();
        TestSupport.idle(300);
        // not VIP: the app offers VIP or a direct purchase; the user buys directly
        assertTrue(dialogText().contains("会员购买有优惠哦！"));
        // coomon_alert_cancle is the direct-purchase button of the offer, so a pay screen starts
        // instead of the VIP screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.coomon_alert_cancle).performClick();
        Intent pay = Shadows.shadowOf(detail).getNextStartedActivity();
        assertNotNull(pay);
        String cls = pay.getComponent().getClassName();
        // Either pay activity is accepted. The price, read from the pay_bundle_name bundle, is the
        // full 200 cents.
        assertTrue(cls, cls.equals(SelfPayActivity.class.getName()) || cls.equals(DBPayActivity.class.getName()));
        assertEquals("200", pay.getBundleExtra("pay_bundle_name").getString("price"));
    }

    @Test
    public void playingWithoutLoginOpensThePersonalCentre() {
        Activity detail = detail("101");
        // Logged out, both the collect icon and its label are GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_collection).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_collection_label).getVisibility());
        detail.findViewById(R.id.iv_play).performClick();
        // The started activity is read only after a 700 ms pause, so a launch that comes a little
        // after the click is still caught.
        TestSupport.idle(700);
        Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void playButtonsWaitForADetailThatNeverArrives() {
        // Id 999 has no detail on the server, so vod never arrives and neither play button has
        // anything to start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VRMovieDetailActivity.class).putExtra("id", "999");
        Activity detail = Robolectric.buildActivity(VRMovieDetailActivity.class, intent).setup().get();
        TestSupport.idle(500);
        detail.findViewById(R.id.iv_play).performClick();
        detail.findViewById(R.id.iv_play_360).performClick();
        TestSupport.idle(300);
        // null means neither click started any activity.
        assertEquals(null, Shadows.shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void liveDetailCountsDownAndRefusesToPlayBeforeTheStart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class);
        intent.putExtra("id", "401");
        // The start time comes from StubServer for show 401; the test expects it to lie after the
        // current time.
        intent.putExtra("live_time", StubServer.liveTime("401"));
        Activity live = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        TestSupport.waitUntil("the live show", () -> TestSupport.texts(live).contains("篮球联赛直播"));
        TestSupport.waitUntil("the play button", () -> live.findViewById(R.id.live_detail_btn_play).getVisibility() == View.VISIBLE);
        // The start string is cut by fixed positions: characters 5–6 are the month, 8–9 the day
        // and 11–15 HH:mm. The screen must show them as MM月dd日 HH:mm.
        String start = StubServer.liveTime("401"); // yyyy-MM-dd HH:mm:ss, shown as MM月dd日 HH:mm
        assertTrue(TestSupport.texts(live), TestSupport.texts(live).contains(
                start.substring(5, 7) + "月" + start.substring(8, 10) + "日 " + start.substring(11, 16)));
        String before = ((TextView) live.findViewById(R.id.live_detail_count_down)).getText().toString();
        // Two readings 2 s apart must differ, which shows the countdown ticks. The first must not
        // be empty, or the comparison would prove nothing.
        TestSupport.idle(2000);
        String after = ((TextView) live.findViewById(R.id.live_detail_count_down)).getText().toString();
        assertFalse(before.isEmpty());
        assertFalse(before + " / " + after, before.equals(after));
        // Before the start, the play button shows the not-begun dialog and starts nothing.
        live.findViewById(R.id.live_detail_btn_play).performClick();
        TestSupport.idle(300);
        assertTrue(dialogText().contains(live.getString(R.string.live_detail_is_not_begin)));
        assertEquals(null, Shadows.shadowOf(live).getNextStartedActivity());
    }

    @Test
    public void startedLiveOpensThe4KPlayerAndThe360Player() {
        login();
        // startedLive sets the start a minute in the past, so both play buttons are shown.
        Activity live = startedLive("401");
        live.findViewById(R.id.live_detail_btn_play).performClick();
        Intent twoD = Shadows.shadowOf(live).getNextStartedActivity();
        assertEquals(TwoDPlayActivity.class.getName(), twoD.getComponent().getClassName());
        // The 4K button sends the show to TwoDPlayActivity inside a DramaData; the 360 button
        // sends only the id.
        assertEquals(0, ((DramaData) twoD.getSerializableExtra("DRAMA_DATA")).getVideoType());
        live.findViewById(R.id.live_detail_btn_play_360).performClick();
        Intent vr = Shadows.shadowOf(live).getNextStartedActivity();
        assertEquals(VRLivePlayerActivity.class.getName(), vr.getComponent().getClassName());
        assertEquals("401", vr.getStringExtra("CONTENT_ID"));
    }

    @Test
    public void prefectureGuideOpensTheTemplatesPageAndAnItemOpensTheDetail() {
        // Section 1 leads to the fixed-layout Prefecture02Activity, whose item_2 slot opens entry
        // 1 of MyStorage.prefectureVODS.
        Activity fixed = prefecture("1");
        assertTrue(fixed instanceof Prefecture02Activity);
        fixed.findViewById(R.id.vr_prefecture_item_2).performClick();
        Intent detail = Shadows.shadowOf(fixed).getNextStartedActivity();
        assertEquals(VRMovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(MyStorage.prefectureVODS.get(1).getId(), detail.getStringExtra("id"));

        // Section 2 leads to the grid PrefectureActivity, whose first cell opens entry 0.
        Activity grid = prefecture("2");
        assertTrue(grid instanceof PrefectureActivity);
        RecyclerView rv = (RecyclerView) grid.findViewById(R.id.vr_prefecture_rv);
        TestSupport.waitUntil("the items", () -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        detail = Shadows.shadowOf(grid).getNextStartedActivity();
        assertEquals(VRMovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(MyStorage.prefectureVODS.get(0).getId(), detail.getStringExtra("id"));
        // each section has its own contents: 2 the films, 3 the series
        assertEquals("101", MyStorage.prefectureVODS.get(0).getId());
        // Loading section 3 replaces prefectureVODS, so entry 0 changes from 101 to 201 and the
        // list holds 3 entries.
        prefecture("3");
        assertEquals("201", MyStorage.prefectureVODS.get(0).getId());
        assertEquals(3, MyStorage.prefectureVODS.size());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs the seeded user in through the app's login presenter and model. */
    private static void login() {
        // A dynamic proxy stands for the presenter's whole view interface. Every callback returns
        // null and is ignored, except onSuccessLogin, whose first argument becomes the logged-in
        // user.
        LoginAndRegistContract.LoginRegistView view = (LoginAndRegistContract.LoginRegistView) Proxy.newProxyInstance(
                ContentTest.class.getClassLoader(), new Class[]{LoginAndRegistContract.LoginRegistView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onSuccessLogin")) {
                        MyStorage.user = (User) args[0];
                    }
                    return null;
                });
        // The seed password goes through MD5Util.convertMD5 before it is put in the login body.
        new LoginRegistPresenter(view).login(RequestBodyUtils.getLoginRequestBody(StubServer.SEED_PHONE,
                MD5Util.convertMD5(StubServer.SEED_PASSWORD)));
        // The login answers asynchronously, so the user field is polled until the callback fills
        // it.
        TestSupport.waitUntil("the login", () -> MyStorage.user != null);
    }

    /** The home screen, after the splash has loaded the columns. */
    private static Activity home() {
        // The splash loads the columns into MyStorage.sorts and then starts its next screen; that
        // start is the sign that loading is done. Once sorts is filled, the splash is skipped.
        if (MyStorage.sorts.isEmpty()) {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TestSupport.waitUntil("the columns", () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        }
        // MainActivity is built directly rather than followed from the splash's start.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static int indexOfColumn(String name) {
        // Linear search by exact name in which the first match wins. A missing column fails the
        // test instead of returning an index.
        for (int i = 0; i < MyStorage.sorts.size(); i++) {
            if (name.equals(MyStorage.sorts.get(i).getName())) {
                return i;
            }
        }
        throw new AssertionError("no column " + name);
    }

    private static View tileOfType(View v, int type) {
        // Depth first, a parent before its children. A view matches only if it is shown and its
        // tag equals the boxed type; a missing tag is null and never equals, so it is no error.
        if (v.isShown() && Integer.valueOf(type).equals(v.getTag(R.id.waterfall_type_tag_id))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tileOfType(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View key(ViewGroup keys, String label) {
        for (int i = 0; i < keys.getChildCount(); i++) {
            // Each child of the keypad is cast to TextView; the first key whose text equals the
            // label wins.
            if (label.equals(((TextView) keys.getChildAt(i)).getText().toString())) {
                return keys.getChildAt(i);
            }
        }
        throw new AssertionError("no key " + label);
    }

    /** The detail page of a content, once its data and its pay check have arrived. */
    private static Activity detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VRMovieDetailActivity.class);
        intent.putExtra("id", id);
        // The wait reads the private fields vod and checkPayBean by reflection and also needs a
        // visible play button. The page then idles 300 ms more before it is returned.
        Activity detail = Robolectric.buildActivity(VRMovieDetailActivity.class, intent).setup().get();
        TestSupport.waitUntil("the detail", () -> ReflectionHelpers.getField(detail, "vod") != null
                && ReflectionHelpers.getField(detail, "checkPayBean") != null
                && detail.findViewById(R.id.iv_play).getVisibility() == View.VISIBLE);
        TestSupport.idle(300);
        return detail;
    }

    private static Activity startedLive(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class);
        intent.putExtra("id", id);
        // The start is set one minute before now, in the same yyyy-MM-dd HH:mm:ss form as the
        // server's live_time, so the screen treats the show as begun.
        intent.putExtra("live_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60000)));
        Activity live = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        TestSupport.waitUntil("the play buttons", () -> live.findViewById(R.id.live_detail_btn_play).getVisibility() == View.VISIBLE
                && live.findViewById(R.id.live_detail_btn_play_360).getVisibility() == View.VISIBLE);
        return live;
    }

    private static Activity prefecture(String sectionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrefectureGuideActivity.class);
        intent.putExtra("sectionId", sectionId);
        Activity guide = Robolectric.buildActivity(PrefectureGuideActivity.class, intent).setup().get();
        // The guide picks its target screen from sectionId, starts it and finishes itself; the
        // test then follows that start.
        TestSupport.waitUntil("the section", () -> Shadows.shadowOf(guide).peekNextStartedActivity() != null);
        assertTrue(guide.isFinishing());
        return TestSupport.follow(guide);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog or the latest one is dismissed, so
        // contains checks fail instead of throwing.
        return d == null || !d.isShowing() ? "" : TestSupport.texts(d.getWindow().getDecorView());
    }

    /** The user's collection list as the server answers it. */
    private static String collections() {
        // Reads the collection list straight from the server, independent of what the screen
        // shows.
        return post("api/app/collection/find", RequestBodyUtils.getCollections());
    }

    private static String post(String path, okhttp3.RequestBody body) {
        try {
            // The request is sent synchronously on the test thread to the server's base URL plus
            // the path, and the body is read as a string. An IOException becomes an
            // AssertionError, which fails the test.
            return new OkHttpClient().newCall(new Request.Builder().url(TestSupport.server().baseUrl() + path).post(body).build())
                    .execute().body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
