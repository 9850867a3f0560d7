// Stand-in for TwinklingRefreshLayout (not served by any registry): only the members this app calls.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds one content child. Pulling down while the content is at its top, or
 * {@link #startRefresh()}, calls onRefresh; pulling up at the bottom, or scrolling a RecyclerView
 * inside to its end, calls onLoadMore. A gesture fires each once until the matching finish call.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private View header;
    private View content;
    private boolean enableRefresh = true, enableLoadmore = true, refreshing, loading;
    private final int touchSlop;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        RecyclerView recycler = findRecycler(content);
        if (recycler != null) {
            recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    // dy is 0 after a jump, then only a list that is no longer at its top counts.
                    if (!rv.canScrollVertically(1) && (dy > 0 || rv.canScrollVertically(-1)))
                        loadMore();
                }
            });
        }
    }

    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView)
            return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public void setHeaderView(IHeaderView headerView) {
        if (header != null)
            removeView(header);
        header = headerView.getView();
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /** The header always floats above the content here. */
    public void setFloatRefresh(boolean floatRefresh) {
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void startRefresh() {
        if (!enableRefresh)
            return;
        refreshing = true;
        if (header != null)
            header.setVisibility(VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onRefresh(TwinklingRefreshLayout.this);
            }
        });
    }

    public void finishRefreshing() {
        refreshing = false;
        if (header != null)
            header.setVisibility(GONE);
    }

    public void finishLoadmore() {
        loading = false;
    }

    private void loadMore() {
        if (!enableLoadmore || loading || listener == null)
            return;
        loading = true;
        listener.onLoadMore(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return pulled(ev) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            downY = ev.getY();
        else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int pull = pulled(ev);
            if (pull > 0 && !refreshing)
                startRefresh();
            else if (pull < 0)
                loadMore();
        }
        return true;
    }

    /** 1 for a pull down at the content's top, -1 for a pull up at its bottom, else 0. */
    private int pulled(MotionEvent ev) {
        float dy = ev.getY() - downY;
        RecyclerView recycler = findRecycler(content);
        View target = recycler != null ? recycler : content;
        if (dy > touchSlop && enableRefresh && (target == null || !target.canScrollVertically(-1)))
            return 1;
        if (dy < -touchSlop && enableLoadmore && (target == null || !target.canScrollVertically(1)))
            return -1;
        return 0;
    }
}
