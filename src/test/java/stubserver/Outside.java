// Test code: parties outside the stub server (payment gateway, branch) acting on its state.
package stubserver;

import java.util.ArrayList;
import java.util.List;

public final class Outside {
    private Outside() {
    }

    /** The payment gateway's notice that the trade last invoked for this order was paid. */
    public static void paid(StubServer s, int orderId) {
        synchronized (s) {
            OrderApi.Order o = s.orders.byId(orderId);
            if (o.tradeNo == null || o.state != 1) throw new IllegalStateException("order " + orderId + " has no open trade");
            o.payStatus = 2;
            o.payType = o.channel;
            o.payTime = System.currentTimeMillis();
            s.orders.toAwaitReceipt(o);
            s.account.addMessage(o.user, 2, o.id, "支付成功", "订单" + o.number + "已支付￥" + Catalogue.money(o.total) + "，我们将尽快为您配送。");
        }
    }

    /** URLs of the images kept with the order's refund (none without a refund). */
    public static List<String> refundImages(StubServer s, int orderId) {
        synchronized (s) {
            OrderApi.Refund r = s.orders.byId(orderId).refund;
            return r == null ? new ArrayList<>() : new ArrayList<>(r.images);
        }
    }

    /** The phone of the branch store serving the order's user. */
    public static String storeTel(StubServer s, int orderId) {
        synchronized (s) {
            int store = s.orders.byId(orderId).user.storeId;
            for (UserApi.Store st : s.users.stores) if (st.id == store) return st.storeTel;
            return null;
        }
    }

    /** Moves the time the order was placed (tests of the cancel cut-off). */
    public static void placedAt(StubServer s, int orderId, long millis) {
        synchronized (s) {
            s.orders.byId(orderId).time = millis;
        }
    }

    /** The branch takes the goods off sale. */
    public static void offSale(StubServer s, int goodsId) {
        synchronized (s) {
            s.goods.cat.goods.get(goodsId).onSale = false;
        }
    }
}
