/*
 * Wraps a fixed, fill-gravity TabLayout in a FrameLayout. Listeners are added through a wrapper
 * that drops callbacks while the silent flag is set, so setsetScrollPosition can move the
 * selection without the listeners reacting, while user taps still reach them.
 */
package com.ixtavan.fresh.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixtavan.fresh.R;

/**
 * Wraps a TabLayout so that the selection can be moved by code without telling the listeners.
 */
public class EnhanceTabLayout extends FrameLayout {
    private final TabLayout tabLayout;
    /**
     * True only during a programmatic select; every wrapped callback checks it.
     */
    private boolean silent;

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        int selected = ContextCompat.getColor(context, R.color.tab_text_selected);
        tabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.tab_text_normal), selected);
        tabLayout.setSelectedTabIndicatorColor(selected);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addTab(String title) {
        tabLayout.addTab(tabLayout.newTab().setText(title));
    }

    public void addOnTabSelectedListener(final TabLayout.OnTabSelectedListener l) {
        // Each listener is wrapped separately, so every one of them is silenced, including for
        // reselection.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (!silent) l.onTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (!silent) l.onTabUnselected(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (!silent) l.onTabReselected(tab);
            }
        });
    }

    /**
     * Selects the tab at position (indicator and text) without dispatching to the listeners.
     */
    public void setsetScrollPosition(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            // tab.select() fires the callbacks synchronously, so they all see the flag set and it
            // is cleared afterwards. A position with no tab changes nothing.
            silent = true;
            tab.select();
            silent = false;
        }
    }
}
