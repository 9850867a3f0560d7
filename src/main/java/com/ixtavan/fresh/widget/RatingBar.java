/*
 * Draws a row of five padded star images and keeps the score as a float equal to the number of lit
 * stars. Each click sets the score from the tapped star's position and redraws; callers read it
 * back with getStarStep.
 */
package com.ixtavan.fresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtavan.fresh.R;

/**
 * Five tappable stars; tapping star n sets the score to n. Starts at 5.
 */
public class RatingBar extends LinearLayout implements View.OnClickListener {
    /**
     * Clicks set values from 1 to 5; no click can set 0.
     */
    private float starStep = 5;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(context);
            star.setPadding(pad, pad, pad, pad);
            star.setOnClickListener(this);
            addView(star);
        }
        update();
    }

    public float getStarStep() {
        return starStep;
    }

    @Override
    public void onClick(View v) {
        // Child indices start at 0, so the third star (index 2) gives a score of 3.
        starStep = indexOfChild(v) + 1;
        update();
    }

    private void update() {
        // Stars with an index below the score are lit: a score of 3 lights indices 0, 1 and 2.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < starStep ? R.drawable.icon_star_on : R.drawable.icon_star_off);
        }
    }
}
