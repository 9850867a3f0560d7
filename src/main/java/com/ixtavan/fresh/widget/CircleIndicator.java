/*
 * Draws one dot per ViewPager page and highlights the current one. setViewPager reads the page
 * count once and registers a page listener, so both swipes and the initial page go through select,
 * which stores the index, redraws and tells the listener whether the last page is shown. Sizes
 * derive from a radius of 4 dp, with dots spaced five radii apart.
 */
package com.ixtavan.fresh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.ixtavan.fresh.R;

/**
 * A row of dots for a ViewPager's pages, the current one highlighted.
 */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 4 dp in pixels: 8 px at density 2.
     */
    private final float radius = 4 * getResources().getDisplayMetrics().density;
    /**
     * count is read only in setViewPager; pages added to the adapter later are not counted.
     */
    private int count, current;
    private OnIsLastListener onIsLastListener;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnIsLastListener(OnIsLastListener onIsLastListener) {
        this.onIsLastListener = onIsLastListener;
    }

    /**
     * The pager's adapter must be set first; the current page is reported at once.
     */
    public void setViewPager(ViewPager viewPager) {
        // With no adapter the count is 0, so nothing is drawn.
        count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Reports the page already showing, since onPageSelected only fires on a change.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        current = position;
        invalidate();
        if (onIsLastListener != null) {
            // With count 0 this compares with -1 and is always false.
            onIsLastListener.IsLast(position == count - 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five radii per dot: radius 8 and 3 dots want 120 px wide plus padding, and 16 px tall.
        setMeasuredDimension(resolveSize((int) (count * radius * 5) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (radius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = radius * 5;
        // Centres the dot centres: width 120, gap 40, count 3 gives x = 20, so dots at 20, 60 and
        // 100.
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i == current ? R.color.indicator_selected : R.color.indicator_normal));
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }

    public interface OnIsLastListener {
        void IsLast(boolean isLast);
    }
}
