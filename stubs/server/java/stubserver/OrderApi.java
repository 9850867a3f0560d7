// Stand-in for the app's back end (stub server): addresses, trades, orders, payments and refunds.
package stubserver;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stubserver.Catalogue.Measure;

import static stubserver.Catalogue.map;
import static stubserver.Catalogue.money;
import static stubserver.Catalogue.own;
import static stubserver.Catalogue.required;

/**
 * Orders: 1 待付款 → (paid / cash on delivery) 2 待收货 → (delivered, confirmed) 3 已完成; unpaid after
 * 15 minutes, or cancelled, → 4 已取消. Timed steps run on a daemon thread under the server's lock.
 */
public final class OrderApi {
    static final long PAY_WINDOW = 15 * 60_000L, DELIVER_DELAY = 5 * 60_000L, CANCEL_DELAY = 60_000L;
    private static final String[] STATES = {"", "待付款", "待收货", "已完成", "已取消"};
    private static final String[] REFUNDS = {"", "已申请退款", "审核通过", "审核失败", "退款成功", "退款失败"};

    static final class Addr {
        int id;
        String consignee, telephone, province, city, area, receiving_address;
        boolean isdefault;
        transient int userId;
    }

    static final class Item {
        int goodsId, count;
        String name, image, unit;
        BigDecimal price;
        Measure m;
    }

    static final class Step {
        String refundStatusStr, operateTimeStr, tips;

        Step(String status, String time, String tips) {
            refundStatusStr = status;
            operateTimeStr = time;
            this.tips = tips;
        }
    }

    /** status: 1 审核中, 2 退款中, 3 审核失败, 4 退款成功, 5 退款失败; steps of the current application. */
    static final class Refund {
        int type, status;
        String reason, info, money;
        List<String> images = new ArrayList<>();
        List<Step> steps = new ArrayList<>();
        final List<Step> history = new ArrayList<>();
    }

    static final class Order {
        int id, state = 1, payStatus = 1, deliverState = 1;
        User user;
        long time, payTime, receivedAt;
        String number, receiver, phone, address, slot, payType = "", channel, tradeNo, review;
        boolean cancelling;
        BigDecimal total = BigDecimal.ZERO;
        final List<Item> items = new ArrayList<>();
        Refund refund;
        ScheduledFuture<?> timer;
        Runnable job;
    }

    private final StubServer s;
    private final List<Addr> addrs = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final ScheduledThreadPoolExecutor clock = new ScheduledThreadPoolExecutor(1, r -> {
        Thread t = new Thread(r, "stub-orders");
        t.setDaemon(true);
        return t;
    });
    private int addrSeq, tradeSeq;

    OrderApi(StubServer s) {
        this.s = s;
        clock.setKeepAliveTime(10, TimeUnit.SECONDS);
        clock.allowCoreThreadTimeOut(true);
        clock.setRemoveOnCancelPolicy(true);
        s.route("address/query", c -> {
            User u = own(c);
            List<Addr> l = new ArrayList<>();
            for (Addr a : addrs) if (a.userId == u.id) l.add(a);
            return l;
        });
        s.route("address/add", c -> {
            User u = own(c);
            Addr a = fill(c, new Addr());
            a.id = ++addrSeq;
            a.userId = u.id;
            a.isdefault = defaultAddr(u) == null;
            addrs.add(a);
            return "添加成功";
        });
        s.route("address/update", c -> {
            fill(c, addr(c.user(), c));
            return "修改成功";
        });
        s.route("address/del", c -> {
            User u = c.user();
            Addr a = addr(u, c);
            addrs.remove(a);
            if (a.isdefault) for (Addr b : addrs) if (b.userId == u.id) {
                b.isdefault = true;
                break;
            }
            return "删除成功";
        });
        s.route("address/default", c -> {
            User u = own(c);
            Addr a = addr(u, c);
            for (Addr b : addrs) if (b.userId == u.id) b.isdefault = b == a;
            return "设置成功";
        });
        s.route("trade/info", this::tradeInfo);
        s.route("trade/submit", this::submit);
        s.route("orders/findorderbystatus", this::byStatus);
        s.route("orders/findordersbycustomerid", this::byCustomer);
        s.route("orderdetail/findbyid", c -> details(mine(c, "id")));
        s.route("buyer/alipay/invoke", c -> {
            Order o = payable(c, "支付宝");
            String biz = "{\"out_trade_no\":\"" + o.tradeNo + "\",\"total_amount\":\"" + money(o.total)
                    + "\",\"subject\":\"订单" + o.number + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String q = "app_id=stub&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + enc(StubServer.time(System.currentTimeMillis())) + "&version=1.0";
            // The sign here is only an unkeyed SHA-256 hash of the query string, Base64-encoded,
            // even though the query declares sign_type=RSA2. Alipay's RSA2 sign is an RSA
            // signature over SHA-256, made with the merchant's private key, so a real Alipay
            // client check would not accept this value.
            return q + "&sign=" + enc(sign(q));
        });
        s.route("buyer/wxpay/invoke", c -> {
            Order o = payable(c, "微信");
            String nonce = sign(o.tradeNo + System.nanoTime()).replaceAll("[^A-Za-z0-9]", "").substring(0, 16);
            Map<String, Object> m = map("appid", "wxstub", "partnerid", "1900000109", "prepayid", "wx" + o.tradeNo,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is an unkeyed SHA-256 hash of the map's toString() text, in the {key=value,
            // ...} form. WeChat Pay signs the parameters sorted by key as key=value&... with the
            // merchant's API key appended, using MD5 or HMAC-SHA256, so this value does not match
            // a real WeChat Pay sign.
            m.put("sign", sign(m.toString()));
            return m;
        });
        s.route("buyer/receipt", c -> {
            Order o = mine(c, "orderid");
            if (o.state != 1) throw new ApiError(1, "订单状态已改变");
            o.payType = "货到付款";
            toAwaitReceipt(o);
            return "下单成功";
        });
        s.route("buyer/cancel", c -> {
            Order o = mine(c, "orderId");
            if (o.state != 1) throw new ApiError(1, "订单状态已改变");
            cancel(o);
            return "订单已取消";
        });
        s.route("orders/confirmreceive", c -> {
            Order o = mine(c, "orderId");
            if (o.state != 2 || o.deliverState != 2) throw new ApiError(1, "订单尚未送达，不能确认收货");
            o.state = 3;
            o.receivedAt = System.currentTimeMillis();
            return "确认收货成功";
        });
        s.route("orders/buyagain", this::buyAgain);
        s.route("orderreview/commitorderreview", this::review);
        s.route("orderRefund/cancelorder", this::cancelOrder);
        s.route("orderRefund/addorderrefund", c -> refund(c, "true".equals(c.param("reApply"))));
        s.route("orderRefund/findbyorderidAndcustomerid", this::refundDetails);
        s.route("refundreason/findallreason", c -> {
            List<Object> l = new ArrayList<>();
            for (String r : s.goods.cat.refundReasons) l.add(map("id", l.size() + 1, "reason", r));
            return l;
        });
    }

    /** Orders of the user in this state (1 待付款, 2 待收货, ...). */
    public int count(User u, int state) {
        synchronized (s) {
            int n = 0;
            for (Order o : orders) if (o.user == u && o.state == state) n++;
            return n;
        }
    }

    /** Delivers a paid or cash-on-delivery order now instead of at its time. */
    public void deliverNow(int orderId) {
        synchronized (s) {
            Order o = byId(orderId);
            if (o.state != 2 || o.deliverState == 2) throw new IllegalStateException("order " + orderId + " is not awaiting delivery");
            runNow(o);
        }
    }

    /** Runs the order's pending timed step now: unpaid expiry, delivery or the branch's cancel confirmation. */
    public void advance(int orderId) {
        synchronized (s) {
            Order o = byId(orderId);
            if (o.job == null) throw new IllegalStateException("order " + orderId + " has no pending step");
            runNow(o);
        }
    }

    /** The branch reviews a refund in review: approved → 退款中, refused → 审核失败. */
    public void reviewRefund(int orderId, boolean pass, String tips) {
        synchronized (s) {
            Order o = byId(orderId);
            if (o.refund == null || o.refund.status != 1) throw new IllegalStateException("no refund in review for order " + orderId);
            refundStep(o, pass ? 2 : 3, pass ? "审核通过" : "审核失败",
                    tips != null ? tips : pass ? "商家已同意退款，款项将原路退回" : "商家未同意退款，可修改申请后重新提交");
        }
    }

    private void refundStep(Order o, int status, String text, String tips) {
        Step st = new Step(text, StubServer.time(System.currentTimeMillis()), tips);
        o.refund.status = status;
        o.refund.steps.add(st);
        o.refund.history.add(st);
        o.payStatus = status == 4 ? 4 : status == 3 || status == 5 ? 5 : 3;
        s.account.addMessage(o.user, 4, o.id, text, "订单" + o.number + "：" + tips);
    }

    Order byId(int id) {
        for (Order o : orders) if (o.id == id) return o;
        throw new IllegalArgumentException("no order " + id);
    }

    private Order mine(Call c, String param) throws ApiError {
        User u = c.user();
        int id = c.intParam(param);
        for (Order o : orders) if (o.id == id && o.user == u) return o;
        throw new ApiError(1, "订单不存在");
    }

    private void schedule(Order o, long at, Runnable job) {
        stopTimer(o);
        o.job = job;
        o.timer = clock.schedule(() -> {
            synchronized (s) {
                if (o.job == job) {
                    o.job = null;
                    job.run();
                }
            }
        }, Math.max(0, at - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
    }

    private void stopTimer(Order o) {
        if (o.timer != null) o.timer.cancel(false);
        o.timer = null;
        o.job = null;
    }

    private void runNow(Order o) {
        Runnable job = o.job;
        stopTimer(o);
        if (job != null) job.run();
    }

    void toAwaitReceipt(Order o) {
        o.state = 2;
        schedule(o, o.time + DELIVER_DELAY, () -> {
            o.deliverState = 2;
            s.account.addMessage(o.user, 2, o.id, "订单已送达", "订单" + o.number + "已送达，请确认收货。");
        });
    }

    /** Cancels an order and gives its goods back to stock. */
    private void cancel(Order o) {
        stopTimer(o);
        o.state = 4;
        for (Item i : o.items) i.m.goods.stock += i.m.stockVar * i.count;
    }

    private Addr fill(Call c, Addr a) throws ApiError {
        a.consignee = required(c, "consignee", "请填写收货人");
        a.telephone = required(c, "telephone", "请填写联系电话");
        if (!a.telephone.matches("1\\d{10}")) throw new ApiError(1, "请填写正确的联系方式");
        a.province = c.param("province", "");
        a.city = c.param("city", "");
        a.area = c.param("area", "");
        a.receiving_address = required(c, "receiving_address", "请填写详细地址");
        return a;
    }

    private Addr addr(User u, Call c) throws ApiError {
        int id = c.intParam("id");
        for (Addr a : addrs) if (a.id == id && a.userId == u.id) return a;
        throw new ApiError(1, "地址不存在");
    }

    private Addr defaultAddr(User u) {
        Addr first = null;
        for (Addr a : addrs) if (a.userId == u.id) {
            if (a.isdefault) return a;
            if (first == null) first = a;
        }
        return first;
    }

    /** Adds an address as address/add would: the user's first one becomes the default. */
    public void addAddress(User u, String consignee, String telephone, String province, String city, String area, String street) {
        synchronized (s) {
            Addr a = new Addr();
            a.id = ++addrSeq;
            a.userId = u.id;
            a.consignee = consignee;
            a.telephone = telephone;
            a.province = province;
            a.city = city;
            a.area = area;
            a.receiving_address = street;
            a.isdefault = defaultAddr(u) == null;
            addrs.add(a);
        }
    }

    /** The checked cart goods with the default address (null when the user has none). */
    @SuppressWarnings("unchecked")
    private Object tradeInfo(Call c) throws ApiError {
        User u = own(c);
        Map<Integer, Map<String, Object>> groups = new LinkedHashMap<>();
        BigDecimal amount = BigDecimal.ZERO;
        for (GoodsApi.Line l : s.goods.checkout(u)) {
            Catalogue.Goods g = l.m.goods;
            BigDecimal sum = l.m.price.multiply(BigDecimal.valueOf(l.num));
            amount = amount.add(sum);
            Map<String, Object> gi = groups.computeIfAbsent(g.id, k -> map("goods_name", g.name, "total", BigDecimal.ZERO,
                    "thumbnail", s.goods.cat.img("goods" + g.id), "lsDetail", new ArrayList<>()));
            gi.put("total", ((BigDecimal) gi.get("total")).add(sum));
            ((List<Object>) gi.get("lsDetail")).add(map("price", money(l.m.price), "unit", l.m.unit, "quantity", String.valueOf(l.num)));
        }
        for (Map<String, Object> gi : groups.values()) gi.put("total", money((BigDecimal) gi.get("total")));
        return map("address", defaultAddr(u), "total_amount", money(amount), "goods_info", new ArrayList<>(groups.values()));
    }

    /** Turns the checked cart lines into an order awaiting payment and takes them out of the cart. */
    private Object submit(Call c) throws ApiError {
        User u = own(c);
        String aid = c.param("address_id", "");
        Addr a = null;
        for (Addr x : addrs) if (String.valueOf(x.id).equals(aid.trim()) && x.userId == u.id) a = x;
        if (a == null) throw new ApiError(1, "请先选择收货地址");
        List<GoodsApi.Line> lines = s.goods.checkout(u);
        Order o = new Order();
        o.id = orders.size() + 1;
        o.user = u;
        o.time = System.currentTimeMillis();
        o.number = StubServer.time(o.time).replaceAll("\\D", "") + String.format("%04d", o.id);
        o.receiver = a.consignee;
        o.phone = a.telephone;
        o.address = a.province + a.city + a.area + a.receiving_address;
        o.slot = c.param("receive_time", "").trim();
        for (GoodsApi.Line l : lines) {
            Item i = new Item();
            i.m = l.m;
            i.goodsId = l.m.goods.id;
            i.name = l.m.goods.name;
            i.image = s.goods.cat.img("goods" + i.goodsId);
            i.unit = l.m.unit;
            i.price = l.m.price;
            i.count = l.num;
            o.items.add(i);
            o.total = o.total.add(i.price.multiply(BigDecimal.valueOf(i.count)));
            l.m.goods.stock -= l.m.stockVar * l.num;
            s.goods.cart(u).remove(l.m.id);
        }
        orders.add(o);
        schedule(o, o.time + PAY_WINDOW, () -> {
            cancel(o);
            s.account.addMessage(o.user, 3, o.id, "订单已取消", "订单" + o.number + "超时未支付，已自动取消。");
        });
        return map("order_id", o.id);
    }

    private static String label(Order o) {
        if (o.refund != null) return REFUNDS[o.refund.status];
        return o.cancelling ? "取消中" : STATES[o.state];
    }

    private int goodsCategories(Order o) {
        List<Integer> ids = new ArrayList<>();
        for (Item i : o.items) if (!ids.contains(i.goodsId)) ids.add(i.goodsId);
        return ids.size();
    }

    /** The user's orders newest first, optionally of one state. */
    private List<Order> list(User u, int state) {
        List<Order> l = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.user == u && (state == 0 || o.state == state)) l.add(o);
        }
        return l;
    }

    /** pageNo counted from 1; status 1..4 filters by order state. */
    private Object byStatus(Call c) throws ApiError {
        User u = c.user();
        int page = c.intParam("pageNo"), size = c.intParam("pageSize");
        int status = c.param("status") == null ? 0 : c.intParam("status");
        if (page < 1 || size < 1 || status < 0 || status > 4) throw new ApiError(1, "参数错误");
        List<Order> all = list(u, status);
        int from = Math.min((page - 1) * size, all.size()), to = Math.min(from + size, all.size());
        List<Object> l = new ArrayList<>();
        for (Order o : all.subList(from, to)) {
            List<String> imgs = new ArrayList<>();
            for (Item i : o.items) if (!imgs.contains(i.image)) imgs.add(i.image);
            l.add(map("orderId", o.id, "fmtAmountStr", money(o.total), "orderStateStr", label(o),
                    "createTimeStr", StubServer.time(o.time), "goodsCategory", imgs.size(), "deliverState", o.deliverState,
                    "imageUrlList", imgs));
        }
        return map("pendingPaymentCount", count(u, 1), "pendingReceiptCount", count(u, 2),
                "pageInfo", map("list", l, "isLastPage", to >= all.size()));
    }

    private Object byCustomer(Call c) throws ApiError {
        User u = c.user();
        int page = c.intParam("pageNo"), size = c.intParam("pageSize");
        if (page < 1 || size < 1) throw new ApiError(1, "参数错误");
        List<Order> all = list(u, 0);
        int from = Math.min((page - 1) * size, all.size()), to = Math.min(from + size, all.size());
        List<Object> l = new ArrayList<>();
        for (Order o : all.subList(from, to)) {
            l.add(map("id", o.id, "sumMoney", money(o.total), "orderStatusStr", label(o), "createTime", o.time,
                    "goodsCategory", goodsCategories(o), "state", o.state, "deliverState", o.deliverState));
        }
        return map("list", l);
    }

    @SuppressWarnings("unchecked")
    private Object details(Order o) {
        Map<Integer, Map<String, Object>> goods = new LinkedHashMap<>();
        Map<Integer, BigDecimal> sub = new LinkedHashMap<>();
        for (Item i : o.items) {
            Map<String, Object> g = goods.computeIfAbsent(i.goodsId, k -> map("goodsId", i.goodsId, "goodsName", i.name,
                    "goodsImage", i.image, "subtotal", "", "goodsPriceAndUnitVOList", new ArrayList<>()));
            ((List<Object>) g.get("goodsPriceAndUnitVOList")).add(map("price", money(i.price), "unit", i.unit, "goodsCount", i.count));
            sub.merge(i.goodsId, i.price.multiply(BigDecimal.valueOf(i.count)), BigDecimal::add);
        }
        for (Map.Entry<Integer, BigDecimal> e : sub.entrySet()) goods.get(e.getKey()).put("subtotal", money(e.getValue()));
        String received = !o.slot.isEmpty() ? o.slot : o.receivedAt > 0 ? StubServer.time(o.receivedAt) : "";
        return map("orderNumber", o.number, "orderStatusStr", label(o), "total", money(o.total), "receiver", o.receiver,
                "phone", o.phone, "receiverAddress", o.address, "payTypeStr", o.payType, "orderTimeStr", StubServer.time(o.time),
                "payTimeStr", o.payTime > 0 ? StubServer.time(o.payTime) : "", "receiveTime", received,
                "orderState", o.state, "payStatus", o.payStatus, "deliverState", o.deliverState,
                "goodsDetailVOList", new ArrayList<>(goods.values()));
    }

    /** Opens a trade for an unpaid order; the amount sent must be the order's own total. */
    private Order payable(Call c, String channel) throws ApiError {
        Order o = mine(c, "orderid");
        if (o.state != 1) throw new ApiError(1, "订单状态已改变，无法支付");
        try {
            if (new BigDecimal(c.param("money", "").trim()).compareTo(o.total) != 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            throw new ApiError(1, "支付金额与订单金额不符");
        }
        o.channel = channel;
        o.tradeNo = o.number + String.format("%03d", ++tradeSeq);
        return o;
    }

    private static String enc(String v) {
        return URLEncoder.encode(v, StandardCharsets.UTF_8);
    }

    private static String sign(String v) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(v.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object buyAgain(Call c) throws ApiError {
        Order o = mine(c, "orderId");
        if (o.state != 3 && o.state != 4) throw new ApiError(1, "当前订单不能再次购买");
        User u = c.user();
        int added = 0;
        for (Item i : o.items) {
            if (!i.m.available()) continue;
            GoodsApi.Line l = s.goods.cart(u).get(i.m.id);
            s.goods.setCount(u, i.m, Math.min((l == null ? 0 : l.num) + i.count, i.m.limit));
            s.goods.cart(u).get(i.m.id).checked = true;
            added++;
        }
        if (added == 0) throw new ApiError(1, "商品已下架，无法再次购买");
        return "已加入购物车";
    }

    private Object review(Call c) throws ApiError {
        Order o = mine(c, "orderId");
        if (o.state != 3) throw new ApiError(1, "订单完成后才能评价");
        if (o.review != null) throw new ApiError(1, "该订单已评价");
        String[] sc = c.param("scores", "").split(",");
        if (sc.length != 4) throw new ApiError(1, "请为每一项评分");
        for (String x : sc) {
            try {
                float f = Float.parseFloat(x.trim());
                if (f < 0 || f > 5) throw new NumberFormatException();
            } catch (NumberFormatException e) {
                throw new ApiError(1, "评分不正确");
            }
        }
        o.review = c.param("scores");
        return "评价成功";
    }

    /** The uploads sent in parts of this name (the only ones the endpoint binds). */
    private List<String> images(Call c, String part) throws ApiError {
        List<Upload> fs = new ArrayList<>();
        for (Upload f : c.files()) if (part.equals(f.name)) fs.add(f);
        if (fs.size() > 3) throw new ApiError(1, "最多上传3张图片");
        List<String> l = new ArrayList<>();
        for (Upload f : fs) l.add(s.saveUpload(f));
        return l;
    }

    private static String info(Call c, String what) throws ApiError {
        String v = required(c, "info", "请填写" + what + "说明");
        if (v.length() > 200) throw new ApiError(1, what + "说明不能超过200字");
        return v;
    }

    /** Cash-on-delivery orders not yet delivered: 取消中 until the branch confirms, then 已取消. */
    private Object cancelOrder(Call c) throws ApiError {
        Order o = mine(c, "orderId");
        if (o.state != 2 || o.payStatus != 1) throw new ApiError(1, "当前订单不能取消");
        if (o.deliverState == 2) throw new ApiError(1, "订单已送达，不能取消");
        required(c, "reason", "请选择取消原因");
        info(c, "取消");
        images(c, "multipartfiles");
        cancel(o);
        o.cancelling = true;
        schedule(o, System.currentTimeMillis() + CANCEL_DELAY, () -> {
            o.cancelling = false;
            s.account.addMessage(o.user, 3, o.id, "订单已取消", "订单" + o.number + "已取消。");
        });
        c.msg("取消申请已提交");
        return "取消申请已提交";
    }

    /** A new refund for a paid order, or (again) an amended one after 审核失败 / 退款失败. */
    private Object refund(Call c, boolean again) throws ApiError {
        Order o = mine(c, "orderId");
        Refund r = o.refund;
        if (r == null) {
            if (o.payStatus != 2 || o.state != 2 && o.state != 3) throw new ApiError(1, "当前订单不能申请退款");
        } else if (r.status != 3 && r.status != 5) {
            throw new ApiError(1, r.status == 4 ? "该订单已退款" : "退款申请处理中，请勿重复提交");
        }
        int type = c.param("refundType", "").trim().matches("[12]") ? c.intParam("refundType") : 0;
        if (type == 0 && r == null) throw new ApiError(1, "请选择退款类型");
        String reason = required(c, "reason", "请选择退款原因"), info = info(c, "退款");
        BigDecimal money;
        try {
            money = new BigDecimal(c.param("applyRefundMoney", "").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(1, "退款金额不正确");
        }
        if (money.signum() <= 0 || money.compareTo(o.total) > 0) throw new ApiError(1, "退款金额不正确");
        List<String> imgs = images(c, "multipartFile");
        if (r == null) r = o.refund = new Refund();
        if (type != 0) r.type = type;
        r.reason = reason;
        r.info = info;
        r.money = money(money);
        r.images = imgs;
        r.status = 1;
        r.steps = new ArrayList<>();
        Step st = new Step(r.history.isEmpty() ? "提交申请" : "重新提交申请", StubServer.time(System.currentTimeMillis()),
                "您的退款申请已提交，等待商家审核");
        r.steps.add(st);
        r.history.add(st);
        o.payStatus = 3;
        c.msg(again && r.history.size() > 1 ? "退款申请已重新提交" : "退款申请已提交");
        return "退款申请已提交";
    }

    private Object refundDetails(Call c) throws ApiError {
        Order o = mine(c, "orderId");
        Refund r = o.refund;
        if (r == null) throw new ApiError(1, "该订单没有退款记录");
        List<Step> steps = new ArrayList<>(r.steps);
        if (steps.size() < 2) steps.add(new Step("商家审核", "", "等待商家审核"));
        if (steps.size() < 3) steps.add(new Step("退款", "", ""));
        String tel = "";
        for (UserApi.Store st : s.users.stores) if (st.id == o.user.storeId) tel = st.storeTel;
        return map("status", r.status, "orderNumber", o.number, "applyRefundMoney", r.money,
                "refundTypeStr", r.type == 1 ? "仅退款" : "退货退款", "reason", r.reason, "info", r.info, "storeTel", tel,
                "orderRefundHistoryList", steps);
    }
}
