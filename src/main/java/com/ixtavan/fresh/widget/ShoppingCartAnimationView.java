package com.ixtavan.fresh.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.ixtavan.fresh.R;

/**
 * A dot flying from the start to the end point along a quadratic Bézier curve; the view removes
 * itself from its parent when it arrives. Points are in the parent's (window) coordinates.
 */
public class ShoppingCartAnimationView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 8 * getResources().getDisplayMetrics().density;
    private Point start = new Point(), end = new Point();
    private float x = -1000, y = -1000;

    public ShoppingCartAnimationView(Context context) {
        super(context);
        paint.setColor(ContextCompat.getColor(context, R.color.cart_anim_dot));
    }

    public void setStartPosition(Point start) {
        this.start = start;
    }

    public void setEndPosition(Point end) {
        this.end = end;
    }

    public void startBeizerAnimation() {
        // The control point sits above both ends, so the dot rises before falling into the cart.
        final float cx = (start.x + end.x) / 2f, cy = Math.min(start.y, end.y) - 200;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue(), u = 1 - t;
                x = u * u * start.x + 2 * u * t * cx + t * t * end.x;
                y = u * u * start.y + 2 * u * t * cy + t * t * end.y;
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(ShoppingCartAnimationView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(x, y, radius, paint);
    }
}
