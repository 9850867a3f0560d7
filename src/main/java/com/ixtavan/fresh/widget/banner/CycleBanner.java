/*
 * Owns the banner view: a ViewPager over the caller's image views, a row of indicator dots with
 * one per info, and a Handler that auto-advances. Page index and info index are mapped through
 * infoIndex, which both the click and dot code use. restart is the one place the auto-advance is
 * scheduled. Setters, page changes, drags and attach state all lead into it, so the timer follows
 * wheel, paused, time and page count together.
 */
package com.ixtavan.fresh.widget.banner;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner shared by CycleViewPager (support fragment) and CycleViewPager1 (platform fragment).
 * In cycle mode the views are the infos padded with the last in front and the first at the end;
 * landing on a padded page jumps silently to the real one.
 */
class CycleBanner implements ViewPager.OnPageChangeListener, Runnable {
    /**
     * Exposed so the fragments can return it from onCreateView.
     */
    final View root;
    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler();
    private List<ImageView> views = new ArrayList<>();
    private List<ADInfo> infos = new ArrayList<>();
    private CycleViewPager.ImageCycleViewListener listener;
    /**
     * cycle means the views carry padding pages; wheel turns auto-advance on; paused is set by
     * fragment pause or window detach.
     */
    private boolean cycle, wheel, paused;
    /**
     * Auto-advance delay in milliseconds.
     */
    private int time = 5000;

    CycleBanner(LayoutInflater inflater, ViewGroup container) {
        root = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
        pager = root.findViewById(R.id.viewPager);
        indicator = root.findViewById(R.id.layout_viewpager_indicator);
        pager.addOnPageChangeListener(this);
        // A tab re-attached with its kept view never resumes the in-layout fragment: follow the window.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                setPaused(false);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                setPaused(true);
            }
        });
    }

    void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    boolean isCycle() {
        return cycle;
    }

    void setData(List<ImageView> views, List<ADInfo> infos, CycleViewPager.ImageCycleViewListener listener) {
        // Copies are kept, so later changes to the caller's lists do not reach the adapter or the
        // index mapping.
        final List<ImageView> list = new ArrayList<>(views);
        this.views = list;
        this.infos = new ArrayList<>(infos);
        this.listener = listener;
        indicator.removeAllViews();
        int pad = (int) (4 * root.getResources().getDisplayMetrics().density);
        // Dots are built from infos, not views, so padding pages get no dot of their own.
        for (int i = 0; i < infos.size(); i++) {
            ImageView dot = new ImageView(root.getContext());
            dot.setPadding(pad, 0, pad, 0);
            indicator.addView(dot);
        }
        for (final ImageView view : list) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolves the info from the page shown at click time, not from the view, so a
                    // padding page reports the real info it mirrors.
                    int position = infoIndex(pager.getCurrentItem());
                    // position is -1 when infos is empty; this check keeps infos.get from being
                    // called with it.
                    if (CycleBanner.this.listener != null && position >= 0) {
                        CycleBanner.this.listener.onImageClick(CycleBanner.this.infos.get(position), position, v);
                    }
                }
            });
        }
        // Pages are the supplied views themselves, added to and removed from the pager as it
        // creates and drops them.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(list.get(position));
                return list.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Cycle mode starts on page 1, the first real page after the leading pad; with two views
        // or fewer no padding is assumed and it starts at 0.
        pager.setCurrentItem(cycle && list.size() > 2 ? 1 : 0, false);
        showDot(infoIndex(pager.getCurrentItem()));
        restart();
    }

    void setWheel(boolean wheel) {
        this.wheel = wheel;
        restart();
    }

    void setTime(int time) {
        this.time = time;
        restart();
    }

    void setIndicatorCenter() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicator.setLayoutParams(lp);
    }

    void setPaused(boolean paused) {
        this.paused = paused;
        restart();
    }

    private int infoIndex(int page) {
        int n = infos.size();
        if (n == 0) return -1;
        // In cycle mode with infos A,B,C and views C,A,B,C,A, page 0 gives (0-1+3)%3=2 (C), page 1
        // gives 0 (A) and page 4 gives (4-1)%3=0 (A). Otherwise pages map straight across, clamped
        // to the last info.
        return cycle && views.size() > 2 ? (page - 1 + n) % n : Math.min(page, n - 1);
    }

    private void showDot(int index) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(i == index ? R.drawable.icon_point_pre : R.drawable.icon_point);
        }
    }

    private void restart() {
        // Always cancels first, so at most one advance is pending.
        handler.removeCallbacks(this);
        // Scheduled only when auto-advance is on, the banner is not paused and there is a page to
        // move to.
        if (wheel && !paused && views.size() > 1) {
            handler.postDelayed(this, time);
        }
    }

    /**
     * Auto-advance to the next page.
     */
    @Override
    public void run() {
        int page = pager.getCurrentItem();
        // If already on the trailing pad, first jump without animation to its real twin at page 1,
        // so the animated move goes to page 2 instead of past the end.
        if (cycle && views.size() > 2 && page >= views.size() - 1) {
            pager.setCurrentItem(1, false);
            page = 1;
        }
        // Without cycle, the last page wraps back to 0 with an animated scroll across all pages.
        pager.setCurrentItem(page + 1 < views.size() ? page + 1 : 0);
        restart();
    }

    @Override
    public void onPageSelected(int position) {
        showDot(infoIndex(position));
        // Resets the timer, so a manual swipe gets the full delay before the next auto-advance.
        restart();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // Stops auto-advance while the user drags; restart resumes it once the pager goes
            // idle.
            handler.removeCallbacks(this);
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            int page = pager.getCurrentItem();
            // After settling on a pad, swap without animation to the real page with the same
            // content: the leading pad 0 maps to views.size()-2 and the trailing pad to 1. With 5
            // views, page 0 becomes 3 and page 4 becomes 1.
            if (cycle && views.size() > 2 && page == 0) {
                pager.setCurrentItem(views.size() - 2, false);
            } else if (cycle && views.size() > 2 && page == views.size() - 1) {
                pager.setCurrentItem(1, false);
            }
            restart();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
