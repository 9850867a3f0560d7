// Stand-in for the app's back end (stub server): customer profile, password, avatar, feedback, demands, messages.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The logged-in customer's own data; every call here needs the token. */
public final class AccountApi {

    /** A message in the message centre; type 1 = system, 2 to 4 = about order orderId. */
    static final class Message {
        int id, type, orderId;
        String time, title, content;
        transient int userId;
        transient boolean read;
    }

    static final class Feedback {
        String feedbackContent, fmtCreateTimeStr;
        List<String> imageUrlThumbnails = new ArrayList<>();
        transient int userId;
    }

    public static final class Demand {
        public int userId;
        public String goodsName, brand, specification, demandsPerMonth, description, time;
        public List<String> images = new ArrayList<>();
    }

    final List<Message> messages = new ArrayList<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    public final List<Demand> demands = new ArrayList<>();
    private final StubServer s;

    AccountApi(StubServer s) {
        this.s = s;
        JsonElement seed = s.seed("seed-users.json").get("messages");
        if (seed != null) for (JsonElement e : seed.getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            addMessage(s.users.byPhone(m.get("phone").getAsString()), m.get("type").getAsInt(), 0,
                    m.get("title").getAsString(), m.get("content").getAsString());
        }
        s.route("customer/findcustomerinfo", this::customerInfo);
        s.route("customer/findcustomer", c -> {
            User u = c.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("storeName", u.storeName);
            m.put("storeType", u.storeType);
            m.put("storeTypeId", u.storeTypeId);
            m.put("storeAddr", u.storeAddr);
            m.put("contacts", u.contacts);
            m.put("contactInfo", u.contactInfo);
            return m;
        });
        s.route("customer/updatecustomerinfo", this::updateCustomer);
        s.route("customer/upatepassword", this::updatePassword);
        s.route("customer/uploadimg", this::uploadHead);
        s.route("feedback/submitfeedback", this::submitFeedback);
        s.route("feedback/historyfeedback", c -> {
            User u = own(c, "customerId");
            List<Feedback> l = new ArrayList<>();
            for (int i = feedbacks.size() - 1; i >= 0; i--) if (feedbacks.get(i).userId == u.id) l.add(feedbacks.get(i));
            return l;
        });
        s.route("goodsdemand/addDemand", this::addDemand);
        s.route("messageCenter/listMessage", this::listMessage);
        s.route("messageCenter/haveRead", c -> {
            User u = c.user();
            int id = c.intParam("id");
            for (Message m : messages) if (m.id == id && m.userId == u.id) {
                m.read = true;
                return "已读";
            }
            throw new ApiError(1, "消息不存在");
        });
        s.route("messageCenter/unReadCount", c -> Map.of("unReadCount", unread(c.user())));
    }

    /** Puts a message into the user's message centre and returns its id. */
    public int addMessage(User u, int type, int orderId, String title, String content) {
        Message m = new Message();
        m.userId = u.id;
        m.type = type;
        m.orderId = orderId;
        m.title = title;
        m.content = content;
        m.time = StubServer.time(System.currentTimeMillis());
        synchronized (s) {
            m.id = messages.size() + 1;
            messages.add(m);
        }
        return m.id;
    }

    public int unread(User u) {
        int n = 0;
        for (Message m : messages) if (m.userId == u.id && !m.read) n++;
        return n;
    }

    /** The token's user, who must also be the one named by param name (when it is sent). */
    private static User own(Call c, String name) throws ApiError {
        User u = c.user();
        if (c.param(name) != null && c.intParam(name) != u.id) throw new ApiError(1, "无权操作他人账户");
        return u;
    }

    private Object customerInfo(Call c) throws ApiError {
        User u = c.user();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("headIconUrl", u.headPicture);
        m.put("customerName", u.storeName);
        m.put("exclusiveSellerName", u.saleName);
        m.put("sellerPhoneNumber", u.salePhone);
        m.put("unreadMessageCount", unread(u));
        m.put("pendingPaymentCount", s.orders.count(u, 1));
        m.put("pendingReceiptCount", s.orders.count(u, 2));
        return m;
    }

    private Object updateCustomer(Call c) throws ApiError {
        User u = own(c, "id");
        String name = UserApi.required(c, "storeName"), addr = UserApi.required(c, "storeAddr");
        String contacts = UserApi.required(c, "contacts"), info = UserApi.required(c, "contactInfo");
        if (c.param("storeTypeId") != null) {
            try {
                s.users.setStoreType(u, c.intParam("storeTypeId"));
            } catch (IllegalArgumentException e) {
                throw new ApiError(1, e.getMessage());
            }
        }
        u.storeName = name;
        u.storeAddr = addr;
        u.contacts = contacts;
        u.contactInfo = info;
        return "修改成功";
    }

    private Object updatePassword(Call c) throws ApiError {
        User u = own(c, "id");
        if (!u.password.equals(UserApi.hash(u.phone, c.param("oldPswd", "")))) throw new ApiError(1, "原密码错误");
        String p = c.param("newPswd");
        if (p == null || !p.equals(c.param("newPswdConfirm"))) throw new ApiError(1, "两次输入的新密码不一致");
        UserApi.checkPassword(p);
        u.password = UserApi.hash(u.phone, p);
        return "密码修改成功";
    }

    private Object uploadHead(Call c) throws ApiError {
        User u = own(c, "id");
        if (c.files().isEmpty()) throw new ApiError(1, "请选择图片");
        u.headPicture = s.saveUpload(c.files().get(0));
        c.msg("头像上传成功");
        JsonObject o = new JsonObject();
        o.addProperty("headIconUrl", u.headPicture);
        return o;
    }

    private List<String> images(Call c) throws ApiError {
        if (c.files().size() > 3) throw new ApiError(1, "最多上传3张图片");
        List<String> l = new ArrayList<>();
        for (Upload f : c.files()) l.add(s.saveUpload(f));
        return l;
    }

    private Object submitFeedback(Call c) throws ApiError {
        User u = own(c, "customerId");
        String text = UserApi.required(c, "feedbackContent");
        if (text.length() > 200) throw new ApiError(1, "反馈内容不能超过200字");
        Feedback f = new Feedback();
        f.userId = u.id;
        f.feedbackContent = text;
        f.fmtCreateTimeStr = StubServer.time(System.currentTimeMillis());
        f.imageUrlThumbnails = images(c);
        feedbacks.add(f);
        return "反馈提交成功";
    }

    private Object addDemand(Call c) throws ApiError {
        Demand d = new Demand();
        d.userId = own(c, "customerId").id;
        d.goodsName = UserApi.required(c, "goodsName");
        d.brand = c.param("brand");
        d.specification = c.param("specification");
        d.demandsPerMonth = c.param("demandsPerMonth");
        d.description = c.param("description");
        d.time = StubServer.time(System.currentTimeMillis());
        d.images = images(c);
        demands.add(d);
        return "需求提交成功";
    }

    private Object listMessage(Call c) throws ApiError {
        User u = c.user();
        int page = c.intParam("pageNo"), size = c.intParam("pageSize");
        if (page < 1 || size < 1) throw new ApiError(1, "参数错误");
        List<Message> mine = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) if (messages.get(i).userId == u.id) mine.add(messages.get(i));
        int from = Math.min((page - 1) * size, mine.size()), to = Math.min(from + size, mine.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", new ArrayList<>(mine.subList(from, to)));
        m.put("isLastPage", to >= mine.size());
        return m;
    }
}
