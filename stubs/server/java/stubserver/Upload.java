// Stand-in for the app's back end (stub server): one multipart file part.
package stubserver;

public final class Upload {
    public final String name, filename;
    public final byte[] bytes;

    Upload(String name, String filename, byte[] bytes) {
        this.name = name;
        this.filename = filename;
        this.bytes = bytes;
    }
}
