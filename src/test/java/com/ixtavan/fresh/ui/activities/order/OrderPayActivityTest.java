/*
 * Drives the order payment flow under Robolectric against a stub server, with every test starting
 * from a fresh 7.00 order that awaits payment. The tests cover Alipay left unpaid, WeChat
 * cancelled, cash on delivery, WeChat missing, the result screen's two buttons and an order that
 * has expired. Checks are made on the screens (status texts, toasts, dialogs, launched intents)
 * and on the order as the server reports it through order(). Clicks go through tapLater, so each
 * one lands a second after the last. A payment app counts as present only after install registers
 * its package.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.TimeZone;

import stubserver.Outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderPayActivityTest extends AppTestSupport {
    /**
     * Set before every test by placeOrder and used both in the intents that open screens and in
     * the server queries.
     */
    private int orderId;

    /** An order awaiting payment, placed as the app does: goods into the cart, an address, trade/submit. */
    @Before
    public void placeOrder() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // Drops activity starts queued during sign-in, so later checks for the next started
        // activity only see what the test itself triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        orderId = PlaceOrder.awaitingPayment(server);
    }

    @Test
    public void alipayUnpaidShowsFailureAndOrderStaysAwaitingPayment() {
        // Registers the Alipay package with the shadow package manager so it reports as installed;
        // nothing completes the payment afterwards.
        install("com.eg.android.AlipayGphone");
        OrderPayActivity pay = open();
        tapLater(pay, R.id.tv_pay);
        // Robolectric only records the intent the pay screen sends, so the result screen is
        // started by hand from that intent.
        OrderPayResultActivity result = start(OrderPayResultActivity.class, awaitStarted(pay, OrderPayResultActivity.class));
        assertEquals("支付失败!", text(result, R.id.tv_pay_status));
        // orderState 1 is the value the order was placed with, so the failed attempt has not
        // changed it.
        assertEquals(1, order().get("orderState").getAsInt());
    }

    @Test
    public void wechatCancelShowsFailureAndClosesWaitDialog() {
        install("com.tencent.mm");
        OrderPayActivity pay = open();
        // Dialogs shown before paying, counted so the wait below can look for the new ones only.
        int shown = ShadowDialog.getShownDialogs().size();
        chooseAndPay(pay, R.id.ll_wechat_pay);
        // Two new dialogs must appear; the latest, still showing, is the one that has to close
        // when WeChat answers.
        await("WeChat request", () -> ShadowDialog.getShownDialogs().size() == shown + 2 && ShadowDialog.getLatestDialog().isShowing());
        Dialog wait = ShadowDialog.getLatestDialog();

        // A cancelled pay response, written into a Bundle and sent to the entry activity with the
        // message extras it reads; the checksum extra takes the same content, SDK version and
        // package as the other extras.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=wxstub";
        Intent fromWeChat = new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, "com.tencent.mm"));
        // The entry activity handles the response and finishes at once.
        assertTrue(start(WXPayEntryActivity.class, fromWeChat).isFinishing());

        assertFalse(wait.isShowing());
        // is_success defaults to true here, so the assertion also fails when the extra is missing.
        Intent result = awaitStarted(pay, OrderPayResultActivity.class);
        assertFalse(result.getBooleanExtra("is_success", true));
        assertEquals(1, order().get("orderState").getAsInt());
    }

    @Test
    public void cashOnDeliveryAwaitsReceiptAndClosesDetails() {
        // The details screen is opened first so the test can check that a cash payment closes it
        // too.
        OrderDetailsActivity details = start(OrderDetailsActivity.class, new Intent().putExtra("orderId", orderId));
        OrderPayActivity pay = open();
        chooseAndPay(pay, R.id.ll_cash_pay);
        // The pay screen finishes itself and shows "order placed, please wait for delivery"; the
        // server order moves to state 2 with payStatus 1 and pay type "cash on delivery".
        await("pay screen to close", pay::isFinishing);
        assertEquals("下单成功，请等待收货!", lastToast());
        assertTrue(details.isFinishing());
        JsonObject o = order();
        assertEquals(2, o.get("orderState").getAsInt());
        assertEquals(1, o.get("payStatus").getAsInt());
        assertEquals("货到付款", o.get("payTypeStr").getAsString());
    }

    @Test
    public void wechatNotInstalledSendsNothing() {
        // No package is installed here, so WeChat counts as absent.
        OrderPayActivity pay = open();
        int shown = ShadowDialog.getShownDialogs().size();
        chooseAndPay(pay, R.id.ll_wechat_pay);
        // Only the "WeChat not installed" toast appears: no new dialog and no activity start.
        assertEquals("您还没有安装微信！", lastToast());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void successScreenOpensDetailsAndGoesHome() {
        // Main is built through a controller so the home intent can later be delivered to this
        // same instance; the cart tab is picked first so a return to home can be seen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.nb_cart);
        Intent paid = new Intent().putExtra("order_id", orderId).putExtra("is_success", true);

        OrderPayResultActivity result = start(OrderPayResultActivity.class, paid);
        tapLater(result, R.id.bt_order_details);
        assertEquals(orderId, awaitStarted(result, OrderDetailsActivity.class).getIntExtra("orderId", 0));

        // A second result screen is needed because the first one has already been used for the
        // details button.
        result = start(OrderPayResultActivity.class, paid);
        tapLater(result, R.id.bt_back);
        Intent home = awaitStarted(result, MainActivity.class);
        // The home intent resolves to a singleTask MainActivity, so it reaches the running
        // instance as a new intent, which main.newIntent replays.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, home.resolveActivityInfo(result.getPackageManager(), 0).launchMode);
        main.newIntent(home);
        assertTrue(main.get().findViewById(R.id.nb_home).isSelected());
    }

    @Test
    public void orderPastItsFifteenMinutesClosesThePayScreen() throws InterruptedException {
        // The default time zone is JVM-wide, so it is saved here and restored in finally.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the phone keeps China time, as the server does
        try {
            // Backdates the order to 16 minutes ago, one minute past the 15 that the pay screen
            // allows.
            Outside.placedAt(server, orderId, System.currentTimeMillis() - 16 * 60_000);
            ActivityController<OrderPayActivity> screen = Robolectric.buildActivity(OrderPayActivity.class,
                    new Intent().putExtra("order_id", orderId)).setup();
            // The screen notices the expiry on its own, closes and shows "the order has been
            // cancelled".
            await("the pay screen to close", screen.get()::isFinishing);
            assertEquals("订单已被取消", lastToast());
            screen.destroy(); // as the system does after finish(): no later tick may reach the unbound views
            // Waits just over a second of real time, then drains the main looper, so any tick
            // still pending would run now against the destroyed screen and throw.
            Thread.sleep(1100);
            idle();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private OrderPayActivity open() {
        OrderPayActivity pay = start(OrderPayActivity.class, new Intent().putExtra("order_id", orderId));
        // Returns only once the button reads "pay 7.00 yuan", i.e. after the order's amount has
        // loaded.
        await("amount", () -> text(pay, R.id.tv_pay).equals("支付7.00元"));
        return pay;
    }

    /**
     * Selects the payment method, then presses pay, each tap a second after the last.
     */
    private static void chooseAndPay(OrderPayActivity pay, int way) {
        tapLater(pay, way);
        tapLater(pay, R.id.tv_pay);
    }

    /** A tap a second after the last one, past Utility.isFastDoubleClick's guard. */
    private static void tapLater(Activity activity, int id) {
        // Moves the main looper's clock on a second, which also runs any delayed work that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(activity, id);
    }

    private static void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /**
     * Order fields as the server holds them now, read through orderdetail/findbyid.
     */
    private JsonObject order() {
        return post(server, "orderdetail/findbyid", "id=" + orderId).getAsJsonObject("data");
    }
}
