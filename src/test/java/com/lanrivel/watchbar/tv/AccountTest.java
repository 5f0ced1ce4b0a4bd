/*
 * Robolectric tests that drive PersonCenterActivity and its dialogs, all answered by StubServer.
 * They cover login by password and by QR code, registration, password recovery, password and phone
 * changes, logout and login at start-up. Every test starts logged out because setUp clears the
 * static user in MyStorage, and most steps wait for the app's state or alert text to change.
 * Helpers find views in the activity or in the newest showing dialog of a class, fill EditTexts,
 * press buttons and read the shown alert; open must run first, since the activity field is what
 * click, set and text use.
 */
package com.lanrivel.watchbar.tv;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanrivel.watchbar.tv.dialog.CommonAlertDialog;
import com.lanrivel.watchbar.tv.dialog.FirstUpdatePhoneDialog;
import com.lanrivel.watchbar.tv.dialog.RegistDialog;
import com.lanrivel.watchbar.tv.dialog.SecondUpdatePhoneDialog;
import com.lanrivel.watchbar.tv.dialog.UpdatePasswordDialog;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.ui.activity.MainActivity;
import com.lanrivel.watchbar.tv.ui.activity.PersonCenterActivity;
import com.lanrivel.watchbar.tv.ui.activity.SplashActivity;
import com.lanrivel.watchbar.tv.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Set by open; every activity helper reads it.
     */
    private PersonCenterActivity activity;

    @Before
    public void setUp() {
        TestSupport.startTest();
        // MyStorage is static, so the user and login minute of an earlier test would otherwise
        // carry over; -1 is the value a logout leaves behind.
        MyStorage.user = null;
        MyStorage.login_minute = -1;
        // Granted up front so permission requests do not stop the screens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void logInWithPhoneAndPasswordKeepsTheUserAddsCreditsOnceAndReturns200() {
        String phone = TestSupport.newUser("abc123");
        open(true);
        logIn(phone, "abc123");
        assertEquals(phone, MyStorage.user.getPhone());
        // A successful login moves the login minute from -1 to 0.
        assertEquals(0, MyStorage.login_minute);
        SharedPreferences sp = prefs();
        assertEquals(phone, sp.getString("username", null));
        // The saved password is not the typed text, but convertMD5 turns it back into it.
        assertEquals("abc123", MD5Util.convertMD5(sp.getString("password", null)));
        // "0" marks a user who has not logged out; logout sets "1".
        assertEquals("0", sp.getString("isOut", null));
        // The credits are counted on the server after login, so the check waits rather than
        // reading once.
        TestSupport.waitUntil("login credits", () -> StubServer.credits(phone) == 10);
        TestSupport.waitUntil("the screen to close", () -> activity.isFinishing());
        // Opened with forResult true, the screen finishes itself after login with result code 200.
        assertEquals(200, Shadows.shadowOf(activity).getResultCode());

        // A second login the same day adds nothing more.
        MyStorage.user = null;
        // Clearing the user and opening a fresh screen repeats the login while the server keeps
        // the credits already given.
        open(false);
        logIn(phone, "abc123");
        // Gives the app a second to send any further credit request before the total is checked.
        TestSupport.idle(1000);
        assertEquals(10, StubServer.credits(phone));
        assertTrue(text(R.id.my_message_phone).contains(phone));
    }

    @Test
    public void qrCodeLoginShowsTheCodeAndLogsInOnceThePhoneConfirmsIt() throws Exception {
        open(false);
        ImageView qr = (ImageView) activity.findViewById(R.id.login_two_code_iv);
        // The QR image appears only once the app has set a bitmap on the view.
        TestSupport.waitUntil("the login QR", () -> qr.getDrawable() instanceof BitmapDrawable);
        String url = decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        // 6 is the length of "token=", so a URL ending in "?token=abc" gives "abc".
        String token = url.substring(url.indexOf("token=") + 6);
        // Long enough for the app to check the unconfirmed token repeatedly; the user must stay
        // null throughout.
        TestSupport.idle(12000); // polled, not yet confirmed
        assertNull(MyStorage.user);
        // Only after this does the server report the token as confirmed.
        StubServer.confirmLoginToken(token);
        TestSupport.waitUntil("the QR login", () -> MyStorage.user != null);
        assertEquals(StubServer.SEED_PHONE, MyStorage.user.getPhone());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_message_login_success).getVisibility());
    }

    @Test
    public void registerWithSmsCodeThenResetTheForgottenPassword() {
        String phone = TestSupport.freePhone();
        open(false);
        click(R.id.login_bt_regist);
        // The latest showing RegistDialog, or null if the button opened none.
        RegistDialog regist = shown(RegistDialog.class);
        set(regist, R.id.regist_et_phone, phone);
        click(regist, R.id.regist_bt_code);
        // Waits for both the code on the server and the sent alert, so the code read below belongs
        // to this request.
        TestSupport.waitUntil("the SMS code", () -> StubServer.smsCode(phone) != null && "验证码已发送".equals(alert()));
        set(regist, R.id.regist_et_password, "pass111");
        set(regist, R.id.regist_et_repassword, "pass111");
        set(regist, R.id.regist_et_code, wrong(StubServer.smsCode(phone)));
        // A wrong code first, to see the refusal before the right one is tried in the same dialog.
        click(regist, R.id.regist_bt_regist);
        TestSupport.waitUntil("the refusal", () -> "验证码错误".equals(alert()));
        set(regist, R.id.regist_et_code, StubServer.smsCode(phone));
        click(regist, R.id.regist_bt_regist);
        // The dialog closing marks the end of registration; the login fields are then filled with
        // the new account.
        TestSupport.waitUntil("the registration", () -> !regist.isShowing());
        assertEquals("注册成功", alert());
        assertEquals(phone, text(R.id.login_et_phone));
        assertEquals("pass111", text(R.id.login_et_password));

        click(R.id.login_tv_find_password);
        RegistDialog find = shown(RegistDialog.class);
        // Password recovery opens its own RegistDialog rather than reusing the registration one.
        assertTrue(find != regist);
        set(find, R.id.regist_et_phone, phone);
        click(find, R.id.regist_bt_code);
        TestSupport.waitUntil("the SMS code", () -> StubServer.smsCode(phone) != null && "验证码已发送".equals(alert()));
        set(find, R.id.regist_et_password, "pass222");
        set(find, R.id.regist_et_repassword, "pass222");
        set(find, R.id.regist_et_code, StubServer.smsCode(phone));
        click(find, R.id.regist_bt_regist);
        TestSupport.waitUntil("the reset", () -> !find.isShowing());
        assertEquals("找回密码成功", alert());
        assertEquals("pass222", text(R.id.login_et_password));
        // The recovered password, left in the login fields, must work.
        click(R.id.login_bt_login);
        TestSupport.waitUntil("login with the new password", () -> MyStorage.user != null);
        assertEquals(phone, MyStorage.user.getPhone());
    }

    @Test
    public void changePasswordLogsOutAndTheNewPasswordWorks() {
        String phone = TestSupport.newUser("old111");
        open(false);
        logIn(phone, "old111");
        click(R.id.my_message_update_password);
        UpdatePasswordDialog dialog = shown(UpdatePasswordDialog.class);
        set(dialog, R.id.update_password_et_oldpassword, "old111");
        set(dialog, R.id.update_password_et_newpassword, "new222");
        set(dialog, R.id.update_password_et_repassword, "new222");
        click(dialog, R.id.update_password_bt_confirm);
        // A successful password change logs the user out.
        TestSupport.waitUntil("the change", () -> MyStorage.user == null);
        assertFalse(dialog.isShowing());
        assertEquals("修改密码成功,请重新登录", alert());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_message_login).getVisibility());
        // The remembered password follows the change, and the login fields are refilled with the
        // new one.
        assertEquals("new222", MD5Util.convertMD5(prefs().getString("password", null)));
        assertEquals(phone, text(R.id.login_et_phone));
        assertEquals("new222", text(R.id.login_et_password));
        click(R.id.login_bt_login);
        TestSupport.waitUntil("login with the new password", () -> MyStorage.user != null);
    }

    @Test
    public void changePhoneInTwoStepsLogsOutAndTheNewPhoneLogsIn() {
        String phone = TestSupport.newUser("abc123");
        String newPhone = TestSupport.freePhone();
        open(false);
        logIn(phone, "abc123");
        click(R.id.my_message_update_phone);
        // Opening the first dialog already asks for a code to the current phone, which is why no
        // button is pressed before waiting for it.
        FirstUpdatePhoneDialog first = shown(FirstUpdatePhoneDialog.class);
        TestSupport.waitUntil("the SMS code", () -> StubServer.smsCode(phone) != null);
        set(first, R.id.first_update_password_dialog_et, wrong(StubServer.smsCode(phone)));
        click(first, R.id.update_password_bt_next);
        TestSupport.waitUntil("the refusal", () -> "验证码错误".equals(alert()));
        set(first, R.id.first_update_password_dialog_et, StubServer.smsCode(phone));
        click(first, R.id.update_password_bt_next);
        // The second dialog appears only after the code is accepted, so the test waits for it.
        SecondUpdatePhoneDialog second = waitShown(SecondUpdatePhoneDialog.class);
        set(second, R.id.second_update_password_dialog_et, newPhone);
        click(second, R.id.bt_code);
        TestSupport.waitUntil("the SMS code", () -> StubServer.smsCode(newPhone) != null);
        set(second, R.id.et_code, StubServer.smsCode(newPhone));
        click(second, R.id.update_password_bt_submit);
        // Submitting the new phone logs the user out and closes both dialogs.
        TestSupport.waitUntil("the change", () -> MyStorage.user == null);
        assertFalse(first.isShowing());
        assertFalse(second.isShowing());
        assertEquals(newPhone, prefs().getString("username", null));
        assertEquals(newPhone, text(R.id.login_et_phone));
        // The password field keeps the old password; only the phone changed.
        assertEquals("abc123", text(R.id.login_et_password));
        click(R.id.login_bt_login);
        TestSupport.waitUntil("login with the new phone", () -> MyStorage.user != null);
        assertEquals(newPhone, MyStorage.user.getPhone());
    }

    @Test
    public void logOutClearsTheUserAndTheAutoLogin() {
        open(false);
        logIn(StubServer.SEED_PHONE, StubServer.SEED_PASSWORD);
        click(R.id.my_message_out);
        TestSupport.waitUntil("the question", () -> "确定退出登录吗？".equals(alert()));
        // coomon_alert_bt confirms; the assertions follow at once because logout finishes within
        // the click.
        alertDialog().findViewById(R.id.coomon_alert_bt).performClick();
        assertNull(MyStorage.user);
        // Logout sets the login minute back to -1.
        assertEquals(-1, MyStorage.login_minute);
        assertEquals("1", prefs().getString("isOut", null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_message_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.my_message_login_success).getVisibility());
    }

    @Test
    public void afterLoggingInTheStartLogsInAgainAndMainActivitySeesTheUser() {
        open(false);
        logIn(StubServer.SEED_PHONE, StubServer.SEED_PASSWORD);
        MyStorage.user = null; // the app is started again
        // setup takes the splash through create, start and resume.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitUntil("the splash to go on", () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Activity next = TestSupport.follow(splash);
        // Walks the screens the splash leads through until MainActivity; a screen that starts
        // nothing within 3 s is sent BACK.
        while (next != null && !(next instanceof MainActivity)) {
            Activity current = next;
            TestSupport.idle(3000);
            if (Shadows.shadowOf(current).peekNextStartedActivity() == null) {
                // the first-run guide waits for the user: skip it with BACK
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                TestSupport.idle(500);
            }
            next = TestSupport.follow(current);
        }
        // Fails when the chain ended without reaching MainActivity.
        assertTrue(next instanceof MainActivity);
        // Time for the login at start-up to finish before the user is checked.
        TestSupport.idle(1000);
        assertNotNull(MyStorage.user);
        assertEquals(StubServer.SEED_PHONE, MyStorage.user.getPhone());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPasswordWithTheAppsMessages() {
        open(false);
        set(R.id.login_et_phone, "");
        set(R.id.login_et_password, "");
        // Empty fields are refused on the spot, so the messages are checked at once.
        click(R.id.login_bt_login);
        assertEquals("请输入手机号", text(R.id.login_tv_alert_phone));
        set(R.id.login_et_phone, StubServer.SEED_PHONE);
        click(R.id.login_bt_login);
        assertEquals("请输入密码", text(R.id.login_tv_alert_password));
        set(R.id.login_et_password, "wrong99");
        // Only a filled-in but wrong password reaches the server, whose refusal shows as an alert.
        click(R.id.login_bt_login);
        TestSupport.waitUntil("the refusal", () -> "密码错误".equals(alert()));
        assertNull(MyStorage.user);
    }

    // ------------------------------------------------------------------ helpers

    private void open(boolean forResult) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class);
        // type 1 is also what the detail page sends when playing needs a login.
        intent.putExtra("type", 1);
        intent.putExtra("forResult", forResult);
        activity = Robolectric.buildActivity(PersonCenterActivity.class, intent).setup().get();
        // A short idle lets the screen's start-up work run before the test touches it.
        TestSupport.idle(200);
    }

    /**
     * Also checks the logged-in panel, so callers know the screen switched.
     */
    private void logIn(String phone, String password) {
        set(R.id.login_et_phone, phone);
        set(R.id.login_et_password, password);
        click(R.id.login_bt_login);
        TestSupport.waitUntil("the login", () -> MyStorage.user != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_message_login_success).getVisibility());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private void set(int id, String s) {
        ((EditText) activity.findViewById(id)).setText(s);
    }

    private static void set(Dialog dialog, int id, String s) {
        ((EditText) dialog.findViewById(id)).setText(s);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        // "evo" is the preference file the login data is read from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("evo", Context.MODE_PRIVATE);
    }

    /** The last shown dialog of this class that is still showing. */
    private static <T extends Dialog> T shown(Class<T> cls) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searched newest first, so the most recent still-showing dialog of the class is returned;
        // dismissed ones are skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (cls.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return cls.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /**
     * Waits for the dialog and then looks it up again, since the lambda's result is not kept.
     */
    private static <T extends Dialog> T waitShown(Class<T> cls) {
        TestSupport.waitUntil(cls.getSimpleName(), () -> shown(cls) != null);
        return shown(cls);
    }

    private static CommonAlertDialog alertDialog() {
        return shown(CommonAlertDialog.class);
    }

    /** The message the app's alert shows now, or null. */
    private static String alert() {
        // null while no alert shows, so "text".equals(alert()) in a wait just stays false.
        CommonAlertDialog d = alertDialog();
        return d == null ? null : ((TextView) d.findViewById(R.id.tv_alert)).getText().toString();
    }

    private static String wrong(String code) {
        // Any code other than "000000" gets "000000", and "000000" gets "111111", so the result
        // always differs from the real code.
        return code.equals("000000") ? "111111" : "000000";
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Stride w copies the rows one after another into the array.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The pixels go through ZXing, luminance then HybridBinarizer then QRCodeReader, which
        // throws if no code is found; the text is what the app encoded.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
