/*
 * Checks the order details screen. It shows goods, address and the action buttons for each state,
 * encoded as a 0/1 string. Cancelling is allowed only before the order's cut-off time, and a
 * cancel goes through the reason picker and the refund form. A delivered order can have its
 * receipt confirmed, then be evaluated and bought again. Each test runs in the Asia/Shanghai time
 * zone, which the Before method sets and the After method restores.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.activities.login.StoreTypeSalesmanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import stubserver.Outside;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailsActivityTest extends AppTestSupport {
    /**
     * The position of each id here is its position in the string that buttons() returns.
     */
    private static final int[] BUTTONS = {R.id.tv_to_pay, R.id.tv_cancel_oeder, R.id.tv_confirm_receipt, R.id.tv_evaluate,
            R.id.tv_repurchase, R.id.tv_refund, R.id.tv_refund_details};
    /**
     * The default zone is captured when the test instance is created, so restoreZone can put it
     * back after each test.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private User user;

    /** The phone keeps China time, as the server does. */
    @Before
    public void signInInChina() {
        // The time zone has to be set before any screen opens, so that cut-off times on the phone
        // and on the server agree.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        user = server.users.byPhone(DEMO_PHONE);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static OrderDetailsActivity open(int orderId) {
        OrderDetailsActivity d = start(OrderDetailsActivity.class, new Intent().putExtra("orderId", orderId));
        // The screen counts as loaded once at least one goods group has been added.
        await("details", () -> ((ViewGroup) d.findViewById(R.id.ll_order_item)).getChildCount() > 0);
        return d;
    }

    /** Which of the state buttons show, as a string of 0/1 in BUTTONS order. */
    private static String buttons(OrderDetailsActivity d) {
        StringBuilder b = new StringBuilder();
        // For example, "0100000" means that only the cancel button is visible.
        for (int id : BUTTONS) b.append(d.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        return b.toString();
    }

    @Test
    public void showsGoodsTwoThenAllAddressAndButtonsOfItsState() throws Exception {
        // Four goods go into one cash-on-delivery order. The screen first shows two groups and
        // folds the rest behind the expand row.
        int id = PlaceOrder.place(server, true, 101, 102, 201, 401);
        OrderDetailsActivity d = open(id);
        ViewGroup goods = d.findViewById(R.id.ll_order_item);
        assertEquals(2, goods.getChildCount());
        assertEquals("待收货", text(d, R.id.tv_order_status));
        assertEquals("￥39.90", text(d, R.id.tv_total));
        assertEquals("收货地址：天河北路100号", text(d, R.id.tv_receiver_address));
        assertEquals("支付方式：货到付款", text(d, R.id.tv_pay_type));
        View first = goods.getChildAt(0);
        assertEquals("上海青", ((TextView) first.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("￥33.50", ((TextView) first.findViewById(R.id.tv_subtotal)).getText().toString());
        assertEquals(3, ((ViewGroup) first.findViewById(R.id.ll_goods)).getChildCount());
        assertEquals("展开其余1件商品", text(d, R.id.tv_goods_open));
        // A COD order waiting for delivery offers only cancel.
        assertEquals("0100000", buttons(d));

        tap(d, R.id.tv_goods_open);
        assertEquals(3, goods.getChildCount());
        assertEquals("土豆", ((TextView) goods.getChildAt(2).findViewById(R.id.tv_goods_name)).getText().toString());
        server.orders.deliverNow(id);
        // After delivery, the reopened screen shows cancel and confirm receipt.
        assertEquals("0110000", buttons(open(id)));
    }

    @Test
    public void cancelWithReasonAndTextWithinTheCutOffOnly() throws Exception {
        // Placed before 11:00 two days ago: its cut-off (11:00 that day) has passed.
        int old = PlaceOrder.place(server, true, 201);
        // The order time is set to 09:00 two days ago in Shanghai time. Its cut-off of 11:00 that
        // day has therefore passed.
        Outside.placedAt(server, old, ZonedDateTime.now(ZoneId.of("Asia/Shanghai")).minusDays(2).withHour(9).toInstant().toEpochMilli());
        OrderDetailsActivity d = open(old);
        tap(d, R.id.tv_cancel_oeder);
        assertEquals("不可取消订单", lastToast());
        // The refusal only shows a toast and starts no activity.
        assertNull(shadowOf(d).getNextStartedActivity());

        // Placed an hour ahead of the phone's clock, so its cut-off (11:00 or 23:00 of that day) lies ahead at any hour.
        int id = PlaceOrder.place(server, true, 201);
        Outside.placedAt(server, id, System.currentTimeMillis() + 3600_000);
        d = open(id);
        tap(d, R.id.tv_cancel_oeder);
        RefundApplyActivity apply = start(RefundApplyActivity.class, awaitStarted(d, RefundApplyActivity.class));
        // The refund form shows the order total of ￥4.20 for the single line of 201.
        assertEquals("￥4.20", text(apply, R.id.tv_total));
        tap(apply, R.id.ll_refund_reason);
        // The reason list is the same picker activity that serves salesmen, started in another
        // mode.
        Intent pick = awaitStarted(apply, StoreTypeSalesmanActivity.class);
        StoreTypeSalesmanActivity picker = start(StoreTypeSalesmanActivity.class, pick);
        RecyclerView reasons = picker.findViewById(R.id.recycler_view);
        await("reasons", () -> reasons.getAdapter().getItemCount() > 0);
        tap(row(reasons, 0).findViewById(R.id.cl_type_name));
        // The picker finishes with result code 7. The test hands that result to the form by hand
        // with the same request intent.
        assertEquals(7, shadowOf(picker).getResultCode());
        shadowOf(apply).receiveResult(pick, 7, shadowOf(picker).getResultIntent());
        String reason = text(apply, R.id.tv_reason);
        assertEquals(shadowOf(picker).getResultIntent().getStringExtra("result"), reason);
        type(apply, R.id.et_change, "订错了");
        tap(apply, R.id.tv_commit);

        // State 4 is reached once the cancel request is stored. Its status string then reads
        // "取消中".
        await("cancelled", () -> server.orders.count(user, 4) == 1);
        assertEquals("取消中", post(server, "orderdetail/findbyid", "id=" + id).getAsJsonObject("data")
                .get("orderStatusStr").getAsString());
        await("details closed", d::isFinishing);
    }

    @Test
    public void confirmReceiptThenEvaluateAndBuyAgain() throws Exception {
        int id = PlaceOrder.place(server, true, 101, 201);
        server.orders.deliverNow(id);
        OrderDetailsActivity d = open(id);
        tap(d, R.id.tv_confirm_receipt);
        // Confirming the receipt closes the details screen, and the order moves to state 3.
        await("receipt confirmed", d::isFinishing);
        assertEquals(1, server.orders.count(user, 3));

        d = open(id);
        // A finished order shows only evaluate and buy again.
        assertEquals("0001100", buttons(d));
        tap(d, R.id.tv_evaluate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking child 2 of the delivery-speed bar gives it a rating before the review is
        // submitted.
        click(((ViewGroup) dialog.findViewById(R.id.bar_delivery_speed)).getChildAt(2));
        tap(dialog.findViewById(R.id.dialog_tips_ok));
        await("review stored", () -> "评价成功".equals(lastToast()));

        tap(d, R.id.tv_repurchase);
        // Buying again puts each of the order's goods back in the cart with a count of 1.
        await("goods back in the cart", () -> server.goods.count(user, 101) == 1 && server.goods.count(user, 201) == 1);
    }
}
