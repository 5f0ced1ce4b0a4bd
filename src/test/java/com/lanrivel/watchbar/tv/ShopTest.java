package com.lanrivel.watchbar.tv;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.watchbar.tv.bean.GoodsInfo;
import com.lanrivel.watchbar.tv.bean.IndentInfo;
import com.lanrivel.watchbar.tv.bean.Order;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.ui.activity.AddAddressActivity;
import com.lanrivel.watchbar.tv.ui.activity.ChoiceAddressActivity;
import com.lanrivel.watchbar.tv.ui.activity.IndentConfirmActivity;
import com.lanrivel.watchbar.tv.ui.activity.LogisticsActivity;
import com.lanrivel.watchbar.tv.ui.activity.MoreGoodsActivity;
import com.lanrivel.watchbar.tv.ui.activity.MyIndentActivity;
import com.lanrivel.watchbar.tv.ui.activity.NewAddressActivity;
import com.lanrivel.watchbar.tv.ui.activity.PersonCenterActivity;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        TestSupport.startTest();
        // Logged out, so the purchase test goes through the login page. The other tests log in
        // through the UI.
        MyStorage.user = null;
        // the default address the order page keeps per user
        RuntimeEnvironment.getApplication().getSharedPreferences("evo" + StubServer.SEED_USER_ID, 0).edit().clear().commit();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void exchangeGoodsForCreditsShowsTheOrderInMyOrders() {
        MoreGoodsActivity shop = Robolectric.buildActivity(MoreGoodsActivity.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.vr_more_goods_rv);
        // The stub server offers three goods; the count is of rows laid out in the list.
        TestSupport.waitUntil("the goods", () -> list.getChildCount() == 3);
        assertTrue(TestSupport.texts(shop).contains("会员月卡"));
        // Buying while logged out opens the login page first, then goes on to the order.
        row(list, "会员月卡").findViewById(R.id.vr_more_goods_bt_buy01).performClick();
        logIn(shop);
        IndentConfirmActivity confirm = (IndentConfirmActivity) open(shop);
        String page = TestSupport.texts(confirm);
        // Logged in with no saved default address, so the order page still shows the add-address
        // prompt.
        assertTrue(page, page.contains("会员月卡") && page.contains("所需积分：100") && page.contains("点击添加地址"));

        // A suffix from 0 to 9999 (e.g. a nanoTime ending in 123456 gives "收货人3456"), so the
        // lookups by name are unlikely to hit an address saved earlier.
        String name = "收货人" + System.nanoTime() % 10000;
        confirm.findViewById(R.id.vr_market_indent_confirm_person_bt_choice_address).performClick();
        addAddress(confirm, name);
        page = TestSupport.texts(confirm);
        assertTrue(page, page.contains("收货人姓名：" + name) && page.contains("收货人地址：北京市北京市东城区东华门街道长安街1号"));

        // Read just before buying, so the check below is exactly the 100 credits of this order.
        int credits = StubServer.credits(StubServer.SEED_PHONE);
        confirm.findViewById(R.id.vr_market_indent_confirm_bt_buy).performClick();
        TestSupport.waitUntil("the exchange", () -> alertText().contains("兑换成功"));
        assertEquals(credits - 100, StubServer.credits(StubServer.SEED_PHONE));
        // "查看" opens my orders (personal centre, tab 3).
        ShadowDialog.getLatestDialog().findViewById(R.id.coomon_alert_bt).performClick();
        Activity centre = open(confirm);
        assertTrue(centre instanceof PersonCenterActivity);
        RecyclerView orders = centre.findViewById(R.id.shop_car_rv);
        TestSupport.waitUntil("my orders", () -> orders.getChildCount() > 0);
        // Paid in credits when made, so it waits for shipping.
        assertTrue(TestSupport.texts(orders.getChildAt(0)), TestSupport.texts(orders.getChildAt(0)).contains("会员月卡\n未发货"));
        orders.getChildAt(0).performClick();
        Activity logistics = open(centre);
        assertTrue(logistics instanceof LogisticsActivity);
        Order order = (Order) logistics.getIntent().getSerializableExtra("order");
        // The address saved as default on this device must be the one the server recorded for the
        // order.
        String addressId = Utils.getSharedValue(confirm, "evo" + MyStorage.user.getId(), "address_id");
        assertEquals(addressId, StubServer.orderAddressId(order.getId()));
        page = TestSupport.texts(logistics);
        assertTrue(page, page.contains("会员月卡\n未发货\n提醒发货"));
        logistics.findViewById(R.id.logistics_bt_operate).performClick();
        // The alert may already be closed; alertText reads the latest dialog regardless.
        TestSupport.waitUntil("the reminder", () -> alertText().contains("已提醒卖家发货"));
    }

    @Test
    public void aShortBalanceIsRefused() {
        logInSeedUser();
        int credits = StubServer.credits(StubServer.SEED_PHONE);
        // Opened with a goods code only: the goods are looked up by it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndentConfirmActivity.class).putExtra("code", "G1002");
        IndentConfirmActivity confirm = Robolectric.buildActivity(IndentConfirmActivity.class, intent).setup().get();
        TestSupport.waitUntil("the goods", () -> TestSupport.texts(confirm).contains("所需积分：2000"));
        // The seeded balance must be below the price, or the order would go through.
        assertTrue(credits < 2000);
        // No address yet: the app's own message, nothing sent.
        confirm.findViewById(R.id.vr_market_indent_confirm_bt_buy).performClick();
        // The alert's texts end with a line break.
        assertEquals("请输入收货信息\n", alertText());
        confirm.findViewById(R.id.vr_market_indent_confirm_person_bt_choice_address).performClick();
        addAddress(confirm, "短缺");
        confirm.findViewById(R.id.vr_market_indent_confirm_bt_buy).performClick();
        TestSupport.waitUntil("the refusal", () -> alertText().contains("积分不足"));
        // A refused order leaves the balance as it was and keeps the page open for another try.
        assertEquals(credits, StubServer.credits(StubServer.SEED_PHONE));
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void anAddedAddressShowsInTheListAndIsGoneAfterDeleting() {
        logInSeedUser();
        String name = "地址" + System.nanoTime() % 10000;
        ChoiceAddressActivity choice = Robolectric.buildActivity(ChoiceAddressActivity.class).setup().get();
        RecyclerView addresses = choice.findViewById(R.id.address_rv);
        TestSupport.waitUntil("the address list", () -> addresses.getChildCount() > 0);
        // The last row of the address list opens the new-address page.
        addresses.getChildAt(addresses.getChildCount() - 1).performClick();
        NewAddressActivity edit = (NewAddressActivity) open(choice);
        EditText nameField = edit.findViewById(R.id.new_address_tv_name);
        EditText phoneField = edit.findViewById(R.id.new_address_tv_phone);
        ((EditText) edit.findViewById(R.id.new_address_tv_street)).setText("人民路8号");
        // The app's own messages: region first, then an empty name, then a bad phone.
        edit.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请点击输入市区信息\n", alertText());
        pickRegion(edit);
        phoneField.setText("13912345678");
        edit.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请输入收货人姓名\n", alertText());
        nameField.setText(name);
        phoneField.setText("1391234");
        edit.findViewById(R.id.bt_confirm).performClick();
        assertEquals("手机号不合法\n", alertText());
        assertFalse(edit.isFinishing());
        phoneField.setText("13912345678");
        edit.findViewById(R.id.bt_confirm).performClick();
        // Saving ends the page. Its result is then handed to the list, which passes the new
        // address on as the chosen one.
        TestSupport.waitUntil("the address to be saved", edit::isFinishing);
        handBack(choice, edit);
        // The new address is the chosen one: the list hands it on and closes.
        assertTrue(choice.isFinishing());
        // The chosen address travels in the result under "indent".
        assertEquals(name, ((IndentInfo.Indent) Shadows.shadowOf(choice).getResultIntent().getSerializableExtra("indent")).getRecvname());

        ChoiceAddressActivity list = Robolectric.buildActivity(ChoiceAddressActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.address_rv);
        TestSupport.waitUntil("the new address in the list", () -> row(rows, name) != null);
        assertTrue(TestSupport.texts(row(rows, name)).contains("13912345678\n北京市北京市东城区东华门街道人民路8号"));
        // Batch delete: check it, confirm the count, then the alert.
        list.findViewById(R.id.delete_address).performClick();
        row(rows, name).performClick();
        assertEquals("确认删除（1）", ((TextView) list.findViewById(R.id.delete_address)).getText().toString());
        list.findViewById(R.id.delete_address).performClick();
        TestSupport.waitUntil("the confirmation", () -> alertText().contains("确认删除选中地址？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.coomon_alert_bt).performClick();
        TestSupport.waitUntil("the address to go", () -> row(rows, name) == null);
        ChoiceAddressActivity again = Robolectric.buildActivity(ChoiceAddressActivity.class).setup().get();
        RecyclerView rows2 = again.findViewById(R.id.address_rv);
        // A fresh list can only be checked for absence, so it gets a fixed pause to load first.
        TestSupport.idle(1000);
        assertNull(row(rows2, name));
    }

    @Test
    public void confirmingReceiptOfAShippedOrderChangesItsState() {
        logInSeedUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndentConfirmActivity.class).putExtra("code", "G1003");
        IndentConfirmActivity confirm = Robolectric.buildActivity(IndentConfirmActivity.class, intent).setup().get();
        TestSupport.waitUntil("the goods", () -> TestSupport.texts(confirm).contains("所需积分：100"));
        confirm.findViewById(R.id.vr_market_indent_confirm_person_bt_choice_address).performClick();
        addAddress(confirm, "收货");
        confirm.findViewById(R.id.vr_market_indent_confirm_bt_buy).performClick();
        TestSupport.waitUntil("the exchange", () -> alertText().contains("兑换成功"));

        // The older orders page: the newest order first, waiting for shipping.
        MyIndentActivity orders = Robolectric.buildActivity(MyIndentActivity.class).setup().get();
        RecyclerView rows = orders.findViewById(R.id.shop_car_rv);
        TestSupport.waitUntil("the orders", () -> rows.getChildCount() > 0);
        assertTrue(TestSupport.texts(rows.getChildAt(0)).contains("会员月卡\n未发货"));
        rows.getChildAt(0).performClick();
        Activity logistics = open(orders);
        String id = ((Order) logistics.getIntent().getSerializableExtra("order")).getId();
        // Closed with no change, the page returns result code 200 with isRefresh false. The
        // default of true makes a missing extra fail.
        logistics.finish(); // leaving the page without a change
        handBack(orders, logistics);
        assertEquals(200, Shadows.shadowOf(logistics).getResultCode());
        assertFalse(Shadows.shadowOf(logistics).getResultIntent().getBooleanExtra("isRefresh", true));

        // The merchant ships it; the page opened again shows it shipped, with its logistics.
        assertTrue(StubServer.shipOrder(id));
        MyIndentActivity orders2 = Robolectric.buildActivity(MyIndentActivity.class).setup().get();
        RecyclerView rows2 = orders2.findViewById(R.id.shop_car_rv);
        TestSupport.waitUntil("the shipped order", () -> rows2.getChildCount() > 0);
        assertTrue(TestSupport.texts(rows2.getChildAt(0)).contains("会员月卡\n已发货"));
        rows2.getChildAt(0).performClick();
        Activity logistics2 = open(orders2);
        String page = TestSupport.texts(logistics2);
        assertTrue(page, page.contains("已发货\n确认收货") && page.contains("商家已发货"));
        logistics2.findViewById(R.id.logistics_bt_operate).performClick();
        TestSupport.waitUntil("the receipt", () -> TestSupport.texts(logistics2).contains("已收货"));
        assertEquals(View.GONE, logistics2.findViewById(R.id.logistics_bt_operate).getVisibility());
        // Leaving the page (BACK finishes it; here it is its task's root, so finish it directly).
        logistics2.finish();
        assertEquals(200, Shadows.shadowOf(logistics2).getResultCode());
        // The default here is false, so the extra must be present and true.
        assertTrue(Shadows.shadowOf(logistics2).getResultIntent().getBooleanExtra("isRefresh", false));
        handBack(orders2, logistics2);
        // The page reloads: the order has left the "not received" tab and shows under the other.
        TestSupport.waitUntil("the reload", () -> TestSupport.texts(orders2).indexOf("已发货") < 0);
        // The user moves to the second tab ("已收货"), which loads its orders. (Leaving touch mode
        // puts the focus back on the first focusable view once, so the move is made after it.)
        View received = orders2.findViewById(R.id.shop_car_tv_title2);
        received.requestFocusFromTouch();
        TestSupport.idle(300);
        received.requestFocus();
        assertTrue(received.isFocused());
        TestSupport.waitUntil("the received orders", () -> TestSupport.texts(orders2).contains("会员月卡\n已收货"));
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the activity the given one asked for last. */
    private static Activity open(Activity from) {
        // follow() starts the intent this activity queued last.
        return TestSupport.follow(from);
    }

    /** Hands the finished child's result back to the activity that started it. */
    private static void handBack(Activity from, Activity child) {
        // A result is handed back only from a child that has finished.
        assertTrue(child.isFinishing());
        // The child's own intent is the request it was started with, so the parent's
        // onActivityResult gets the matching request.
        Shadows.shadowOf(from).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(),
                Shadows.shadowOf(child).getResultIntent());
    }

    /** Logs the seeded user in on the personal centre's login tab, as the shop pages open it. */
    private static void logInSeedUser() {
        // Opened the way the shop pages open it, expecting a result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class)
                .putExtra("forResult", true).putExtra("type", 1);
        Activity login = Robolectric.buildActivity(PersonCenterActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(StubServer.SEED_PHONE);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(StubServer.SEED_PASSWORD);
        login.findViewById(R.id.login_bt_login).performClick();
        TestSupport.waitUntil("the login", login::isFinishing);
        // The stored user must be the seeded one once the page has finished.
        assertEquals(StubServer.SEED_PHONE, MyStorage.user.getPhone());
    }

    /** Logs the seeded user in on the login page the activity opened, and hands the result back. */
    private static void logIn(Activity from) {
        // The login page is started only after the buy click is handled, so the test waits for it.
        TestSupport.waitUntil("the login page", () -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Activity login = open(from);
        assertTrue(login instanceof PersonCenterActivity);
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(StubServer.SEED_PHONE);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(StubServer.SEED_PASSWORD);
        login.findViewById(R.id.login_bt_login).performClick();
        TestSupport.waitUntil("the login", login::isFinishing);
        // The login result is what lets the shop page go on to the order page.
        handBack(from, login);
    }

    /**
     * From the address list the activity opened: a new address typed by hand (region picked in the
     * region picker), handed back through the list as the chosen one.
     */
    private static void addAddress(Activity from, String name) {
        // The address list is started from the page's choose-address button.
        Activity choice = open(from);
        assertTrue(choice instanceof ChoiceAddressActivity);
        RecyclerView addresses = choice.findViewById(R.id.address_rv);
        TestSupport.waitUntil("the address list", () -> addresses.getChildCount() > 0);
        addresses.getChildAt(addresses.getChildCount() - 1).performClick();
        Activity edit = open(choice);
        assertTrue(edit instanceof NewAddressActivity);
        pickRegion(edit);
        ((EditText) edit.findViewById(R.id.new_address_tv_name)).setText(name);
        ((EditText) edit.findViewById(R.id.new_address_tv_phone)).setText("13912345678");
        ((EditText) edit.findViewById(R.id.new_address_tv_street)).setText("长安街1号");
        edit.findViewById(R.id.bt_confirm).performClick();
        TestSupport.waitUntil("the address to be saved", edit::isFinishing);
        // Handed back in order: the new address to the list first, then the list, finished with
        // it, to the page that opened it.
        handBack(choice, edit);
        handBack(from, choice);
    }

    /** Picks 北京市 / 北京市 / 东城区 / 东华门街道 in the region picker the address page opens. */
    private static void pickRegion(Activity edit) {
        edit.findViewById(R.id.new_address_ll_address).performClick();
        Activity region = open(edit);
        assertTrue(region instanceof AddAddressActivity);
        RecyclerView regions = region.findViewById(R.id.add_address_rv);
        // The four levels of the picker, in the order they are filled.
        int[] levels = {R.id.add_address_tv01, R.id.add_address_tv02, R.id.add_address_tv03, R.id.add_address_tv04};
        String[] picks = {"北京市", "北京市", "东城区", "东华门街道"};
        for (int i = 0; i < picks.length; i++) {
            View level = region.findViewById(levels[i]);
            String pick = picks[i];
            // Each level gets the focus once the one before is picked, and lists its regions.
            TestSupport.waitUntil(pick, () -> level.isFocused() && regions.getVisibility() == View.VISIBLE && row(regions, pick) != null);
            row(regions, pick).performClick();
        }
        // The picker closes by itself after the last level is picked.
        TestSupport.waitUntil("the region", region::isFinishing);
        handBack(edit, region);
        // The chosen regions are joined with three spaces.
        assertEquals("北京市   北京市   东城区   东华门街道", ((TextView) edit.findViewById(R.id.new_address_ll_address)).getText().toString());
    }

    /** The visible row of the list whose texts contain the given text, or null. */
    private static View row(ViewGroup list, String text) {
        // Only rows laid out at the moment are searched; the first match is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The texts of the alert dialog shown last, or "". Not only while it shows: an alert shown from
     * a request's data is closed again at once by the hideLoading that follows it.
     */
    private static String alertText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // No dialog shown yet gives "".
        return d == null ? "" : TestSupport.texts(d.getWindow().getDecorView());
    }
}
