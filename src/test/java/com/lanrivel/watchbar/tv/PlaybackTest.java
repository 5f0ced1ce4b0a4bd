/*
 * Robolectric tests of the playback screens against the stub server: the 2D and VR on-demand
 * players, the live VR player, the local file player, the signal player and the device test flow.
 * startPlayer opens a player the way the detail page does: it fetches the content and its pay
 * state through CMSApiWrapper and builds the DRAMA_DATA extra. playFromDetail instead clicks the
 * detail page's own button and launches the intent it records. Keys go through press, and popups
 * and dialogs are driven with clickText on their view trees. Private fields such as the widget's
 * mPlayer or a controller's popups are read by reflection. Every test starts from
 * TestSupport.startTest with the seeded user stored as logged in.
 */
package com.lanrivel.watchbar.tv;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivel.m_base.bean.User;
import com.lanrivel.player.vrlib.EvoVrVideoView;
import com.lanrivel.tvplayer.widget.TvVideoPlayer;
import com.lanrivel.watchbar.tv.api.CMSApiWrapper;
import com.lanrivel.watchbar.tv.bean.CheckPayBean;
import com.lanrivel.watchbar.tv.bean.VODDetail;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.DramaDataUtil;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.watchbar.tv.ui.activity.LocalPlayerActivity;
import com.lanrivel.watchbar.tv.ui.activity.MainActivity;
import com.lanrivel.watchbar.tv.ui.activity.SignalPlayerActivity;
import com.lanrivel.watchbar.tv.ui.activity.TestPlayerActivity;
import com.lanrivel.watchbar.tv.ui.activity.TestPlayerGuideActivity;
import com.lanrivel.watchbar.tv.ui.activity.TwoDPlayActivity;
import com.lanrivel.watchbar.tv.ui.activity.VideoListActivity;
import com.lanrivel.watchbar.tv.ui.activity.VRLivePlayerActivity;
import com.lanrivel.watchbar.tv.ui.activity.VRPlayerActivity;
import com.lanrivel.watchbar.tv.ui.activity.VRMovieDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import rx.Observable;
import stubserver.StubServer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Before
    public void setUp() {
        TestSupport.startTest();
        // Granted up front so screens that check storage permissions go on without a prompt; the
        // local video list reads the media store and a file path.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The seeded user is logged in (logging in is the account screens' job).
        MyStorage.user = new Gson().fromJson("{\"id\":\"" + StubServer.SEED_USER_ID + "\",\"phone\":\""
                + StubServer.SEED_PHONE + "\"}", User.class);
    }

    /**
     * Sends a full down/up pair, as a remote does, then idles 200 ms so work the key handler posts
     * has run before the caller asserts.
     */
    private static void press(Activity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        TestSupport.idle(200);
    }

    private static IMediaPlayer player(TvVideoPlayer vp) {
        // The media player the widget holds privately; it is null until the widget creates one,
        // which is why the waits test for null first.
        return ReflectionHelpers.getField(vp, "mPlayer");
    }

    /** Waits for what the app's server call delivers on the main thread. */
    private static <T> T fetch(Observable<T> call) {
        // A one-element array because the lambdas can only capture effectively final locals;
        // either the value or the error lands in box[0].
        final Object[] box = new Object[1];
        call.subscribe(v -> box[0] = v, e -> box[0] = e);
        // waitUntil runs the main looper, which is where the app's observables deliver, so the box
        // is filled only while this loop runs.
        TestSupport.waitUntil("the server's answer", () -> box[0] != null);
        // An error from the server call fails the test with that error as the cause, rather than
        // being returned as a value.
        if (box[0] instanceof Throwable) {
            throw new AssertionError((Throwable) box[0]);
        }
        @SuppressWarnings("unchecked")
        T t = (T) box[0];
        return t;
    }

    /**
     * Starts a player with the extras the detail page gives it: the VOD detail and pay state from
     * the server, turned into DRAMA_DATA by DramaDataUtil.
     */
    private static <A extends Activity> ActivityController<A> startPlayer(Class<A> cls, String contentId, int videoType,
                                                                        int displayMode, int movieType, int playNum) {
        // Two server calls in sequence, as the detail page makes them. Then the last four
        // arguments pass unchanged to DramaDataUtil.transToDramaData, e.g. ("202", 1, 2, 1, 0)
        // gives videoType 1, displayMode 2, movieType 1, playNum 0.
        VODDetail vod = fetch(new CMSApiWrapper().queryVODById(RequestBodyUtils.queryVODByIdRequestBody(contentId)))
                .getData().getContent();
        CheckPayBean checkPay = fetch(new CMSApiWrapper().checkPay(
                RequestBodyUtils.getVodCheckRequestBody(contentId, StubServer.SEED_USER_ID))).getData().getCheckPay();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("CONTENT_ID", contentId)
                .putExtra("DRAMA_DATA", DramaDataUtil.transToDramaData(vod, videoType, displayMode, movieType, playNum))
                .putExtra("CHECK_PAY", checkPay);
        // setup runs create through resume; the controller is returned so a test can later pause,
        // stop and destroy the player and check what it saves on leaving.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Opens the detail page of a content and presses its play button; returns the player it asks for. */
    private static ActivityController<? extends Activity> playFromDetail(String contentId, int buttonId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VRMovieDetailActivity.class).putExtra("id", contentId);
        Activity detail = Robolectric.buildActivity(VRMovieDetailActivity.class, intent).setup().get();
        // The play button is pressed only once both private fields hold the server's answers.
        TestSupport.waitUntil("the content and its pay state", () -> ReflectionHelpers.getField(detail, "vod") != null
                && ReflectionHelpers.getField(detail, "checkPayBean") != null);
        detail.findViewById(buttonId).performClick();
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        TestSupport.waitUntil("the player to open", () -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // Built with the very intent the detail page sent, so the player gets the extras that
            // page chose.
            return Robolectric.buildActivity(cls, next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void twoDPlayShowsEpisodePausesSeeksSwitchesAndLeavesPlayRecord() {
        ActivityController<? extends Activity> c = playFromDetail("201", R.id.iv_play);
        TwoDPlayActivity play = (TwoDPlayActivity) c.get();
        TvVideoPlayer vp = (TvVideoPlayer) play.findViewById(R.id.vp);
        TestSupport.waitUntil("the first episode to play", () -> player(vp) != null && player(vp).isPlaying());
        // The source must name episode 1 of content 201 and carry a sign= parameter.
        assertTrue(player(vp).getDataSource(), player(vp).getDataSource().contains("201_1_") && player(vp).getDataSource().contains("sign="));
        assertTrue(TestSupport.texts(play), TestSupport.texts(play).contains("都市青春 第1集"));

        // The centre key toggles pause: first press pauses, second resumes.
        press(play, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player(vp).isPlaying());
        press(play, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player(vp).isPlaying());

        long before = player(vp).getCurrentPosition();
        // The seek bar must hold focus for DPAD_RIGHT to seek; one press is expected to move at
        // least 10000 ms.
        play.findViewById(R.id.tv_player_controller_seek_bar).requestFocus();
        press(play, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(player(vp).getCurrentPosition() >= before + 10000);

        // The next-episode button should switch the source to the 201_2_ file and the series label
        // to episode 2.
        play.findViewById(R.id.tv_player_controller_next).performClick();
        TestSupport.waitUntil("the second episode to play", () -> player(vp).isPlaying() && player(vp).getDataSource().contains("201_2_"));
        assertEquals("都市青春 第2集", ((TextView) play.findViewById(R.id.tv_player_controller_series)).getText().toString());

        // Sought a minute in, the user leaves through BACK and the confirmation.
        play.findViewById(R.id.tv_player_controller_seek_bar).requestFocus();
        // Six presses of at least 10 s each put the position near a minute, which the ≥ 60000
        // check on the play record below relies on.
        for (int i = 0; i < 6; i++) {
            press(play, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        TestSupport.idle(1500);
        press(play, KeyEvent.KEYCODE_BACK);
        // BACK opens a confirmation dialog; clicking its "退出" button finishes the activity.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        assertTrue(play.isFinishing());
        // The record is written while the player is torn down, so the wait for it comes after
        // destroy.
        c.pause().stop().destroy();
        TestSupport.waitUntil("the play record", () -> StubServer.playRecordTime(StubServer.SEED_USER_ID, "201", 1) >= 60000);
    }

    @Test
    public void twoDPlayOfAnEpisodeNotPaidForStopsWithThePayMessage() {
        // Content 202 is not paid for: setup already ends with the activity finishing and a toast,
        // before any media player is created.
        TwoDPlayActivity play = startPlayer(TwoDPlayActivity.class, "202", 1, 2, 1, 0).get();
        assertTrue(play.isFinishing());
        assertEquals("亲，需要支付才能观看", ShadowToast.getTextOfLatestToast());
        assertEquals(null, player((TvVideoPlayer) play.findViewById(R.id.vp)));
    }

    @Test
    public void vrPlayPausesSwitchesEpisodeAndDisplayModeThroughPopups() {
        ActivityController<VRPlayerActivity> c = startPlayer(VRPlayerActivity.class, "201", 1, 0, 1, 0);
        VRPlayerActivity play = c.get();
        EvoVrVideoView vv = (EvoVrVideoView) play.findViewById(R.id.vr_player_video_view);
        TestSupport.waitUntil("the first episode to play", () -> vv.isPlaying());
        assertTrue(vv.getDataSource(), vv.getDataSource().contains("201_1_") && vv.getDataSource().contains("sign="));

        play.findViewById(R.id.drama_controller_bottom_play).performClick();
        assertTrue(vv.isPause());
        play.findViewById(R.id.drama_controller_bottom_play).performClick();
        assertTrue(vv.isPlaying());

        play.findViewById(R.id.drama_controller_bottom_series).performClick();
        // The popups live in private fields of the private vrPlayerController, so both levels are
        // read by reflection.
        PopupWindow series = ReflectionHelpers.getField(ReflectionHelpers.getField(play, "vrPlayerController"), "pwSeries");
        // Lets the popup's list lay out its rows before clickText searches them.
        TestSupport.idle(300);
        // clickText returns false when no visible view shows the text; the message then lists what
        // the popup did show.
        assertTrue(TestSupport.texts(series.getContentView()), clickText(series.getContentView(), "2"));
        TestSupport.waitUntil("the second episode to play", () -> vv.isPlaying() && vv.getDataSource().contains("201_2_"));

        play.findViewById(R.id.drama_controller_bottom_definition).performClick();
        PopupWindow defs = ReflectionHelpers.getField(ReflectionHelpers.getField(play, "vrPlayerController"), "pwDefinition");
        TestSupport.idle(300);
        assertTrue(TestSupport.texts(defs.getContentView()), clickText(defs.getContentView(), "高清"));
        // The HD choice is seen as the _hd file of episode 2, still signed.
        TestSupport.waitUntil("the HD source to play", () -> vv.isPlaying() && vv.getDataSource().contains("201_2_hd.mp4?sign="));

        press(play, KeyEvent.KEYCODE_DPAD_DOWN); // the bottom bar closed with the popup: bring it back
        play.findViewById(R.id.drama_controller_bottom_display_mode).performClick();
        PopupWindow modes = ReflectionHelpers.getField(ReflectionHelpers.getField(play, "vrPlayerController"), "pwDisplayMode");
        TestSupport.idle(300);
        assertTrue(TestSupport.texts(modes.getContentView()), clickText(modes.getContentView(), "3D"));
        assertEquals("3D", ((TextView) play.findViewById(R.id.drama_controller_bottom_display_mode)).getText().toString());
        // The display-mode choice must reach the video view's attribute callback, not just the
        // label.
        assertEquals(102, vv.getIVrAttrCallBack().getDisplayMode());
        c.pause().stop().destroy();
        // Episode numbers are stored from zero: the second episode records 1. startTest clears
        // this store, so the value comes from this test alone.
        assertEquals(1, Utils.getNearVODPlayNumber("201")); // the second episode is the one recorded
    }

    @Test
    public void vrLivePlayerPlaysTheLiveStreamWithoutSeekBar() {
        VRLivePlayerActivity play = startPlayer(VRLivePlayerActivity.class, "401", 0, 0, 0, 0).get();
        EvoVrVideoView vv = (EvoVrVideoView) play.findViewById(R.id.vr_player_video_view);
        TestSupport.waitUntil("the live show to play", () -> vv.isPlaying());
        // The live stream is served from /video/ and, unlike the on-demand sources, has no sign=
        // parameter.
        assertTrue(vv.getDataSource(), vv.getDataSource().contains("/video/401_") && !vv.getDataSource().contains("sign="));
        // INVISIBLE rather than GONE: the seek bar keeps its place but is not shown.
        assertEquals(View.INVISIBLE, play.findViewById(R.id.drama_seek_bar).getVisibility());
    }

    @Test
    public void localVideoFromTheListPlaysPausesAndSeeks() throws Exception {
        // The device holds one video, as the media store lists it.
        File file = File.createTempFile("holiday", ".mp4");
        // The columns the list reads: id, display name and the DATA path, which points at a real
        // temp file.
        MatrixCursor media = new MatrixCursor(new String[]{MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA});
        media.addRow(new Object[]{1L, "假日.mp4", file.getAbsolutePath()});
        // Set before the provider is built, because query returns this static cursor.
        DeviceMedia.videos = media;
        // Registering under the media store authority routes the list's video query to
        // DeviceMedia.query.
        Robolectric.buildContentProvider(DeviceMedia.class).create(MediaStore.AUTHORITY);

        Activity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        TestSupport.waitUntil("the video list", () -> TestSupport.texts(list).contains("假日.mp4"));
        assertTrue(clickText(list.getWindow().getDecorView(), "假日.mp4"));
        LocalPlayerActivity play = (LocalPlayerActivity) TestSupport.follow(list);
        EvoVrVideoView vv = (EvoVrVideoView) play.findViewById(R.id.local_player_video_view);
        TestSupport.waitUntil("the video to play", () -> vv.isPlaying());
        // The player is handed the DATA path unchanged.
        assertEquals(file.getAbsolutePath(), vv.getDataSource());

        play.findViewById(R.id.local_controller_bottom_play).performClick();
        assertTrue(vv.isPause());
        play.findViewById(R.id.local_controller_bottom_play).performClick();
        assertTrue(vv.isPlaying());

        // Same seek rule as the 2D player: one DPAD_RIGHT on the focused seek bar moves at least
        // 10000 ms.
        long before = vv.getCurPosition();
        play.findViewById(R.id.local_seek_bar).requestFocus();
        press(play, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(vv.getCurPosition() + " after " + before, vv.getCurPosition() >= before + 10000);
    }

    @Test
    public void signalPlayerPlaysAndSwitchesDefinition() {
        // the definition the device was set to (2, 高清) plays first, under its own label
        Utils.saveSharedSetting(RuntimeEnvironment.getApplication(), null, "definition", "2");
        // Saved before the player starts, so the HD source plays first instead of the player's own
        // default.
        SignalPlayerActivity play = startPlayer(SignalPlayerActivity.class, "101", 1, 2, 0, 0).get();
        EvoVrVideoView vv = (EvoVrVideoView) play.findViewById(R.id.signal_player_video_view);
        TextView label = (TextView) play.findViewById(R.id.signal_controller_bottom_definition);
        TestSupport.waitUntil("the film to play", () -> vv.isPlaying());
        assertTrue(vv.getDataSource(), vv.getDataSource().endsWith("101_1_hd.mp4"));
        assertEquals("高清", label.getText().toString());

        label.performClick();
        // The definition popup is a private field of the private signalUiController.
        PopupWindow defs = ReflectionHelpers.getField(ReflectionHelpers.getField(play, "signalUiController"), "pwDefinition");
        TestSupport.idle(300);
        assertTrue(TestSupport.texts(defs.getContentView()), clickText(defs.getContentView(), "4K"));
        // Choosing 4K swaps the source to the _4k file and the label to match.
        TestSupport.waitUntil("the 4K source to play", () -> vv.isPlaying() && vv.getDataSource().endsWith("101_1_4k.mp4"));
        assertEquals("4K", label.getText().toString());
    }

    @Test
    public void testPlayerSavesAndReportsWhatTheDevicePlaysAndLaterPlaybackUsesIt() {
        Activity guide = Robolectric.buildActivity(TestPlayerGuideActivity.class).setup().get();
        // The centre key on the guide opens the test player, which TestSupport.follow then builds.
        press(guide, KeyEvent.KEYCODE_DPAD_CENTER);
        TestPlayerActivity test = (TestPlayerActivity) TestSupport.follow(guide);
        TvVideoPlayer twoD = (TvVideoPlayer) test.findViewById(R.id.two_d_player);
        EvoVrVideoView vr = (EvoVrVideoView) test.findViewById(R.id.vr_player);
        TestSupport.waitUntil("the 4K clip to play", () -> player(twoD) != null && player(twoD).isPlaying());
        assertTrue(player(twoD).getDataSource().endsWith("101_1_4k.mp4"));

        // The 4K clip stutters, the blu-ray one plays; then the panorama clip plays.
        test.findViewById(R.id.can_not_play).performClick();
        TestSupport.waitUntil("the blu-ray clip to play", () -> player(twoD).isPlaying() && player(twoD).getDataSource().endsWith("_hq.mp4"));
        test.findViewById(R.id.can_play).performClick();
        // Confirming the dialog moves on to the panorama clip in the VR view.
        ShadowDialog.getLatestDialog().findViewById(R.id.player_alert_bt).performClick();
        TestSupport.waitUntil("the panorama clip to play", () -> vr.isPlaying() && vr.getDataSource().contains("104_1_"));
        test.findViewById(R.id.can_play).performClick();
        // The report reaches the server as "3/1", the same pair saved locally as definition 3 and
        // decode_type 1.
        TestSupport.waitUntil("the report", () -> StubServer.clarities().contains("3/1"));
        assertEquals("3", Utils.getSharedValue(test, null, "definition"));
        assertEquals("1", Utils.getSharedValue(test, null, "decode_type"));
        // Closing the last dialog sends the user to the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.player_alert_bt).performClick();
        assertTrue(TestSupport.follow(test) instanceof MainActivity);

        // A film now starts in the blu-ray definition the test chose.
        TwoDPlayActivity play = startPlayer(TwoDPlayActivity.class, "101", 1, 2, 0, 0).get();
        TvVideoPlayer vp = (TvVideoPlayer) play.findViewById(R.id.vp);
        TestSupport.waitUntil("the film to play", () -> player(vp) != null && player(vp).isPlaying());
        // The saved definition 3 shows up as the signed _hq source for content 101.
        assertTrue(player(vp).getDataSource(), player(vp).getDataSource().contains("101_1_hq.mp4?sign="));
    }

    /** The device's media store: answers video queries with the rows a test puts in. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Static so a test can put rows in before Robolectric creates the provider instance;
         * nothing clears it, so it keeps the last test's cursor.
         */
        static Cursor videos;

        @Override
        public boolean onCreate() {
            // Returning true reports a successful load, so the provider is used.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the external video URI is answered; any other query gets null.
            return uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? videos : null;
        }

        @Override
        public String getType(Uri uri) {
            // The write and type methods do nothing, as the list only queries.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Clicks the visible view showing this text (a dialog's button). */
    private static boolean clickText(View v, String text) {
        // A hidden view and its whole subtree are never searched, so a label in a closed popup
        // cannot be clicked.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Exact match on the whole text: "2" matches a label reading "2" but not "12".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // Labels in list rows or buttons often have no listener of their own. It climbs to the
            // nearest ancestor that has one, and if none does it stops at the root and clicks
            // that.
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
            // Lets the click's posted work run before the caller checks its effect.
            TestSupport.idle(200);
            return true;
        }
        if (v instanceof ViewGroup) {
            // Depth first in child order; the first match wins and ends the search.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
