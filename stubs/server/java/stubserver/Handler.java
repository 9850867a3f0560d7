// Stand-in for the app's back end (stub server): one endpoint's logic.
package stubserver;

/** Computes one answer; the result becomes the envelope's data, or the whole body when it is a {@link Raw}. */
public interface Handler {
    Object handle(Call c) throws ApiError;
}
