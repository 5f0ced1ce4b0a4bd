/*
 * Robolectric tests of the personal centre, user and wallet screens, driving real activities
 * against StubServer through TestSupport helpers. A test that needs an account creates a fresh one
 * and logs in through the personal centre's form. It then acts on other screens, such as the
 * detail page or the player, and checks the result in the lists and, where it can, on the server.
 * Asynchronous work is awaited with TestSupport.waitUntil or idle. setUp clears the stored user,
 * so each test starts logged out.
 */
package com.lanrivel.watchbar.tv;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.ui.activity.ExpenseRecordActivity;
import com.lanrivel.watchbar.tv.ui.activity.MyWalletActivity;
import com.lanrivel.watchbar.tv.ui.activity.PersonCenterActivity;
import com.lanrivel.watchbar.tv.ui.activity.VRMovieDetailActivity;
import com.lanrivel.watchbar.tv.ui.activity.VRUserActivity;
import com.lanrivel.watchbar.tv.utils.MD5Util;
import com.open.tvwidget.view.OpenTabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Before
    public void setUp() {
        TestSupport.startTest();
        // MyStorage.user is static and outlives a single test, so it is reset here; logIn then
        // waits for it to become non-null again.
        MyStorage.user = null;
        // Granted up front, so screens that check these permissions go ahead instead of asking for
        // them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }


    /** A new account made on the server (as the register dialog does), so each test has its own data. */
    /** Opens the personal centre on tab 0 and logs the user in there with phone and password. */
    static PersonCenterActivity logIn(String phone) {
        PersonCenterActivity pc = Robolectric.buildActivity(PersonCenterActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        ((EditText) pc.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) pc.findViewById(R.id.login_et_password)).setText(StubServer.SEED_PASSWORD);
        // The login runs asynchronously, so the click returns before the server has answered.
        pc.findViewById(R.id.login_bt_login).performClick();
        // The stored user becoming non-null is the sign the login has finished.
        TestSupport.waitUntil("the login", () -> MyStorage.user != null);
        return pc;
    }

    private static void selectTab(PersonCenterActivity pc, int position) {
        // moving the focus onto a tab title selects it
        ((OpenTabHost) pc.findViewById(R.id.personcenter_tabhost)).getTitleViewIndexAt(position).requestFocus();
        // A short idle lets the tab switch, and any list load it triggers, run.
        TestSupport.idle(300);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog has been shown or the latest one is closed, so assertions can
        // compare the text directly.
        return d == null || !d.isShowing() ? "" : TestSupport.texts(d.getWindow().getDecorView());
    }

    /** The titles of the list's tiles (a tile shows its title while it has the focus). */
    private static String names(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // A hidden list yields "" without reading its children. Otherwise each visible tile's
        // title is followed by ';', so one record gives "星际漫游;".
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i).findViewById(R.id.vod_bottom_name)).getText()).append(';');
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> startFor(Intent intent) {
        try {
            // Robolectric records the started intent but does not launch it, so the target class
            // is loaded by name and built here.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aRecordAddedByPlayingShowsInTab1AndIsGoneAfterDeleting() {
        // A fresh account keeps records made by other tests out of the lists checked below.
        logIn(TestSupport.newUser(StubServer.SEED_PASSWORD));
        // Play content 101 from its detail page and leave the player: the detail page posts the record.
        ActivityController<VRMovieDetailActivity> detail = Robolectric.buildActivity(VRMovieDetailActivity.class,
                new Intent().putExtra("id", "101")).setup();
        View play = detail.get().findViewById(R.id.iv_play);
        // The test waits until the private vod field, read by reflection, holds the content and
        // the play button is visible.
        TestSupport.waitUntil("the content and the play button", () -> ReflectionHelpers.getField(detail.get(), "vod") != null
                && play.getVisibility() == View.VISIBLE);
        play.performClick();
        TestSupport.idle(300);
        // The click only records the player's intent; a null here means playing started nothing.
        Intent next = Shadows.shadowOf(detail.get()).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null);
        ActivityController<? extends Activity> player = startFor(next);
        TestSupport.idle(1000);
        // Taking the player through pause, stop and destroy imitates leaving it.
        player.pause().stop().destroy();
        String records = "{\"userId\":\"" + MyStorage.user.getId() + "\"}";
        // Polls the server's record list for this user until it holds the played title, so the
        // list check below cannot race the upload.
        TestSupport.waitUntil("the record on the server", () -> TestSupport.post("api/app/playRecord/find", records).contains("星际漫游"));

        // Built after the record exists, so its tab loads the current list.
        PersonCenterActivity pc = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        selectTab(pc, 1);
        RecyclerView list = (RecyclerView) pc.findViewById(R.id.play_record_rv);
        TestSupport.waitUntil("the record in the list", () -> names(list).equals("星际漫游;"));
        // Batch delete: enter edit mode (confirming with nothing checked only warns), select all,
        // confirm, confirm the dialog.
        pc.delete_alot.performClick();
        pc.delete_alot.performClick();
        assertEquals("还没有选中播放记录", dialogText().trim());
        pc.selected_all.performClick();
        pc.delete_alot.performClick();
        TestSupport.idle(500);
        assertTrue(dialogText(), dialogText().contains("确定删除播放记录吗？"));
        // Clicking the dialog's confirm button sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.coomon_alert_bt).performClick();
        TestSupport.waitUntil("the empty list", () -> TestSupport.texts(pc).contains("开始观看您的第一部影片吧！"));
        // The list may be either empty or hidden here, since names returns "" in both cases.
        assertEquals("", names(list));
        // and the server no longer has it
        PersonCenterActivity again = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        selectTab(again, 1);
        TestSupport.waitUntil("the list to load", () -> TestSupport.texts(again).contains("开始观看您的第一部影片吧！"));
    }

    @Test
    public void theWalletShowsTheBalanceRulesAndSpendingTheServerHolds() {
        String phone = TestSupport.newUser(StubServer.SEED_PASSWORD);
        logIn(phone);
        // a paid film order of this user is a spending record
        TestSupport.post("api/pay/dbPayForContent", "{\"userId\":\"" + MyStorage.user.getId() + "\",\"title\":\"深海探险\",\"payType\":\"4\"}");
        // The newest order is marked paid before any screen reads the spending.
        StubServer.markPaid(StubServer.lastPayOrder());

        Activity user = Robolectric.buildActivity(VRUserActivity.class).setup().get();
        user.findViewById(R.id.vr_user_item6).performClick();
        Activity wallet = TestSupport.follow(user);
        assertTrue(wallet instanceof MyWalletActivity);
        TestSupport.idle(500);
        TestSupport.waitUntil("the balance", () -> TestSupport.texts(wallet).contains("积分余额："));
        // The balance must match what StubServer holds for this phone, not a fixed number.
        assertTrue(TestSupport.texts(wallet).contains("积分余额：" + StubServer.credits(phone)));
        assertTrue(TestSupport.texts(wallet), TestSupport.texts(wallet).contains("每日登录"));
        wallet.findViewById(R.id.tv_title2).performClick();
        // Each tab title loads its own content; the test waits for text that only that tab shows.
        TestSupport.waitUntil("the rules", () -> TestSupport.texts(wallet).contains("1.每天首次登录获得10积分"));
        wallet.findViewById(R.id.tv_title3).performClick();
        TestSupport.waitUntil("the spending", () -> TestSupport.texts(wallet).contains("深海探险"));

        user.findViewById(R.id.vr_user_item5).performClick();
        Activity expense = TestSupport.follow(user);
        assertTrue(expense instanceof ExpenseRecordActivity);
        TestSupport.waitUntil("the spending", () -> TestSupport.texts(expense).contains("深海探险"));
    }

    @Test
    public void notLoggedInEachScreenShowsItsPrompt() {
        PersonCenterActivity pc = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        selectTab(pc, 1);
        assertTrue(TestSupport.texts(pc).contains("需要登录才可以查看播放记录！"));
        selectTab(pc, 2);
        assertTrue(TestSupport.texts(pc).contains("需要登录才可以查看我的收藏信息！"));
        Activity user = Robolectric.buildActivity(VRUserActivity.class).setup().get();
        // Each of these four entries needs a login: every click must show the prompt dialog and
        // start no activity.
        for (int id : new int[]{R.id.vr_user_item2, R.id.vr_user_item3, R.id.vr_user_item5, R.id.vr_user_item6}) {
            user.findViewById(id).performClick();
            assertEquals("请先登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert)).getText().toString());
            // getNextStartedActivity removes the intent it returns, so each pass of the loop
            // checks only its own click.
            assertTrue(Shadows.shadowOf(user).getNextStartedActivity() == null);
        }
    }

    @Test
    public void aContentCollectedOnItsDetailPageShowsInTab2() {
        logIn(TestSupport.newUser(StubServer.SEED_PASSWORD));
        VRMovieDetailActivity detail = Robolectric.buildActivity(VRMovieDetailActivity.class,
                new Intent().putExtra("id", "201")).setup().get();
        View collect = detail.findViewById(R.id.iv_collection);
        // Both the content and the pay-check result must be loaded before the collect button is
        // clicked.
        TestSupport.waitUntil("the content and its collect state", () -> ReflectionHelpers.getField(detail, "vod") != null
                && ReflectionHelpers.getField(detail, "checkPayBean") != null && collect.getVisibility() == View.VISIBLE);
        collect.performClick();
        // The private collected_state field changing to this label is the sign the collect has
        // finished.
        TestSupport.waitUntil("the collect", () -> "取消收藏".equals(ReflectionHelpers.getField(detail, "collected_state")));

        PersonCenterActivity pc = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        selectTab(pc, 2);
        RecyclerView list = (RecyclerView) pc.findViewById(R.id.vr_offlinewatch_rv);
        TestSupport.waitUntil("the collection", () -> names(list).equals("都市青春;"));
    }
}
