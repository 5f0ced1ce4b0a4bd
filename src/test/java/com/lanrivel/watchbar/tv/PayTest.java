package com.lanrivel.watchbar.tv;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrivel.m_pay.ui.SelfPayActivity;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.ui.activity.BuyVIPActivity;
import com.lanrivel.watchbar.tv.ui.activity.PersonCenterActivity;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() {
        TestSupport.server();
        MyStorage.user = null;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void buyVipByQrCode() {
        BuyVIPActivity buy = Robolectric.buildActivity(BuyVIPActivity.class).setup().get();
        RecyclerViewTV list = buy.findViewById(R.id.buy_vip_rv);
        TestSupport.waitUntil("the promotions", () -> list.getChildCount() == 4);
        list.getChildAt(0).performClick();
        // Not logged in: the app opens the personal centre to log in, then retries the purchase.
        TestSupport.waitUntil("the login screen", () -> Shadows.shadowOf(buy).peekNextStartedActivityForResult() != null);
        logIn(buy);
        Activity pay = openPay(buy);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(choice.getWindow().getDecorView()).contains("购买商品：月度会员"));
        ImageView qr = choice.findViewById(R.id.choice_pay_type_iv);
        TestSupport.waitUntil("the Alipay QR", () -> qr.getDrawable() != null);
        // Unpaid: the poll keeps waiting.
        TestSupport.idle(7000);
        assertFalse(pay.isFinishing());
        // Closing (BACK, then confirm) gives up the purchase: -2.
        press(choice, KeyEvent.KEYCODE_BACK);
        TestSupport.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.coomon_alert_bt).performClick();
        assertTrue(pay.isFinishing());
        assertEquals(SelfPayActivity.PAY_CANCEL, Shadows.shadowOf(pay).getResultCode());
        handBack(buy, pay);
        assertFalse(MyStorage.user.isvRVIP());

        // Again, and this time the order gets paid.
        list.getChildAt(0).performClick();
        Activity pay2 = openPay(buy);
        TestSupport.waitUntil("the Alipay QR", () -> ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.choice_pay_type_iv)).getDrawable() != null);
        assertTrue(StubServer.markPaid(StubServer.lastPayOrder()));
        TestSupport.waitUntil("the pay screen to see the payment", pay2::isFinishing);
        assertEquals(SelfPayActivity.PAY_SUCCESS, Shadows.shadowOf(pay2).getResultCode());
        handBack(buy, pay2);
        assertTrue(MyStorage.user.isvRVIP());
        TestSupport.waitUntil("the VIP screen to close", buy::isFinishing);
        assertEquals(200, Shadows.shadowOf(buy).getResultCode());
    }

    /** Follows the login screen the activity asked for, logs in the seeded user there and hands its result back. */
    private static void logIn(Activity from) {
        Intent intent = Shadows.shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity login = TestSupport.follow(from);
        assertTrue(login instanceof PersonCenterActivity);
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(StubServer.SEED_PHONE);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(StubServer.SEED_PASSWORD);
        login.findViewById(R.id.login_bt_login).performClick();
        TestSupport.waitUntil("the login to finish", login::isFinishing);
        Shadows.shadowOf(from).receiveResult(intent, Shadows.shadowOf(login).getResultCode(), Shadows.shadowOf(login).getResultIntent());
    }

    private static void press(Dialog d, int code) {
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void handBack(Activity to, Activity from) {
        Shadows.shadowOf(to).receiveResult(from.getIntent(), Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
    }

    private static Activity openPay(Activity from) {
        TestSupport.waitUntil("the pay screen", () -> Shadows.shadowOf(from).peekNextStartedActivityForResult() != null);
        return TestSupport.follow(from);
    }
}
