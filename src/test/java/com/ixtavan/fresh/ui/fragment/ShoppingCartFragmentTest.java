/*
 * Robolectric tests of the cart tab: each test seeds the demo user's server cart and then opens
 * MainActivity on tab 3. openCart fills the shared fields main and cart, and it returns once the
 * title shows the expected group count. text, group and measure therefore work only after
 * openCart. Checks and quantity changes reach the server after a delay, so tests advance the
 * looper with later() and wait for the server's lines or for the sync's dialog to close before
 * they assert or tap pay.
 */
package com.ixtavan.fresh.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.ui.activities.order.OrderCommitActivity;
import com.ixtavan.fresh.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ShoppingCartFragmentTest extends AppTestSupport {
    private User user;
    private MainActivity main;
    /**
     * Root view of the ShoppingCartFragment found by openCart; it is null before openCart runs.
     */
    private View cart;

    @Before
    public void demoUser() {
        user = server.users.byPhone(DEMO_PHONE);
    }

    /** Signs in and opens the cart tab, as the details screen's cart shortcut does. */
    private void openCart(int groups) {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        main = start(MainActivity.class, new Intent().putExtra("tab", 3));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingCartFragment) cart = f.getView();
        }
        // The title carries the group count: groups 3 waits for 购物车(3).
        await("the cart", () -> text(R.id.tv_title).equals("购物车(" + groups + ")"));
    }

    private String text(int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    private View group(int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
        // rows on screen can be read.
        return ((RecyclerView) cart.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    private View measure(int group, int line, int id) {
        // line indexes the measure lines inside one group; measure(0, 1, id) is the second line of
        // the first group.
        return ((ViewGroup) group(group).findViewById(R.id.ll_add_view)).getChildAt(line).findViewById(id);
    }

    /** Lets guarded taps and the cart's debounced check sync go through. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits until the cart has taken in the selection sync's answer (its wait dialog closes). */
    private static void awaitSyncAnswered() {
        await("the sync's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void seededCartShowsGroupsTotalAndOffSaleGroup() {
        server.goods.put(user, 101, 2, true);
        server.goods.put(user, 102, 1, true);
        server.goods.put(user, 301, 1, true);
        server.goods.put(user, 601, 1, true);
        // Four seeded lines show as three groups. Group 1 is the off-sale one, and its check box
        // must be disabled and unchecked.
        openCart(3);
        assertEquals("￥55.80", text(R.id.tv_price));
        CheckBox offSale = group(1).findViewById(R.id.cb_box);
        assertFalse(offSale.isEnabled());
        assertFalse(offSale.isChecked());
    }

    @Test
    public void quantityChangeAndDeleteReachTheServer() {
        server.goods.put(user, 101, 2, true);
        server.goods.put(user, 102, 5, true);
        server.goods.put(user, 601, 1, true);
        openCart(2);
        click(measure(0, 1, R.id.item_good_add));
        assertEquals("超过该商品最大数量！", lastToast());
        click(measure(0, 0, R.id.item_good_add));
        await("the new total", () -> text(R.id.tv_price).equals("￥179.30"));
        assertEquals(Map.of(101, 3, 102, 5, 601, 1), server.goods.lines(user, false));

        later();
        // In edit mode, checking group 1 (which holds 601) and confirming pay's dialog deletes
        // that group. This leaves one group and removes 601 from the server.
        click(cart.findViewById(R.id.tv_edit));
        click(group(1).findViewById(R.id.cb_box));
        later();
        click(cart.findViewById(R.id.tv_pay));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        await("the delete", () -> text(R.id.tv_title).equals("购物车(1)"));
        assertEquals(Map.of(101, 3, 102, 5), server.goods.lines(user, false));
    }

    @Test
    public void checkoutNeedsACheckedGroupAndOpensOrderCommit() {
        server.goods.put(user, 101, 2, true);
        server.goods.put(user, 601, 1, true);
        openCart(2);
        // Every seeded line starts checked, so cb_all clears the whole selection. Pay must then
        // show a toast and start nothing.
        click(cart.findViewById(R.id.cb_all));
        later();
        await("the server's selection to empty", () -> server.goods.lines(user, true).isEmpty());
        // Pay is tapped only after the sync's answer is in, so the cart no longer awaits it.
        awaitSyncAnswered();
        click(cart.findViewById(R.id.tv_pay));
        assertEquals("请先选择商品", lastToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        // Checking group 0 alone leaves only 101 in the server's selection, and pay then opens
        // OrderCommitActivity.
        click(group(0).findViewById(R.id.cb_box));
        later();
        await("the server's selection", () -> server.goods.lines(user, true).equals(Map.of(101, 2)));
        awaitSyncAnswered();
        click(cart.findViewById(R.id.tv_pay));
        awaitStarted(main, OrderCommitActivity.class);
    }

    @Test
    public void aFailedRefreshClosesItsHeaderAndLeavesNoStaleRows() {
        server.goods.put(user, 101, 2, true);
        openCart(1);
        // Requests to port 1 fail. Leaving and reopening the cart tab must close its header, which
        // is child 1 of the refresh layout, and empty the list.
        Constant.BaseUrl = "http://127.0.0.1:1/klApp/";
        click(main, R.id.nb_home);
        click(main, R.id.nb_cart);
        ViewGroup refresh = cart.findViewById(R.id.refresh_layout);
        await("the header to close", () -> refresh.getChildAt(1).getVisibility() == View.GONE);
        RecyclerView list = cart.findViewById(R.id.recycler_view);
        await("the emptied list's rows to go", () -> {
            // later() inside the condition advances virtual time on every check, so row removal
            // posted to the looper can finish.
            later();
            return list.getChildCount() == 0;
        });
    }

    @Test
    public void leavingRightAfterCheckingAGroupDoesNotCrash() {
        server.goods.put(user, 101, 2, true);
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // Held as a controller so the activity can be destroyed right after the tap. The final
        // later() lets the delayed check sync fire after destroy, and the test passes if nothing
        // throws.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", 3)).setup();
        tap(row(home.get().findViewById(R.id.recycler_view), 0).findViewById(R.id.cb_box));
        home.pause().stop().destroy();
        later();
    }
}
