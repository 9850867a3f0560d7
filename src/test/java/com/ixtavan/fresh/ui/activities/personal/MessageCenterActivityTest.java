/*
 * Checks the message center against the stub server: paging loads ten messages at a time, stops
 * cleanly on an empty page and keeps the list in view. A second test follows one message from the
 * unread dot on the "me" tab to the order it opens. Both read state from the screen, and the
 * paging test also reads the activity's pageNo field by reflection.
 */
package com.ixtavan.fresh.ui.activities.personal;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.ui.activities.order.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageCenterActivityTest extends AppTestSupport {

    /** 15 messages: page 2 (the last) is shown, and an empty page 3 leaves the list in view. */
    @Test
    public void listPagesToTheEnd() {
        User u = server.users.byPhone(DEMO_PHONE);
        // Adds 14 messages to those the demo user already has, which makes the 15 the test
        // expects.
        for (int i = 1; i < 15; i++) server.account.addMessage(u, 1, 0, "通知" + i, "内容" + i);
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        MessageCenterActivity center = start(MessageCenterActivity.class);
        RecyclerView list = center.findViewById(R.id.recycler_view);
        // The first page holds 10 messages.
        await("page 1", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Scrolling far past the end triggers loading the next page.
        list.scrollBy(0, 100000);
        await("page 2", () -> list.getAdapter().getItemCount() == 15);
        // Page 2 brings the last 5 and the "no more messages" toast.
        assertEquals("没有消息了", lastToast());
        list.scrollBy(0, 100000);
        // pageNo reaching 3 shows that the empty third page has been requested.
        await("page 3", () -> (int) ReflectionHelpers.getField(center, "pageNo") == 3);
        // For two seconds of real time the looper keeps draining, and the empty-state view must
        // stay hidden the whole time.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; idle()) {
            assertEquals(View.GONE, center.findViewById(R.id.cl_no_data).getVisibility());
        }
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void readingMessageClearsDotAndOpensItsOrder() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // Marks message 1 as read, so the unread dot below depends on the messages the order
        // produces.
        post(server, "messageCenter/haveRead", "id=1");
        post(server, "address/add", "consignee=Zhang&telephone=13900000000&receiving_address=Road+1");
        post(server, "cart/put", "{\"ssu_list\":[{\"unique_id\":101,\"num\":2}]}");
        int order = post(server, "trade/submit", "address_id=1&receive_time=am")
                .getAsJsonObject("data").get("order_id").getAsInt();
        // Moves the order on the server; afterwards the message list holds two rows and the order
        // shows as cancelled.
        server.orders.advance(order);

        MainActivity main = start(MainActivity.class);
        click(main, R.id.nb_me);
        View dot = main.findViewById(R.id.view_msg);
        await("the dot", () -> dot.getVisibility() == View.VISIBLE);
        MessageCenterActivity center = start(MessageCenterActivity.class);
        RecyclerView list = center.findViewById(R.id.recycler_view);
        await("the messages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        tap(row(list, 0).findViewById(R.id.ll_item));
        await("the dot to clear", () -> dot.getVisibility() == View.GONE);
        // Runs 300 ms of delayed main-looper work before the order screen is expected to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent open = awaitStarted(center, OrderDetailsActivity.class);
        assertEquals(order, open.getIntExtra("orderId", 0));
        OrderDetailsActivity details = start(OrderDetailsActivity.class, open);
        // The receiver line proves the order has loaded before its status is read.
        await("the order", () -> text(details, R.id.tv_receiver).equals("收货人：Zhang"));
        assertEquals("已取消", text(details, R.id.tv_order_status));
    }
}
