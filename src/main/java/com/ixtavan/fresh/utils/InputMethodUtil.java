package com.ixtavan.fresh.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtil {

    public static void showInputMethod(View view) {
        showInputMethod(view, 0);
    }

    /**
     * Focuses the view and opens the soft keyboard after delayMs.
     */
    public static void showInputMethod(final View view, int delayMs) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delayMs);
    }

    /**
     * Does nothing for a null view: onDestroy passes its field after ButterKnife unbound it.
     */
    public static void hideInputMethod(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
