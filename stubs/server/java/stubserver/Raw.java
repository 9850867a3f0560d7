// Stand-in for the app's back end (stub server): an answer sent without the envelope.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/** A handler result written as the whole response body, as-is. */
public final class Raw {
    public final JsonElement json;

    public Raw(Object o) {
        json = o instanceof JsonElement ? (JsonElement) o : new Gson().toJsonTree(o);
    }
}
