// Stand-in for LeanCloud's AVOSCloud (not served by any registry): only the members this app calls.
package com.avos.avoscloud;

import android.content.Context;

/** Takes the app's keys and keeps none; no cloud is reached from here. */
public class AVOSCloud {
    public static void initialize(Context context, String applicationId, String clientKey) {
    }
}
