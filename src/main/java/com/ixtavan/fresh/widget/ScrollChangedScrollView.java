/*
 * Forwards each scroll position change to one listener and restarts a 100 ms timer on every
 * change. The timer fires only after scrolling has stayed quiet that long, and that is reported as
 * onScrollStop(true).
 */
package com.ixtavan.fresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change, and a stop once no change came for 100 ms.
 */
public class ScrollChangedScrollView extends ScrollView {
    private ScrollViewListener listener;
    /**
     * One shared runnable, so removeCallbacks can cancel the pending stop when a new scroll
     * arrives.
     */
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onScrollStop(true);
            }
        }
    };

    public ScrollChangedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, no stop check is scheduled either.
        if (listener != null) {
            listener.onScrollChanged(this, x, y, oldx, oldy);
            // Removing before posting keeps at most one stop pending, so a fling with many changes
            // yields one stop 100 ms after the last change.
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, 100);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);

        void onScrollStop(boolean stop);
    }
}
