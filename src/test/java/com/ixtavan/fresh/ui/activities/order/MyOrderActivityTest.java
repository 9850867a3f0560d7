/*
 * Checks the order list screen, whose tabs each show one order state in a RecyclerView. The tests
 * look at the badge counts on the tabs, newest-first order, paging of 10 per load, the
 * confirm-receipt button shown only on delivered orders, and the reload from page 1 after a
 * confirmation. They then check the unpaid and done tabs.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.adapter.OrderAdapter;
import com.ixtavan.fresh.net.models.FindordersModel.PageInfoBean.ListBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class MyOrderActivityTest extends AppTestSupport {

    /**
     * Each tab's fragment is kept in mLists, and tab is an index into it. The fragment's view must
     * already exist for the list to be found.
     */
    private static RecyclerView list(MyOrderActivity a, int tab) {
        return a.mLists.get(tab).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Reads the order ids from the adapter's data in display order, whether or not the rows have
     * been laid out.
     */
    private static List<Integer> ids(RecyclerView rv) {
        List<Integer> l = new ArrayList<>();
        for (ListBean b : ((OrderAdapter) rv.getAdapter()).getData()) l.add(b.getOrderId());
        return l;
    }

    @Test
    public void tabsListEachStateNewestFirstWithCountsAndPages() throws Exception {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        User u = server.users.byPhone(DEMO_PHONE);
        int unpaid = PlaceOrder.place(server, false, 101);
        Integer[] cod = new Integer[12];
        // The test places 12 cash-on-delivery orders of measure 201. Only cod[1] is then marked as
        // delivered.
        for (int i = 0; i < cod.length; i++) cod[i] = PlaceOrder.place(server, true, 201);
        server.orders.deliverNow(cod[1]);

        MyOrderActivity a = start(MyOrderActivity.class, new Intent().putExtra("type", 2));
        RecyclerView rv = list(a, 2);
        // The first load shows 10 of the 12 orders, so the page size is 10.
        await("page 1", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        assertEquals(2, a.indicator.getCurrentTab());
        // The badges read 13 for tab 0, which counts all orders (1 unpaid plus 12 COD). Tab 1
        // shows 1 and tab 2 shows 12.
        assertEquals("13", a.indicator.getMsgView(0).getText().toString());
        assertEquals("1", a.indicator.getMsgView(1).getText().toString());
        assertEquals("12", a.indicator.getMsgView(2).getText().toString());

        // Scrolling far past the end triggers the next page, which brings the last two orders.
        rv.scrollBy(0, 100000);
        await("the last page", () -> rv.getAdapter().getItemCount() == 12);
        List<Integer> newest = new ArrayList<>(Arrays.asList(cod));
        Collections.reverse(newest);
        assertEquals(newest, ids(rv));
        // In reversed order row 9 is cod[2], which has not been delivered, so it has no confirm
        // button. Row 10 is cod[1].
        assertNotEquals(View.VISIBLE, row(rv, 9).findViewById(R.id.tv_confirm_receipt).getVisibility());
        // Half a row down: row 10 (delivered) shows while the end of the list stays below.
        rv.scrollBy(0, rv.getChildAt(0).getHeight() / 2);
        click(row(rv, 10).findViewById(R.id.tv_confirm_receipt));
        await("receipt confirmed", () -> server.orders.count(u, 3) == 1);
        // After the confirmation the list reloads from page 1, so only the first 10 newest ids
        // remain.
        await("the list reloaded from page 1", () -> ids(rv).equals(newest.subList(0, 10)));

        a.pager.setCurrentItem(1);
        await("unpaid tab", () -> list(a, 1).getAdapter() != null && ids(list(a, 1)).equals(Arrays.asList(unpaid)));
        assertEquals(View.VISIBLE, row(list(a, 1), 0).findViewById(R.id.tv_to_pay).getVisibility());
        // Tab 3 lists only the order whose receipt was just confirmed.
        a.pager.setCurrentItem(3);
        await("done tab", () -> list(a, 3).getAdapter() != null && ids(list(a, 3)).equals(Arrays.asList(cod[1])));
    }
}
