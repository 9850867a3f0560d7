// Stand-in for LeanCloud's AVObject (not served by any registry): only the members this app calls.
package com.avos.avoscloud;

import java.util.HashSet;
import java.util.Set;

/** Base of the app's cloud objects; subclasses are only registered, nothing is synced. */
public class AVObject {
    private static final Set<Class<? extends AVObject>> SUBCLASSES = new HashSet<>();

    public static <T extends AVObject> void registerSubclass(Class<T> clazz) {
        SUBCLASSES.add(clazz);
    }
}
