/*
 * Keeps one Toast on the application context and reuses it, so each message replaces the one
 * shown, either at the default position or centred.
 */
package com.ixtavan.fresh.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.ixtavan.fresh.application.MyApplication;

/**
 * One reusable Toast on the application context, so a new message replaces the shown one.
 */
public class ToastUtil {
    private static Toast toast;
    /**
     * Default placement taken from the first toast, so a normal call after a centred one moves it
     * back.
     */
    private static int gravity, yOffset;

    public static void showToast(String text) {
        show(text, false);
    }

    public static void showCenterToast(String text) {
        show(text, true);
    }

    private static void show(String text, boolean center) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT);
            gravity = toast.getGravity();
            yOffset = toast.getYOffset();
        } else {
            // Reusing the instance replaces the shown text instead of queueing another toast.
            toast.setText(text);
        }
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setGravity(gravity, 0, yOffset);
        }
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Cleared so the next show builds a new toast, since a cancelled one is not reused.
            toast = null;
        }
    }
}
