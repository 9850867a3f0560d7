// Stand-in for the app's back end (stub server): users, logins, SMS codes, branch stores, store types, salesmen.
package stubserver;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Accounts and the reference lists used at registration; also the SMS gateway. */
public final class UserApi {
    static final long CODE_TTL = 5 * 60_000L, VERIFIED_TTL = 30 * 60_000L;

    /** A branch store, as user/storeInfo lists it. */
    static final class Store {
        int id;
        String storeName, storeAddr, storeTel, province, city, county;
    }

    /** A selector entry (store type or salesman). */
    static final class Item {
        int id;
        String value;

        Item(int id, String value) {
            this.id = id;
            this.value = value;
        }
    }

    static final class Salesman {
        int id, storeId;
        String name, phone;
    }

    /** One SMS code sent; type 1 = register, 2 = login. */
    private static final class Sms {
        String phone, deviceId, code;
        int type;
        long sent, verified;
    }

    private static final class Seed {
        List<Store> stores;
        List<Item> storeTypes;
        List<Salesman> salesmen;
        List<SeedUser> users;
    }

    private static final class SeedUser {
        String phone, password, storeName, storeAddr, contacts, contactInfo, headPicture;
        int storeTypeId, storeId, saleId;
    }

    public final List<User> all = new ArrayList<>();
    final List<Store> stores;
    final List<Item> storeTypes;
    final List<Salesman> salesmen;
    private final List<Sms> sms = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final StubServer s;

    UserApi(StubServer s) {
        this.s = s;
        Seed seed = new Gson().fromJson(s.seed("seed-users.json"), Seed.class);
        stores = seed.stores;
        storeTypes = seed.storeTypes;
        salesmen = seed.salesmen;
        for (SeedUser su : seed.users) {
            User u = new User();
            u.phone = su.phone;
            u.password = hash(su.phone, su.password);
            u.storeName = su.storeName;
            u.storeAddr = su.storeAddr;
            u.contacts = su.contacts;
            u.contactInfo = su.contactInfo;
            u.headPicture = su.headPicture == null ? null : s.baseUrl() + su.headPicture;
            setStoreType(u, su.storeTypeId);
            setStore(u, su.storeId, su.saleId);
            add(u);
        }
        s.route("user/checkMobileIsExist", c -> Map.of("isExist", byPhone(c.param("mobile")) != null));
        s.route("validateCode/smsCode", this::smsCode);
        s.route("validateCode/checkSmsCode", this::checkSmsCode);
        s.route("user/loginByUserNamePassword", this::loginByPassword);
        s.route("user/loginByValidateCode", this::loginByCode);
        s.route("user/storeInfo", c -> stores);
        s.route("selector/storeType", c -> storeTypes);
        s.route("selector/salesMan", c -> {
            List<Item> l = new ArrayList<>();
            String store = c.param("storeId");
            for (Salesman m : salesmen) if (store == null || String.valueOf(m.storeId).equals(store)) l.add(new Item(m.id, m.name));
            return l;
        });
        s.route("user/register", this::register);
    }

    public User byPhone(String phone) {
        for (User u : all) if (u.phone.equals(phone)) return u;
        return null;
    }

    User byToken(String token) {
        for (User u : all) if (token.equals(u.token)) return u;
        return null;
    }

    String lastSmsCode(String phone) {
        for (int i = sms.size() - 1; i >= 0; i--) if (sms.get(i).phone.equals(phone)) return sms.get(i).code;
        return null;
    }

    private void add(User u) {
        u.id = all.isEmpty() ? 1 : all.get(all.size() - 1).id + 1;
        all.add(u);
    }

    static String hash(String phone, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((phone + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's password rule: 6+ characters, not only digits, only letters or only symbols. */
    static void checkPassword(String p) throws ApiError {
        if (p == null || !p.matches("^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^(0-9a-zA-Z)]|[\\(\\)])+$)([^(0-9a-zA-Z)]|[\\(\\)]|[a-zA-Z]|[0-9]){6,}$"))
            throw new ApiError(1, "密码至少6位，且不能只是数字、字母或符号");
    }

    static String required(Call c, String name) throws ApiError {
        String v = c.param(name);
        if (v == null || v.trim().isEmpty()) throw new ApiError(1, "请填写完整信息");
        return v.trim();
    }

    void setStoreType(User u, int typeId) {
        for (Item t : storeTypes) if (t.id == typeId) {
            u.storeTypeId = t.id;
            u.storeType = t.value;
            return;
        }
        throw new IllegalArgumentException("门店类型不存在");
    }

    private void setStore(User u, int storeId, int saleId) {
        Store st = null;
        for (Store x : stores) if (x.id == storeId) st = x;
        if (st == null) throw new IllegalArgumentException("门店不存在");
        u.storeId = st.id;
        u.county = st.county;
        for (Salesman m : salesmen) if (m.id == saleId && m.storeId == st.id) {
            u.saleId = m.id;
            u.saleName = m.name;
            u.salePhone = m.phone;
        }
        if (saleId > 0 && u.saleId != saleId) throw new IllegalArgumentException("业务员不属于该门店");
    }

    /** Gives the user a new token (the old one stops working) and answers {token, userId}. */
    private Map<String, Object> login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", u.token);
        m.put("userId", u.id);
        return m;
    }

    private Object smsCode(Call c) throws ApiError {
        String phone = c.param("mobile", "");
        int type = c.intParam("type");
        if (!phone.matches("^1[0-9]{10}$")) throw new ApiError(1, "手机号格式不正确");
        if (type == 1 && byPhone(phone) != null) throw new ApiError(1, "该手机号已注册");
        if (type == 2 && byPhone(phone) == null) throw new ApiError(1, "该手机号未注册");
        if (type != 1 && type != 2) throw new ApiError(1, "参数错误");
        Sms m = new Sms();
        m.phone = phone;
        m.deviceId = c.param("deviceId", "");
        m.type = type;
        m.code = String.format("%06d", random.nextInt(1_000_000));
        m.sent = System.currentTimeMillis();
        sms.add(m);
        return "验证码已发送";
    }

    /** The newest code sent to this device must match; it then counts as verified for its phone. */
    private Object checkSmsCode(Call c) throws ApiError {
        String device = c.param("deviceId", "");
        for (int i = sms.size() - 1; i >= 0; i--) {
            Sms m = sms.get(i);
            if (!m.deviceId.equals(device)) continue;
            if (m.code.equals(c.param("code")) && System.currentTimeMillis() - m.sent < CODE_TTL) {
                m.verified = System.currentTimeMillis();
                return "验证成功";
            }
            break;
        }
        throw new ApiError(1, "验证码错误或已过期");
    }

    private Object loginByPassword(Call c) throws ApiError {
        User u = byPhone(c.param("mobile", ""));
        if (u == null || !u.password.equals(hash(u.phone, c.param("password", "")))) throw new ApiError(1, "手机号或密码错误");
        return login(u);
    }

    private Object loginByCode(Call c) throws ApiError {
        String phone = c.param("mobile", "");
        User u = byPhone(phone);
        if (u == null) throw new ApiError(1, "该手机号未注册");
        for (int i = sms.size() - 1; i >= 0; i--) {
            Sms m = sms.get(i);
            if (!m.phone.equals(phone)) continue;
            if (m.type == 2 && m.code.equals(c.param("code")) && System.currentTimeMillis() - m.sent < CODE_TTL) {
                sms.remove(i);
                return login(u);
            }
            break;
        }
        throw new ApiError(1, "验证码错误或已过期");
    }

    private Object register(Call c) throws ApiError {
        String phone = c.param("mobile", "");
        if (byPhone(phone) != null) throw new ApiError(1, "该手机号已注册");
        Sms code = null;
        for (int i = sms.size() - 1; i >= 0 && code == null; i--) {
            Sms m = sms.get(i);
            if (m.phone.equals(phone) && m.type == 1 && m.verified > 0 && System.currentTimeMillis() - m.verified < VERIFIED_TTL) code = m;
        }
        if (code == null) throw new ApiError(1, "请先验证手机号");
        String password = c.param("password");
        checkPassword(password);
        User u = new User();
        u.phone = phone;
        u.password = hash(phone, password);
        u.storeName = required(c, "storeName");
        u.storeAddr = required(c, "storeAddr");
        u.contacts = required(c, "contacts");
        u.contactInfo = required(c, "contactInfo");
        try {
            setStoreType(u, c.intParam("storeTypeId"));
            setStore(u, c.intParam("storeId"), c.param("saleId") == null ? 0 : c.intParam("saleId"));
        } catch (IllegalArgumentException e) {
            throw new ApiError(1, e.getMessage());
        }
        add(u);
        sms.remove(code);
        return login(u);
    }
}
