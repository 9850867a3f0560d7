package com.ixtavan.fresh.ui.activities.order;

import java.net.URLEncoder;

import stubserver.StubServer;

import static com.ixtavan.fresh.AppTestSupport.post;

/** Orders of the signed-in demo user, placed through the stub's routes as the app places them. */
final class PlaceOrder {
    private PlaceOrder() {
    }

    /** Two of measure 101 (7.00) into the cart, an address, trade/submit: an order awaiting payment. */
    static int awaitingPayment(StubServer s) {
        post(s, "cart/put", "{\"ssu_list\":[{\"unique_id\":101,\"num\":2}]}");
        post(s, "address/add", "consignee=Wang&telephone=13900000000&province=Beijing&receiving_address=No.1");
        return post(s, "trade/submit", "address_id=1&receive_time=").getAsJsonObject("data").get("order_id").getAsInt();
    }

    /** Puts one of each measure into the cart and submits it; cash on delivery takes it to awaiting receipt. */
    static int place(StubServer s, boolean cashOnDelivery, int... measures) throws Exception {
        if (post(s, "address/query", "").getAsJsonArray("data").size() == 0) {
            post(s, "address/add", "consignee=" + URLEncoder.encode("张明", "UTF-8")
                    + "&telephone=13800138000&receiving_address=" + URLEncoder.encode("天河北路100号", "UTF-8"));
        }
        String addr = post(s, "address/query", "").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        StringBuilder lines = new StringBuilder();
        for (int m : measures) lines.append(lines.length() > 0 ? "," : "").append("{\"unique_id\":").append(m).append(",\"num\":1}");
        post(s, "cart/put", "{\"ssu_list\":[" + lines + "]}");
        int id = post(s, "trade/submit", "address_id=" + addr).getAsJsonObject("data").get("order_id").getAsInt();
        if (cashOnDelivery) post(s, "buyer/receipt", "orderid=" + id);
        return id;
    }
}
