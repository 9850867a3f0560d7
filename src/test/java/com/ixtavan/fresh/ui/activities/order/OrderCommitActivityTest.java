/*
 * Checks the order commit screen against the stub server. Only the checked cart lines are priced
 * and ordered. A delivery time can be picked, and committing opens the pay screen with the same
 * amount. Without an address, the add-address row shows and nothing is submitted.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderCommitActivityTest extends AppTestSupport {

    @Test
    public void commitOrdersTheCheckedGoodsAndOpensPay() {
        User user = server.users.byPhone(DEMO_PHONE);
        // Measure 101 goes into the cart twice and is checked. Measure 601 goes in once and is
        // unchecked, so it must be left out of the trade.
        server.goods.put(user, 101, 2, true);
        server.goods.put(user, 601, 1, false);
        server.orders.addAddress(user, "张三", "13900000000", "广东省", "广州市", "天河区", "体育西路1号");
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        OrderCommitActivity commit = start(OrderCommitActivity.class);
        // ￥7.00 is 2 × 3.50 for measure 101 only. It also marks that the trade has loaded.
        await("the trade", () -> text(commit, R.id.tv_price).equals("￥7.00"));
        assertEquals("收货人： 张三", text(commit, R.id.text_user));
        assertEquals("收货地址： 广东省广州市天河区体育西路1号", text(commit, R.id.text_addr));
        // Only one kind of goods is counted, because the unchecked line is excluded.
        assertEquals("（共1类商品）", text(commit, R.id.tv_xiang));

        later();
        click(commit, R.id.text_time);
        ArrayList<View> done = new ArrayList<>();
        // The time picker's confirm button is found by its label in the dialog's view tree.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(done, "完成", View.FIND_VIEWS_WITH_TEXT);
        click(done.get(0));
        // The chosen time shows as a date with a four-digit year, followed by a dash and a slot.
        assertTrue(text(commit, R.id.text_time).matches("\\d{4}年\\d\\d月\\d\\d日-.+"));

        later();
        click(commit, R.id.tv_commit);
        Intent pay = awaitStarted(commit, OrderPayActivity.class);
        assertEquals(1, server.orders.count(user, 1));
        // After the order, only the unchecked line of 601 stays in the cart.
        assertEquals(Map.of(601, 1), server.goods.lines(user, false));
        OrderPayActivity payScreen = start(OrderPayActivity.class, pay);
        await("the amount to pay", () -> text(payScreen, R.id.tv_pay_amount).equals("￥7.00"));
    }

    @Test
    public void withoutAnAddressTheAddRowShowsAndNothingIsSubmitted() {
        User user = server.users.byPhone(DEMO_PHONE);
        server.goods.put(user, 101, 2, true);
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        OrderCommitActivity commit = start(OrderCommitActivity.class);
        await("the trade", () -> text(commit, R.id.tv_price).equals("￥7.00"));
        assertEquals(View.VISIBLE, commit.findViewById(R.id.rl_add_addr).getVisibility());
        assertEquals(View.GONE, commit.findViewById(R.id.ll_addr).getVisibility());

        later();
        click(commit, R.id.tv_commit);
        // The commit is refused on the screen, and the server still has no order in state 1.
        assertEquals("请先选择收货地址！", lastToast());
        assertEquals(0, server.orders.count(user, 1));
    }

    /** Lets the next guarded tap count. */
    private static void later() {
        // This moves the main looper clock by one second. The next click then falls outside the
        // interval in which repeated taps are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
