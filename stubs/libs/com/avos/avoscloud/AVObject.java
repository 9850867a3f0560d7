// Stand-in for LeanCloud's AVObject (not served by any registry): only the members this app calls.
package com.avos.avoscloud;

/** Base of the app's cloud objects; registering a subclass keeps nothing, nothing is synced. */
public class AVObject {
    public static <T extends AVObject> void registerSubclass(Class<T> clazz) {
    }
}
