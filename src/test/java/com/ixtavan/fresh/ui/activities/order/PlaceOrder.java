package com.ixtavan.fresh.ui.activities.order;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixtavan.fresh.AppTestSupport;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Orders of the signed-in demo user, placed through the stub's routes as the app places them. */
final class PlaceOrder {
    private PlaceOrder() {
    }

    /** Posts a form ("a=b&c=d") or a JSON body ("{...}") with the user's token; fails unless code 0. */
    static JsonObject post(StubServer s, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(s.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", s.users.byPhone(AppTestSupport.DEMO_PHONE).token);
        c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        JsonObject r = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        assertEquals(r.toString(), 0, r.get("code").getAsInt());
        return r;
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
