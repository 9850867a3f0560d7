/*
 * Builds a vertical tab button in code: a 24dp icon above a 12sp caption, centred, whose look
 * follows its selected state. init sets the caption and the class to open, then resets the tab to
 * unselected. Callers read that class back with getClx to decide what to show.
 */
package com.ixtavan.fresh.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavan.fresh.R;

/**
 * A bottom tab: an icon over a title, green when selected and grey otherwise. It names the
 * fragment class its tab shows.
 */
public class NavButton extends LinearLayout {
    private ImageView icon;
    private TextView title;
    private Class<?> clx;

    public NavButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        // Converts 24dp to pixels, e.g. density 2.0 gives a 48-pixel square icon.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextSize(12);
        addView(title);
    }

    public void init(String text, Class<?> clx) {
        this.clx = clx;
        title.setText(text);
        // Goes through the override below so the icon and text colour are set even before any
        // selection; until init or setSelected runs, the icon has no image.
        setSelected(false);
    }

    public Class<?> getClx() {
        return clx;
    }

    @Override
    public void setSelected(boolean selected) {
        // Calling super keeps the view's selected flag and drawable state in step with the images
        // swapped below.
        super.setSelected(selected);
        icon.setImageResource(selected ? R.mipmap.icon_nav_selected : R.mipmap.icon_nav_normal);
        title.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.colorPrimary : R.color.six));
    }
}
