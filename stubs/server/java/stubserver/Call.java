// Stand-in for the app's back end (stub server): one parsed request.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The request as handlers see it: params merged from the query string, a url-encoded form,
 * multipart text parts and the top-level fields of a JSON body.
 */
public final class Call {
    private final StubServer server;
    private final String token;
    private final Map<String, String> params = new HashMap<>();
    private final List<Upload> files = new ArrayList<>();
    private JsonObject json;
    String msg = "成功";

    Call(StubServer server, HttpExchange ex, byte[] body) {
        this.server = server;
        this.token = ex.getRequestHeaders().getFirst("token");
        form(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.ISO_8859_1));
        } else if (type.startsWith("multipart/form-data")) {
            multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.startsWith("application/json") && body.length > 0) {
            JsonElement e = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
            if (e.isJsonObject()) {
                json = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> f : json.entrySet()) {
                    JsonElement v = f.getValue();
                    if (!v.isJsonNull()) params.put(f.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break;
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int end = indexOf(body, next, head < 0 ? pos : head);
            if (head < 0 || end < 0) break;
            String headers = new String(body, pos, head - pos, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, head + 4, end);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (filename != null) files.add(new Upload(name, filename, content));
            else if (name != null) params.put(name, new String(content, StandardCharsets.UTF_8));
            pos = end + 2;
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    /** An int param; ApiError 1 if it is missing or not a number. */
    public int intParam(String name) throws ApiError {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            throw new ApiError(1, "参数错误");
        }
    }

    /** The JSON body, or null when the request was not JSON. */
    public JsonObject json() {
        return json;
    }

    public List<Upload> files() {
        return files;
    }

    /** The user whose current token came in header "token"; 401 otherwise. */
    public User user() throws ApiError {
        User u = token == null || token.isEmpty() ? null : server.users.byToken(token);
        if (u == null) throw new ApiError(401, "登录已失效，请重新登录");
        return u;
    }

    /** Sets the envelope's msg for a successful answer. */
    public Call msg(String m) {
        msg = m;
        return this;
    }
}
