// Stand-in for the app's back end (stub server): the goods catalogue (categories, goods, measures, banners).
package stubserver;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The catalogue read from seed-goods.json; stock changes as orders take and give back goods. */
final class Catalogue {

    static final class Category {
        int id;
        String name, icon;
        List<Category> subs = new ArrayList<>();
    }

    static final class Goods {
        int id, cat, stock;
        String name, brand, spec, info;
        boolean hot, onSale = true;
        List<Measure> measures = new ArrayList<>();
    }

    /** A sale unit; stockVar = stock units taken by one of it, limit = most per order. */
    static final class Measure {
        int id, stockVar, limit;
        String unit, quantity, weight, unitPrice;
        BigDecimal price;
        boolean onSale = true;
        transient Goods goods;

        boolean available() {
            return onSale && goods.onSale;
        }
    }

    static final class Banner {
        int id, goodsId;
        String title, image, linkUrl;
    }

    private static final class Seed {
        List<Category> categories;
        List<Goods> goods;
        List<Banner> banners;
        List<String> refundReasons;
    }

    final List<Category> categories;
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final Map<Integer, Measure> measures = new LinkedHashMap<>();
    final List<Banner> banners;
    final List<String> refundReasons;
    final StubServer s;

    Catalogue(StubServer s) {
        this.s = s;
        Seed seed = new Gson().fromJson(s.seed("seed-goods.json"), Seed.class);
        categories = seed.categories;
        banners = seed.banners;
        refundReasons = seed.refundReasons;
        for (Goods g : seed.goods) {
            goods.put(g.id, g);
            for (Measure m : g.measures) {
                m.goods = g;
                measures.put(m.id, m);
            }
        }
    }

    String img(String name) {
        return s.baseUrl() + "img/" + name + ".png";
    }

    Goods goods(int id) throws ApiError {
        Goods g = goods.get(id);
        if (g == null) throw new ApiError(1, "商品不存在");
        return g;
    }

    /** On sale with at least one measure on sale. */
    static boolean available(Goods g) {
        for (Measure m : g.measures) if (m.available()) return true;
        return false;
    }

    /** The measures offered: those on sale, or all of them when none is. */
    static List<Measure> shown(Goods g) {
        List<Measure> l = new ArrayList<>();
        for (Measure m : g.measures) if (m.available()) l.add(m);
        return l.isEmpty() ? g.measures : l;
    }

    /** The top category with this id, or the one holding sub-category id; null if none. */
    Category top(int id) {
        for (Category c : categories) {
            if (c.id == id) return c;
            for (Category sub : c.subs) if (sub.id == id) return c;
        }
        return null;
    }

    Map<String, Object> measure(Measure m) {
        return map("id", m.id, "price", m.price, "unit", m.unit, "quantity", m.quantity, "weight", m.weight,
                "unitPrice", m.unitPrice, "stockVar", m.stockVar, "measureLimit", m.limit);
    }

    /** A goods as home, lists, search and recommendations show it (camelCase keys). */
    Map<String, Object> brief(Goods g) {
        List<Object> ms = new ArrayList<>();
        for (Measure m : shown(g)) ms.add(measure(m));
        return map("id", g.id, "goodsName", g.name, "goodsIcon", img("goods" + g.id), "measures", ms);
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The token's user, who must be the one named by "userid" when a real id is sent. */
    static User own(Call c) throws ApiError {
        User u = c.user();
        String id = c.param("userid");
        if (id != null && id.trim().matches("\\d+") && Integer.parseInt(id.trim()) != u.id) {
            throw new ApiError(1, "无权操作他人账户");
        }
        return u;
    }

    static String required(Call c, String name, String msg) throws ApiError {
        String v = c.param(name);
        if (v == null || v.trim().isEmpty()) throw new ApiError(1, msg);
        return v.trim();
    }
}
