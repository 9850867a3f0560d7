// Stand-in for LeanCloud's AVOSCloud (not served by any registry): only the members this app calls.
package com.avos.avoscloud;

import android.content.Context;

/** Records the app's keys; no cloud is reached from here. */
public class AVOSCloud {
    private static String applicationId, clientKey;

    public static void initialize(Context context, String applicationId, String clientKey) {
        AVOSCloud.applicationId = applicationId;
        AVOSCloud.clientKey = clientKey;
    }
}
