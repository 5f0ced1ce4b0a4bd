/*
 * Robolectric tests that drive the app against the stub server. They cover four things: the update
 * check offering and downloading a newer version, the path where the server has no newer version,
 * NetAndTimeService delivering the clock tick and the network state to the screen in front, and
 * the socket demo's echo. setUp resets the static user and sort list and grants the permissions up
 * front. tearDown removes any version the server was told to offer. openHome brings the app from
 * the splash to MainActivity for the update tests.
 */
package com.lanrivel.watchbar.tv;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.watchbar.tv.constant.MyConfigConstant;
import com.lanrivel.watchbar.tv.dialog.UpdateDialog;
import com.lanrivel.watchbar.tv.service.NetAndTimeService;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.ui.activity.MainActivity;
import com.lanrivel.watchbar.tv.ui.activity.MoreGoodsActivity;
import com.lanrivel.watchbar.tv.ui.activity.PersonCenterActivity;
import com.lanrivel.watchbar.tv.ui.activity.SocketDemoActivity;
import com.lanrivel.watchbar.tv.ui.activity.SplashActivity;
import com.lanrivel.watchbar.tv.ui.fragment.UpdateFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndServicesTest {

    @Before
    public void setUp() {
        TestSupport.startTest();
        // Static state kept by MyStorage is reset so each test starts logged out, with no sorts
        // loaded before.
        MyStorage.user = null;
        MyStorage.sorts.clear();
        // Granted before any activity starts, so no permission request keeps the splash from going
        // on.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Runs after every test, so a newer version set by one test is never offered in the next.
        StubServer.clearNewVersion();
    }

    @Test
    public void newerVersionOnTheServerIsOfferedDownloadedAndHandedToTheInstaller() {
        // The stub now reports version code 2 named "2.0.0", which the dialog must show as its
        // upgrade version.
        StubServer.setNewVersion(2, "2.0.0");
        MainActivity main = openHome();
        // The dialog must be both the latest one and still showing; a dialog that was created and
        // then closed does not count.
        TestSupport.waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(update.getWindow().getDecorView()).contains("升级版本：2.0.0"));
        // Pressing the update icon closes the dialog and asks MainActivity to open the personal
        // centre's update tab (type 4).
        update.findViewById(R.id.iv_update).performClick();
        assertFalse(update.isShowing());

        Intent toUpdate = Shadows.shadowOf(main).peekNextStartedActivity();
        assertEquals(PersonCenterActivity.class.getName(), toUpdate.getComponent().getClassName());
        assertEquals(4, toUpdate.getIntExtra("type", -1));
        final Activity center = TestSupport.follow(main);
        // opened from the home screen, the update page downloads at once and then opens the installer
        TestSupport.waitUntil("the installer", () -> Shadows.shadowOf(center).peekNextStartedActivity() != null);
        // Unlike peek, this takes the intent off the queue, so it can be read only once.
        Intent install = Shadows.shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's data URI points at the downloaded file: it must lie under the download
        // path and be non-empty, proving bytes were written.
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getPath().startsWith(MyConfigConstant.DOWNLOAD_PATH));
        assertTrue(apk.length() > 0);
    }

    @Test
    public void noNewerVersionShowsNoUpdateDialogAndTheUpdatePageNoError() {
        StubServer.clearNewVersion();
        MainActivity main = openHome();
        // Gives the version request time to answer; after it, neither an update dialog nor a
        // started activity may appear.
        TestSupport.idle(1500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertNull(Shadows.shadowOf(main).peekNextStartedActivity());

        // the update page of the personal centre asks again: "no new version", not "获取版本信息失败!"
        Intent intent = new Intent(main, PersonCenterActivity.class).putExtra("type", 4);
        PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class, intent).setup().get();
        TestSupport.idle(1500);
        boolean updatePage = false;
        // ORed over all fragments, so the flag is set if any visible one is the update page.
        for (android.support.v4.app.Fragment f : center.getSupportFragmentManager().getFragments()) {
            updatePage |= f instanceof UpdateFragment && f.isVisible();
        }
        assertTrue(updatePage);
        Dialog last = ShadowDialog.getLatestDialog();
        // Passes with no dialog, a closed one, or one showing other text; only an open failure
        // alert fails it.
        assertTrue(last == null || !last.isShowing()
                || !TestSupport.texts(last.getWindow().getDecorView()).contains("获取版本信息失败"));
        assertNull(Shadows.shadowOf(center).peekNextStartedActivity());
        // the tab says so, and its button offers no download
        assertTrue(TestSupport.texts(center), TestSupport.texts(center).contains("已是最新版本"));
        // With nothing to download, the button neither finishes the page nor starts anything.
        center.findViewById(R.id.update_bt).performClick();
        TestSupport.idle(500);
        assertFalse(center.isFinishing());
        assertNull(Shadows.shadowOf(center).peekNextStartedActivity());
    }

    @Test
    public void netAndTimeServiceDeliversTheClockToTheTitleBarAndTheNetworkStateToListeners() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash only asks for the service; Robolectric records the intent, so the test
        // creates the service from it and delivers the start command itself.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(NetAndTimeService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(NetAndTimeService.class, started).create().startCommand(0, 1);
        splash.pause().stop().destroy();

        // a screen opened over another: the one beneath is paused and stopped, as the system does
        Intent goodsIntent = new Intent(app, MoreGoodsActivity.class).putExtra("code", "G1001");
        // Built with the same intent as the front screen but paused and stopped, to check that
        // only the screen in front reacts.
        Activity beneath = Robolectric.buildActivity(MoreGoodsActivity.class, goodsIntent).setup().pause().stop().get();
        Activity goods = Robolectric.buildActivity(MoreGoodsActivity.class, goodsIntent).setup().get();
        TextView clock = (TextView) goods.findViewById(R.id.inclue_title_tv_time);
        // Cleared, so any text read after the tick must come from the broadcast.
        clock.setText("");
        // Read both before and after the tick, so a minute boundary between them still passes. For
        // example, ticking at 9:59:59.9 may show "9:59" or "10:00".
        String before = hourMinute();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestSupport.idle(200);
        String shown = clock.getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(hourMinute()));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as disconnected to receivers of the connectivity broadcast.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idle(200);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(TestSupport.texts(alert.getWindow().getDecorView()).contains("网络已断开"));
        // The alert's base context must be the front activity; the loop below checks that no
        // showing alert belongs to the stopped one.
        assertEquals(goods, ((android.content.ContextWrapper) alert.getContext()).getBaseContext());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("no second alert beneath", d.isShowing()
                    && ((android.content.ContextWrapper) d.getContext()).getBaseContext() == beneath);
        }
    }

    @Test
    public void socketDemoSendsWhatIsTypedAndShowsTheEcho() {
        final SocketDemoActivity demo = Robolectric.buildActivity(SocketDemoActivity.class).setup().get();
        demo.findViewById(R.id.socket_connected).performClick();
        TestSupport.idle(300);
        ((EditText) demo.findViewById(R.id.socket_send_data_et)).setText("你好 echo");
        // The lambda presses send again each time it finds nothing received, so a send made before
        // the connection was up is repeated.
        TestSupport.waitUntil("the echo", () -> {
            String shown = ((TextView) demo.findViewById(R.id.socket_get_data)).getText().toString();
            if (shown.isEmpty()) {
                demo.findViewById(R.id.socket_send_data_bt).performClick();
                TestSupport.idle(300);
            }
            return shown.contains("你好 echo");
        });
        // Closes the connection the test opened.
        demo.findViewById(R.id.socket_disconnected).performClick();
    }

    private static String hourMinute() {
        Calendar now = Calendar.getInstance();
        // Hour unpadded and minutes padded to two digits: 9 h 5 min gives "9:05", matching the
        // title bar's form.
        return String.format("%d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    /** The splash, past the first-run guide, to the home screen. */
    private static MainActivity openHome() {
        // Marks the first-run guide as passed, so the first activity the splash starts is
        // MainActivity, which the cast below requires.
        Utils.saveSharedSetting(RuntimeEnvironment.getApplication(), null, "is_first_test_player_name", "NO");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitUntil("splash to go on", () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        return (MainActivity) TestSupport.follow(splash);
    }
}
