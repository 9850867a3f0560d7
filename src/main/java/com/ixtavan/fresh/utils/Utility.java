package com.ixtavan.fresh.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;

public class Utility {
    private static long lastClickTime = -100000;
    /**
     * The timed overload guards the cart syncs; its own timestamp keeps an unrelated tap from
     * suppressing a sync.
     */
    private static long lastTimedClickTime = -100000;

    /**
     * True when called again within 800 ms of the last accepted call.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 800) return true;
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick(int ms) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastTimedClickTime < ms) return true;
        lastTimedClickTime = now;
        return false;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int getsW(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
