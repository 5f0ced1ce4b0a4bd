package com.lanrivel.watchbar.tv;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import static org.junit.Assert.assertNull;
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

    /**
     * Follows the login screen the activity asked for, registers a fresh user there (SMS code read
     * from the server), logs in with it and hands the login result back.
     */
    private static void logIn(Activity from) {
        Intent intent = Shadows.shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity login = TestSupport.follow(from);
        assertTrue(login instanceof PersonCenterActivity);
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        login.findViewById(R.id.login_bt_regist).performClick();
        Dialog regist = ShadowDialog.getLatestDialog();
        ((EditText) regist.findViewById(R.id.regist_et_phone)).setText(phone);
        regist.findViewById(R.id.regist_bt_code).performClick();
        TestSupport.waitUntil("the SMS code", () -> StubServer.smsCode(phone) != null);
        ((EditText) regist.findViewById(R.id.regist_et_code)).setText(StubServer.smsCode(phone));
        ((EditText) regist.findViewById(R.id.regist_et_password)).setText("abc123");
        ((EditText) regist.findViewById(R.id.regist_et_repassword)).setText("abc123");
        regist.findViewById(R.id.regist_bt_regist).performClick();
        EditText loginPhone = login.findViewById(R.id.login_et_phone);
        TestSupport.waitUntil("the registration", () -> phone.equals(loginPhone.getText().toString()));
        login.findViewById(R.id.login_bt_login).performClick();
        TestSupport.waitUntil("the login to finish", login::isFinishing);
        assertEquals(phone, MyStorage.user.getPhone());
        Shadows.shadowOf(from).receiveResult(intent, Shadows.shadowOf(login).getResultCode(), Shadows.shadowOf(login).getResultIntent());
    }

    @Test
    public void buyVipWithRefillCard() {
        BuyVIPActivity buy = Robolectric.buildActivity(BuyVIPActivity.class).setup().get();
        RecyclerViewTV list = buy.findViewById(R.id.buy_vip_rv);
        TestSupport.waitUntil("the promotions", () -> list.getChildCount() == 4);
        // The refill-card scheme (1000005) opens the card dialog once the user has logged in.
        list.getChildAt(3).performClick();
        TestSupport.waitUntil("the login screen", () -> Shadows.shadowOf(buy).peekNextStartedActivityForResult() != null);
        logIn(buy);
        Dialog card = ShadowDialog.getLatestDialog();
        EditText number = card.findViewById(R.id.refill_inputcard);
        TextView cardAlert = card.findViewById(R.id.refill_alert);
        // Empty: the dialog's own message, nothing sent.
        card.findViewById(R.id.refill_confirm).performClick();
        assertEquals("请输入卡号！", cardAlert.getText().toString());
        // Unknown card: refused with the server's message, no expiry date.
        number.setText("1234567890");
        card.findViewById(R.id.refill_confirm).performClick();
        TestSupport.waitUntil("the refusal", () -> dialogTexts().contains("充值卡无效"));
        assertNull(MyStorage.user.getRunOut());
        // The known card extends the expiry date.
        number.setText(StubServer.VIP_CARD);
        card.findViewById(R.id.refill_confirm).performClick();
        TestSupport.waitUntil("the expiry date", () -> MyStorage.user.getRunOut() != null);
        assertTrue(dialogTexts().contains("充值成功"));
        assertTrue(MyStorage.user.getRunOut().compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) > 0);
    }

    /** The texts of the dialogs now showing (the app's alerts are dialogs). */
    private static String dialogTexts() {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                sb.append(TestSupport.texts(d.getWindow().getDecorView()));
            }
        }
        return sb.toString();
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
