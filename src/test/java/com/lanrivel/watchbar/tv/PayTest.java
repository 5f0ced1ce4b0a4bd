/*
 * Runs the purchase flows under Robolectric with StubServer as the backend: VIP bought by QR code,
 * by refill card and through the Dangbei SDK route, and a movie bought by QR code or by watch
 * ticket. Robolectric does not run started activities by itself, so each step is done by hand. The
 * test waits for a start request, follows it into a real activity and uses handBack to give that
 * activity's result code and intent to the caller. Each flow except the refused-order case first
 * meets the login gate, which logIn passes by registering a new phone number. Payments are
 * completed by marking the order paid on StubServer, and the waits watch the pay screens' polling
 * pick that up.
 */
package com.lanrivel.watchbar.tv;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.lanrivel.m_base.constant.BaseMyConfigConstant;
import com.lanrivel.m_pay.ui.DBPayActivity;
import com.lanrivel.m_pay.ui.SelfPayActivity;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.bean.CheckPayBean;
import com.lanrivel.watchbar.tv.ui.activity.BuyVIPActivity;
import com.lanrivel.watchbar.tv.ui.activity.TwoDPlayActivity;
import com.lanrivel.watchbar.tv.ui.activity.VRMovieDetailActivity;
import com.lanrivel.watchbar.tv.ui.activity.PersonCenterActivity;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Every test starts logged out, so each purchase that calls logIn meets the login gate.
     */
    @Before
    public void setUp() {
        TestSupport.startTest();
        MyStorage.user = null;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void buyVipByQrCode() {
        BuyVIPActivity buy = Robolectric.buildActivity(BuyVIPActivity.class).setup().get();
        RecyclerViewTV list = buy.findViewById(R.id.buy_vip_rv);
        // All four promotions must be laid out; child 0 is the one whose goods name shows as 月度会员.
        TestSupport.waitUntil("the promotions", () -> list.getChildCount() == 4);
        list.getChildAt(0).performClick();
        // Not logged in: the app opens the personal centre to log in, then retries the purchase.
        TestSupport.waitUntil("the login screen", () -> Shadows.shadowOf(buy).peekNextStartedActivityForResult() != null);
        logIn(buy);
        Activity pay = openPay(buy);
        // The pay screen shows a choice dialog that holds the QR image view and the goods text.
        Dialog choice = ShadowDialog.getLatestDialog();
        ImageView qr = choice.findViewById(R.id.choice_pay_type_iv);
        waitForQr(choice);
        String shown = TestSupport.texts(choice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("购买商品：月度会员"));
        // The decoded QR payload must carry the order number StubServer created last, which ties
        // the code to this order.
        assertTrue(qrText(qr).contains("outTradeNo=" + StubServer.lastPayOrder()));
        // Unpaid: the poll keeps waiting.
        TestSupport.idle(7000);
        assertFalse(pay.isFinishing());
        // Closing (BACK, then confirm) gives up the purchase: -2.
        press(choice, KeyEvent.KEYCODE_BACK);
        TestSupport.idle(300);
        // coomon_alert_bt confirms the close in the dialog that BACK brings up.
        ShadowDialog.getLatestDialog().findViewById(R.id.coomon_alert_bt).performClick();
        assertTrue(pay.isFinishing());
        assertEquals(SelfPayActivity.PAY_CANCEL, Shadows.shadowOf(pay).getResultCode());
        // The cancel is handed back by hand so that BuyVIPActivity can react; the user must still
        // not be VIP.
        handBack(buy, pay);
        assertFalse(MyStorage.user.isvRVIP());

        // Agreement unticked: the app's own message, no pay screen.
        View agree = buy.findViewById(R.id.iv_deal_check);
        // This click unticks the agreement; the click after the check ticks it again before the
        // paid attempt.
        agree.performClick();
        list.getChildAt(0).performClick();
        assertTrue(dialogTexts().contains("用户协议"));
        // peekNextStartedActivity leaves the queue as it is, so this checks that nothing was
        // started without consuming anything.
        assertNull(Shadows.shadowOf(buy).peekNextStartedActivity());
        agree.performClick();

        // Again, and this time the order gets paid.
        list.getChildAt(0).performClick();
        Activity pay2 = openPay(buy);
        waitForQr(ShadowDialog.getLatestDialog());
        // Once the order is marked paid on the server, the pay screen's poll notices and finishes
        // with PAY_SUCCESS.
        assertTrue(StubServer.markPaid(StubServer.lastPayOrder()));
        TestSupport.waitUntil("the pay screen to see the payment", pay2::isFinishing);
        assertEquals(SelfPayActivity.PAY_SUCCESS, Shadows.shadowOf(pay2).getResultCode());
        handBack(buy, pay2);
        // After the success is handed back, the user is VIP and BuyVIPActivity closes with result
        // code 200.
        assertTrue(MyStorage.user.isvRVIP());
        TestSupport.waitUntil("the VIP screen to close", buy::isFinishing);
        assertEquals(200, Shadows.shadowOf(buy).getResultCode());
    }

    /**
     * Follows the login screen the activity asked for, registers a fresh user there (SMS code read
     * from the server), logs in with it and hands the login result back.
     */
    private static void logIn(Activity from) {
        // Taken off the list, so that a wait for the next screen asked for sees only a new one.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
        // The login screen the caller asked for is turned into a real activity.
        Activity login = TestSupport.follow(from);
        assertTrue(login instanceof PersonCenterActivity);
        // The phone is 139 followed by eight digits taken from the clock's microseconds modulo
        // 10^8 and zero-padded. A count ending in 42137 gives 13900042137. This gives each run its
        // own new user.
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        login.findViewById(R.id.login_bt_regist).performClick();
        Dialog regist = ShadowDialog.getLatestDialog();
        ((EditText) regist.findViewById(R.id.regist_et_phone)).setText(phone);
        regist.findViewById(R.id.regist_bt_code).performClick();
        // The code exists on the server only once the request from regist_bt_code has arrived, so
        // it is polled.
        TestSupport.waitUntil("the SMS code", () -> StubServer.smsCode(phone) != null);
        ((EditText) regist.findViewById(R.id.regist_et_code)).setText(StubServer.smsCode(phone));
        ((EditText) regist.findViewById(R.id.regist_et_password)).setText("abc123");
        ((EditText) regist.findViewById(R.id.regist_et_repassword)).setText("abc123");
        regist.findViewById(R.id.regist_bt_regist).performClick();
        EditText loginPhone = login.findViewById(R.id.login_et_phone);
        // A successful registration puts the new number into the login phone field, which is the
        // sign to log in.
        TestSupport.waitUntil("the registration", () -> phone.equals(loginPhone.getText().toString()));
        login.findViewById(R.id.login_bt_login).performClick();
        // The login screen finishes after a successful login, and MyStorage.user then holds the
        // new phone.
        TestSupport.waitUntil("the login to finish", login::isFinishing);
        assertEquals(phone, MyStorage.user.getPhone());
        // The start intent saved above comes back with the login screen's result, so the caller
        // matches the result to its own request.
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
        // After login the card dialog is the latest dialog.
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
        // No card has been accepted yet, so the user still has no expiry date.
        assertNull(MyStorage.user.getRunOut());
        // The known card extends the expiry date.
        number.setText(StubServer.VIP_CARD);
        card.findViewById(R.id.refill_confirm).performClick();
        TestSupport.waitUntil("the expiry date", () -> MyStorage.user.getRunOut() != null);
        assertTrue(dialogTexts().contains("充值成功"));
        // The expiry is compared with today as yyyy-MM-dd strings. For this fixed-width form,
        // string order matches date order, so a result above 0 means a later day.
        assertTrue(MyStorage.user.getRunOut().compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) > 0);
    }

    @Test
    public void payForMovieByQrCodeThenItPlays() {
        // Movie 102 is paid. openMoviePay logs in, chooses the direct purchase and returns the
        // detail page and the pay screen.
        Activity[] screens = openMoviePay("102");
        Activity detail = screens[0], pay = screens[1];
        Dialog choice = ShadowDialog.getLatestDialog();
        ImageView qr = choice.findViewById(R.id.choice_pay_type_iv);
        waitForQr(choice);
        String shown = TestSupport.texts(choice.getWindow().getDecorView());
        // The price is shown in yuan as 5.0元; the refused-order test passes 500 as the price for
        // the same title.
        assertTrue(shown, shown.contains("购买商品：深海探险") && shown.contains("5.0元"));
        assertTrue(qrText(qr).contains("outTradeNo=" + StubServer.lastPayOrder()));
        // Seven seconds with the order unpaid must leave the pay screen open, so polling alone
        // does not finish it.
        TestSupport.idle(7000);
        assertFalse(pay.isFinishing());
        assertTrue(StubServer.markPaid(StubServer.lastPayOrder()));
        TestSupport.waitUntil("the pay screen to see the payment", pay::isFinishing);
        assertEquals(SelfPayActivity.PAY_SUCCESS, Shadows.shadowOf(pay).getResultCode());
        handBack(detail, pay);
        // Once PAY_SUCCESS is handed back, the detail page starts the player on its own.
        Intent player = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(TwoDPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(0, ((CheckPayBean) player.getSerializableExtra("CHECK_PAY")).getEpiSodeApiVos().get(0).getIsPay());
    }

    @Test
    public void aMoviePayCodeTheServerRefusesIsShown() {
        // Nobody logged in: the server makes no order for the movie, and the pay screen says so.
        Bundle data = new Bundle();
        // The bundle holds the buy type, title and price that the pay screen reads under
        // SelfPayActivity's keys.
        data.putInt(SelfPayActivity.BUY_TYPE, 0);
        data.putString(SelfPayActivity.TITLE, "深海探险");
        data.putString(SelfPayActivity.PRICE, "500");
        Activity pay = Robolectric.buildActivity(SelfPayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SelfPayActivity.class).putExtra(SelfPayActivity.BUNDLE_NAME, data)).setup().get();
        TestSupport.waitUntil("the refusal", () -> dialogTexts().contains("订单创建失败"));
        // After the refusal, the pay screen stays open.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void payForMovieWithWatchTicket() {
        Activity[] screens = openMoviePay("102");
        Activity detail = screens[0], pay = screens[1];
        Dialog choice = ShadowDialog.getLatestDialog();
        // Focus, not a click, switches the dialog to the ticket pane and makes its panel visible.
        choice.findViewById(R.id.choice_pay_type_vodticket).requestFocus();
        assertEquals(View.VISIBLE, choice.findViewById(R.id.choice_pay_rl_vodticket).getVisibility());
        EditText ticket = choice.findViewById(R.id.choice_pay_vodticked_et);
        View buy = choice.findViewById(R.id.choice_pay_movie_bt);
        // Empty: the dialog's own message; an unknown ticket: refused, the pay screen stays.
        buy.performClick();
        // The empty case is reported by a toast, unlike the refusal, which comes as a dialog.
        assertEquals("请输入观影码！", ShadowToast.getTextOfLatestToast());
        ticket.setText("1234567890");
        buy.performClick();
        TestSupport.waitUntil("the refusal", () -> dialogTexts().contains("观影券无效"));
        assertFalse(pay.isFinishing());
        ticket.setText(StubServer.VOD_TICKET);
        buy.performClick();
        // A valid ticket finishes the pay screen with PAY_SUCCESS, with no QR step.
        TestSupport.waitUntil("the ticket to be taken", pay::isFinishing);
        assertEquals(SelfPayActivity.PAY_SUCCESS, Shadows.shadowOf(pay).getResultCode());
        handBack(detail, pay);
        assertEquals(TwoDPlayActivity.class.getName(), Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dangbeiPayForVip() {
        BuyVIPActivity buy = Robolectric.buildActivity(BuyVIPActivity.class).setup().get();
        RecyclerViewTV list = buy.findViewById(R.id.buy_vip_rv);
        TestSupport.waitUntil("the promotions", () -> list.getChildCount() == 4);
        list.getChildAt(1).performClick();
        TestSupport.waitUntil("the login screen", () -> Shadows.shadowOf(buy).peekNextStartedActivityForResult() != null);
        logIn(buy);
        // The channel is a constant: the pay intent goes to DBPayActivity as PayUtil sends it on "alishichang".
        TestSupport.waitUntil("the pay intent", () -> Shadows.shadowOf(buy).peekNextStartedActivityForResult() != null);
        // setClass points the intent at DBPayActivity whatever class it named before; it is then
        // copied for each of the two runs.
        Intent payIntent = Shadows.shadowOf(buy).getNextStartedActivityForResult().intent;
        payIntent.setClass(buy, DBPayActivity.class);

        // The Dangbei order opens the SDK's pay screen, whose stand-in answers unpaid: -2.
        Activity db = Robolectric.buildActivity(DBPayActivity.class, new Intent(payIntent)).setup().get();
        TestSupport.waitUntil("the SDK pay screen", () -> Shadows.shadowOf(db).peekNextStartedActivityForResult() != null);
        Intent sdk = Shadows.shadowOf(db).getNextStartedActivityForResult().intent;
        // The SDK intent must carry the server's last order, the goods name, the price 4000 and
        // the channel constant.
        assertEquals(StubServer.lastPayOrder(), sdk.getStringExtra("order"));
        assertEquals("季度会员", sdk.getStringExtra("Pname"));
        assertEquals("4000", sdk.getStringExtra("Pprice"));
        assertEquals(BaseMyConfigConstant.CHANNELCODE, sdk.getStringExtra("Pchannel"));
        Activity standIn = TestSupport.follow(db);
        assertTrue(standIn instanceof DangBeiPayActivity && standIn.isFinishing());
        handBack(db, standIn);
        assertTrue(db.isFinishing());
        assertEquals(SelfPayActivity.PAY_CANCEL, Shadows.shadowOf(db).getResultCode());

        // When the SDK reports a payment (back 1), the server's status decides: unpaid keeps
        // polling queryDBPayStatus; paid returns 1.
        Activity db2 = Robolectric.buildActivity(DBPayActivity.class, new Intent(payIntent)).setup().get();
        TestSupport.waitUntil("the SDK pay screen", () -> Shadows.shadowOf(db2).peekNextStartedActivityForResult() != null);
        Intent sdk2 = Shadows.shadowOf(db2).getNextStartedActivityForResult().intent;
        // A result with back 1 and the order number as Out_trade_no is delivered as the SDK's
        // report of a payment.
        Intent paid = new Intent().putExtra("back", 1).putExtra("Out_trade_no", sdk2.getStringExtra("order"));
        Shadows.shadowOf(db2).receiveResult(sdk2, Activity.RESULT_OK, paid);
        TestSupport.idle(5000);
        // Five seconds with the server still unpaid keep db2 open.
        assertFalse(db2.isFinishing());
        assertTrue(StubServer.markPaid(sdk2.getStringExtra("order")));
        TestSupport.waitUntil("the pay screen to see the payment", db2::isFinishing);
        assertEquals(SelfPayActivity.PAY_SUCCESS, Shadows.shadowOf(db2).getResultCode());
    }

    /**
     * Opens the detail page of a paid movie, presses play, logs in a fresh user on the way, takes
     * "直接购买" from the VIP offer and returns {detail page, pay screen}.
     */
    private static Activity[] openMoviePay(String id) {
        // A controller is kept so that the detail page can be paused while the login screen is in
        // front and resumed after it, as happens on a real return.
        ActivityController<VRMovieDetailActivity> c = Robolectric.buildActivity(VRMovieDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VRMovieDetailActivity.class).putExtra("id", id)).setup();
        VRMovieDetailActivity detail = c.get();
        View play = detail.findViewById(R.id.iv_play);
        TestSupport.waitUntil("the content and the pay gate", () -> ReflectionHelpers.getField(detail, "vod") != null
                && play.getVisibility() == View.VISIBLE);
        play.performClick();
        TestSupport.waitUntil("the login screen", () -> Shadows.shadowOf(detail).peekNextStartedActivityForResult() != null);
        c.pause();
        logIn(detail);
        c.resume();
        // The click is replayed: a user who isn't VIP is offered VIP or a direct purchase.
        TestSupport.waitUntil("the offer", () -> dialogTexts().contains("直接购买"));
        // coomon_alert_cancle takes 直接购买, so the pay screen opens instead of the VIP screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.coomon_alert_cancle).performClick();
        return new Activity[]{detail, openPay(detail)};
    }

    /** The texts of the dialogs now showing (the app's alerts are dialogs). */
    private static String dialogTexts() {
        StringBuilder sb = new StringBuilder();
        // Every shown dialog that is still showing is added, so a message is found even when a
        // newer dialog covers it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                sb.append(TestSupport.texts(d.getWindow().getDecorView()));
            }
        }
        return sb.toString();
    }

    /** What the QR code shown in the image view says (read back with ZXing, as a phone would). */
    private static String qrText(ImageView v) {
        // The drawable is cast to BitmapDrawable outside the try, so a different drawable throws a
        // ClassCastException rather than the AssertionError.
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // The ARGB pixels are copied row by row with a stride of the width, as RGBLuminanceSource
        // expects.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            // HybridBinarizer turns the pixels to black and white for QRCodeReader. Any decode
            // exception fails the test with an AssertionError.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        } catch (Exception e) {
            throw new AssertionError("no readable QR code", e);
        }
    }

    private static void press(Dialog d, int code) {
        // Down then up, so the dialog sees a whole key press.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void handBack(Activity to, Activity from) {
        // The finished activity's own intent serves as the request intent, so the caller gets the
        // result for the start that produced it.
        Shadows.shadowOf(to).receiveResult(from.getIntent(), Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
    }

    /**
     * Waits for the Alipay QR code, which comes with the goods name (the image view holds an empty
     * drawable while the code loads).
     */
    private static void waitForQr(Dialog choice) {
        TestSupport.waitUntil("the Alipay QR", () -> TestSupport.texts(choice.getWindow().getDecorView()).contains("购买商品："));
    }

    private static Activity openPay(Activity from) {
        // Waits for a start-for-result from the caller and then follows it into the pay activity.
        TestSupport.waitUntil("the pay screen", () -> Shadows.shadowOf(from).peekNextStartedActivityForResult() != null);
        return TestSupport.follow(from);
    }
}
