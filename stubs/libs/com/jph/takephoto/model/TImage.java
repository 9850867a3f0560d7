// Stand-in for TakePhoto's TImage (not served by any registry): only the members this app calls.
package com.jph.takephoto.model;

/** A taken or picked image, as a local file path. */
public class TImage {
    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
