// Stand-in for the app's back end (stub server): home, goods, collects, search history and carts.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Catalogue.Category;
import stubserver.Catalogue.Goods;
import stubserver.Catalogue.Measure;

import static stubserver.Catalogue.map;
import static stubserver.Catalogue.money;
import static stubserver.Catalogue.own;

/** Catalogue reads and each user's collects, search terms and cart (one line per measure). */
public final class GoodsApi {

    /** A cart line; its id is the measure id, one line per user and measure. */
    static final class Line {
        final Measure m;
        int num;
        boolean checked = true;

        Line(Measure m) {
            this.m = m;
        }
    }

    private static final class Collect {
        int id, userId, goodsId;
    }

    private interface CartOp {
        void run(Call c, User u) throws ApiError;
    }

    final Catalogue cat;
    private final Map<Integer, Map<Integer, Line>> carts = new HashMap<>();
    private final List<Collect> collects = new ArrayList<>();
    private final Map<Integer, LinkedList<String>> history = new HashMap<>();
    private int collectSeq;

    GoodsApi(StubServer s) {
        cat = new Catalogue(s);
        s.route("homePage/banner", c -> {
            List<Object> l = new ArrayList<>();
            for (Catalogue.Banner b : cat.banners) {
                l.add(map("id", b.id, "imageUrl", cat.img(b.image), "linkUrl", b.linkUrl, "title", b.title, "goodsId", b.goodsId));
            }
            return l;
        });
        s.route("homePage/category", c -> {
            List<Object> l = new ArrayList<>();
            for (Category k : cat.categories) l.add(map("id", k.id, "categoryName", k.name, "categoryIcon", cat.img(k.icon)));
            return l;
        });
        s.route("homePage/hotGoods", this::hotGoods);
        s.route("goodsCategory/listLeftCategory", c -> {
            Category top = cat.top(c.intParam("categoryId"));
            if (top == null) throw new ApiError(1, "分类不存在");
            List<Object> l = new ArrayList<>();
            for (Category k : top.subs) l.add(map("id", k.id, "categoryName", k.name));
            return l;
        });
        s.route("goods/list", this::goodsList);
        s.route("goods/detail", this::detail);
        s.route("collect/add", this::collectAdd);
        s.route("collect/del", c -> {
            User u = c.user();
            int id = c.intParam("id");
            if (!collects.removeIf(k -> k.id == id && k.userId == u.id)) throw new ApiError(1, "收藏不存在");
            return "删除成功";
        });
        s.route("collect/query", c -> {
            User u = own(c);
            List<Object> l = new ArrayList<>();
            for (int i = collects.size() - 1; i >= 0; i--) {
                Collect k = collects.get(i);
                if (k.userId == u.id) l.add(usedListItem(k.id, cat.goods.get(k.goodsId)));
            }
            return l;
        });
        s.route("history/list", c -> {
            List<Object> l = new ArrayList<>();
            for (String t : terms(c.user())) l.add(map("searchContent", t));
            return l;
        });
        s.route("history/search", this::search);
        s.route("history/remove", c -> {
            terms(c.user()).clear();
            return "清除成功";
        });
        s.route("cart/put", c -> {
            apply(c, own(c), false);
            return null;
        });
        cartRoute(s, "cart/query", (c, u) -> { });
        cartRoute(s, "cart/modify", (c, u) -> apply(c, u, true));
        cartRoute(s, "cart/ischecked", (c, u) -> {
            Map<Integer, Line> cart = cart(u);
            for (JsonElement e : list(c)) {
                JsonObject o = e.getAsJsonObject();
                Line l = cart.get(o.get("id").getAsInt());
                if (l != null) l.checked = o.get("status").getAsInt() == 1;
            }
        });
        cartRoute(s, "cart/del", (c, u) -> {
            String ids = Catalogue.required(c, "id", "请选择要删除的商品");
            Map<Integer, Line> cart = cart(u);
            for (String id : ids.split(",")) {
                if (!id.trim().matches("\\d+")) throw new ApiError(1, "参数错误");
                cart.remove(Integer.parseInt(id.trim()));
            }
        });
        s.route("cart/check", c -> {
            checkout(own(c));
            return null;
        });
    }

    /** Hot goods on sale, pageNo counted from 0. */
    private Object hotGoods(Call c) throws ApiError {
        int page = c.intParam("pageNo"), size = c.intParam("pageSize");
        if (page < 0 || size < 1) throw new ApiError(1, "参数错误");
        List<Goods> hot = new ArrayList<>();
        for (Goods g : cat.goods.values()) if (g.hot && Catalogue.available(g)) hot.add(g);
        List<Object> l = new ArrayList<>();
        int from = Math.min(page * size, hot.size()), to = Math.min(from + size, hot.size());
        for (Goods g : hot.subList(from, to)) l.add(cat.brief(g));
        return map("list", l, "hasNextPage", to < hot.size());
    }

    /** The goods on sale in a top category or one of its sub-categories (categoryId), all at once. */
    private Object goodsList(Call c) throws ApiError {
        int id = c.intParam("categoryId");
        Category top = cat.top(id);
        if (top == null) throw new ApiError(1, "分类不存在");
        List<Object> l = new ArrayList<>();
        for (Goods g : cat.goods.values()) {
            if (Catalogue.available(g) && (g.cat == id || id == top.id && cat.top(g.cat) == top)) l.add(cat.brief(g));
        }
        return map("list", l, "hasNextPage", false);
    }

    private Object detail(Call c) throws ApiError {
        Goods g = cat.goods(c.intParam("goodsId"));
        Collect k = collectOf(c.user(), g.id);
        String p = "goods" + g.id;
        List<Object> ms = new ArrayList<>(), rec = new ArrayList<>();
        for (Measure m : Catalogue.shown(g)) ms.add(cat.measure(m));
        Category top = cat.top(g.cat);
        for (Goods o : cat.goods.values()) {
            if (o != g && rec.size() < 4 && Catalogue.available(o) && cat.top(o.cat) == top) rec.add(cat.brief(o));
        }
        return map("goodsName", g.name, "goodsInfo", g.info, "brand", g.brand, "goodsSpec", g.spec,
                "totalStock", g.stock, "collect", k == null ? 0 : 1, "collectId", k == null ? 0 : k.id,
                "bannerImages", cat.img(p + "_1") + "," + cat.img(p + "_2"),
                "goodsImages", cat.img(p + "_d1") + "," + cat.img(p + "_d2"),
                "goodsMeasure", ms, "recommendGoods", rec);
    }

    private Object collectAdd(Call c) throws ApiError {
        User u = own(c);
        Goods g = cat.goods(c.intParam("goodsId"));
        Collect k = collectOf(u, g.id);
        if (k == null) {
            k = new Collect();
            k.id = ++collectSeq;
            k.userId = u.id;
            k.goodsId = g.id;
            collects.add(k);
        }
        return String.valueOf(k.id);
    }

    private Collect collectOf(User u, int goodsId) {
        for (Collect k : collects) if (k.userId == u.id && k.goodsId == goodsId) return k;
        return null;
    }

    /** A used-list row (snake_case keys); id is the collect id. */
    private Map<String, Object> usedListItem(int id, Goods g) {
        List<Object> ls = new ArrayList<>();
        for (Measure m : Catalogue.shown(g)) {
            ls.add(map("goods_measureid", m.id, "price", m.price, "unit", m.unit, "quantity", m.quantity,
                    "measure_limit", m.limit, "stock_var", m.stockVar));
        }
        return map("id", id, "goods_id", g.id, "goods_name", g.name, "thumbnail", cat.img("goods" + g.id),
                "state", Catalogue.available(g) ? 1 : 2, "lsDetail", ls);
    }

    private LinkedList<String> terms(User u) {
        return history.computeIfAbsent(u.id, k -> new LinkedList<>());
    }

    /** Records the term (newest first, no repeats, ten kept) and finds goods on sale by name, brand or info. */
    private Object search(Call c) throws ApiError {
        LinkedList<String> t = terms(c.user());
        String q = c.param("content", "").trim();
        List<Object> l = new ArrayList<>();
        if (q.isEmpty()) return l;
        t.remove(q);
        t.addFirst(q);
        while (t.size() > 10) t.removeLast();
        String k = q.toLowerCase();
        for (Goods g : cat.goods.values()) {
            if (Catalogue.available(g) && (g.name + " " + g.brand + " " + g.info).toLowerCase().contains(k)) l.add(cat.brief(g));
        }
        return l;
    }

    Map<Integer, Line> cart(User u) {
        return carts.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
    }

    /** The user's cart count of a measure (0 when it has no line). */
    public int count(User u, int measureId) {
        Line l = cart(u).get(measureId);
        return l == null ? 0 : l.num;
    }

    public boolean collected(User u, int goodsId) {
        return collectOf(u, goodsId) != null;
    }

    /** Sets an absolute count for (user, measure); 0 removes the line. */
    void setCount(User u, Measure m, int n) {
        Map<Integer, Line> cart = cart(u);
        if (n <= 0) {
            cart.remove(m.id);
            return;
        }
        cart.computeIfAbsent(m.id, k -> new Line(m)).num = n;
    }

    private static Iterable<JsonElement> list(Call c) throws ApiError {
        JsonObject j = c.json();
        if (j == null || !j.has("ssu_list") || !j.get("ssu_list").isJsonArray()) throw new ApiError(1, "参数错误");
        return j.getAsJsonArray("ssu_list");
    }

    /**
     * cart/put and cart/modify: {unique_id: measure id (= line id), num: absolute count}. Entries not sent
     * stay as they are; one bad change rejects the whole request.
     */
    private void apply(Call c, User u, boolean linesOnly) throws ApiError {
        Map<Integer, Line> cart = cart(u);
        Map<Measure, Integer> next = new LinkedHashMap<>();
        Set<Goods> changed = new LinkedHashSet<>();
        for (JsonElement e : list(c)) {
            JsonObject o = e.getAsJsonObject();
            Measure m = cat.measures.get(o.get("unique_id").getAsInt());
            int n = o.get("num").getAsInt();
            Line l = m == null ? null : cart.get(m.id);
            if (m == null || linesOnly && l == null) throw new ApiError(1, linesOnly ? "购物车中没有该商品" : "商品不存在");
            if (n == (l == null ? 0 : l.num)) continue;
            if (n < 0) throw new ApiError(1, "数量不正确");
            if (n > 0 && !m.available()) throw new ApiError(1, m.goods.name + "（" + m.unit + "）已下架");
            if (n > m.limit) throw new ApiError(1, m.goods.name + "每单限购" + m.limit + m.unit);
            next.put(m, n);
            changed.add(m.goods);
        }
        for (Goods g : changed) {
            int before = 0, after = 0;
            for (Measure m : g.measures) {
                Line l = cart.get(m.id);
                int n = l == null ? 0 : l.num;
                before += m.stockVar * n;
                after += m.stockVar * next.getOrDefault(m, n);
            }
            if (after > before && after > g.stock) throw new ApiError(1, g.name + "库存不足");
        }
        for (Map.Entry<Measure, Integer> e : next.entrySet()) setCount(u, e.getKey(), e.getValue());
    }

    /** The checked lines that can be ordered; refuses an empty choice, limits and stock. */
    List<Line> checkout(User u) throws ApiError {
        List<Line> l = new ArrayList<>();
        Map<Goods, Integer> used = new LinkedHashMap<>();
        for (Line x : cart(u).values()) {
            if (!x.checked || !x.m.available()) continue;
            if (x.num > x.m.limit) throw new ApiError(1, x.m.goods.name + "每单限购" + x.m.limit + x.m.unit);
            used.merge(x.m.goods, x.m.stockVar * x.num, Integer::sum);
            l.add(x);
        }
        if (l.isEmpty()) throw new ApiError(1, "请选择要结算的商品");
        for (Map.Entry<Goods, Integer> e : used.entrySet()) {
            if (e.getValue() > e.getKey().stock) throw new ApiError(1, e.getKey().name + "库存不足");
        }
        return l;
    }

    /** Puts a line of n of this measure into the user's cart (0 removes it), checked or not. */
    public void put(User u, int measureId, int n, boolean checked) {
        synchronized (cat.s) {
            setCount(u, cat.measures.get(measureId), n);
            if (n > 0) cart(u).get(measureId).checked = checked;
        }
    }

    /** The user's cart as measure id → count; only the checked lines when checkedOnly. */
    public Map<Integer, Integer> lines(User u, boolean checkedOnly) {
        synchronized (cat.s) {
            Map<Integer, Integer> m = new LinkedHashMap<>();
            for (Line l : cart(u).values()) if (l.checked || !checkedOnly) m.put(l.m.id, l.num);
            return m;
        }
    }

    /** Carts data: lines grouped by goods; total_amount over the checked, available lines. */
    Map<String, Object> cartData(User u) {
        Map<Goods, List<Line>> groups = new LinkedHashMap<>();
        if (u != null) for (Line l : cart(u).values()) groups.computeIfAbsent(l.m.goods, k -> new ArrayList<>()).add(l);
        BigDecimal amount = BigDecimal.ZERO;
        List<Object> info = new ArrayList<>();
        for (Map.Entry<Goods, List<Line>> e : groups.entrySet()) {
            Goods g = e.getKey();
            BigDecimal total = BigDecimal.ZERO;
            boolean checked = g.onSale;
            List<Object> ls = new ArrayList<>();
            for (Line l : e.getValue()) {
                Measure m = l.m;
                BigDecimal sum = m.price.multiply(BigDecimal.valueOf(l.num));
                total = total.add(sum);
                checked &= l.checked;
                if (l.checked && m.available()) amount = amount.add(sum);
                ls.add(map("id", m.id, "goods_measureid", m.id, "goods_number", l.num, "price", m.price, "unit", m.unit,
                        "quantity", m.quantity, "measure_limit", m.limit, "stock_var", m.stockVar, "gmstate", m.onSale ? 1 : 2));
            }
            info.add(map("goods_name", g.name, "thumbnail", cat.img("goods" + g.id), "total", money(total),
                    "state", g.onSale ? 1 : 2, "total_stock", g.stock, "ischecked", checked, "lsDetail", ls));
        }
        return map("total_amount", money(amount), "goods_info", info);
    }

    /** A cart endpoint: every answer, errors included, carries the cart as data. */
    private void cartRoute(StubServer s, String path, CartOp op) {
        s.route(path, c -> {
            User u = null;
            try {
                u = own(c);
                op.run(c, u);
                return cartData(u);
            } catch (ApiError e) {
                JsonObject o = new JsonObject();
                o.addProperty("code", e.code);
                o.addProperty("msg", e.getMessage());
                o.add("data", new Gson().toJsonTree(cartData(u)));
                return new Raw(o);
            }
        });
    }
}
