/*
 * Wraps its first XML child with two labels it creates itself, a header and a footer, each
 * headerHeight tall and hidden until needed. Pull-to-refresh intercepts downward moves while the
 * child is at its top, then moves the child down by half the finger distance; on release it either
 * calls startRefresh or slides back. Load-more is triggered from an upward drag at the bottom,
 * from child scroll changes, and from the window scroll observer on older versions, all guarded by
 * the loading and refreshing flags. Those flags stay set until the listener calls refreshFinish or
 * loadmoreFinish.
 */
package com.ixtavan.fresh.widget.pullableview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one scrollable child (ScrollView, NestedScrollView, ListView...). Pulling down while the
 * child is at its top and releasing past the header height calls onRefresh; reaching the child's
 * bottom (or dragging up there) calls onLoadMore once until loadmoreFinish.
 */
public class PullToRefreshLayout extends FrameLayout implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * The result code refreshFinish treats as success; any other value shows the failure text.
     */
    private static final int SUCCEED = 0;
    /**
     * 60dp in pixels; it is both the label height and the pull distance needed to trigger a
     * refresh.
     */
    private final int headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private TextView header, footer;
    private View content;
    private OnRefreshListener listener;
    private boolean refreshing, loading;
    /**
     * downY is the y of the last ACTION_DOWN, shared by the intercept and touch handlers; pull is
     * the current clamped pull distance.
     */
    private float downY, pull;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the labels are added, so the first XML child becomes the content.
        content = getChildAt(0);
        header = newLabel(Gravity.TOP);
        footer = newLabel(Gravity.BOTTOM);
        footer.setText("正在加载...");
        // The header goes in at index 0, beneath the content, so moving the content down uncovers
        // it.
        addView(header, 0, header.getLayoutParams());
        addView(footer, footer.getLayoutParams());
        // Child scroll listeners exist only from API 23; older versions rely on the tree observer
        // registered on attach.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            content.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                    onScrollChanged();
                }
            });
        }
    }

    private TextView newLabel(int gravity) {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.parseColor("#666666"));
        label.setBackgroundColor(Color.parseColor("#F2F2F2"));
        label.setVisibility(GONE);
        label.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, gravity));
        return label;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the refreshing header and calls onRefresh on the next main-loop turn.
     */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    public void refreshFinish(int result) {
        // Ignored when no refresh is running, so a late or repeated call does not show the result
        // text again.
        if (!refreshing) return;
        refreshing = false;
        header.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        // The result text stays up for 300 ms before the content slides back.
        hideHeader(300);
    }

    private void hideHeader(long delay) {
        content.animate().translationY(0).setStartDelay(delay).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Checked at the end because a new refresh may have started during the slide, and
                // hiding the header then would blank it.
                if (!refreshing) header.setVisibility(GONE);
            }
        });
    }

    public void loadmoreFinish(int result) {
        loading = false;
        footer.setVisibility(GONE);
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
        // Moves the content one header height down so the header stays visible while refreshing.
        content.animate().translationY(headerHeight).setStartDelay(0).setDuration(150);
        if (listener != null) listener.onRefresh(this);
    }

    private void loadMore() {
        // Ensures onLoadMore fires once per load and never during a refresh.
        if (loading || refreshing || listener == null) return;
        loading = true;
        footer.setVisibility(VISIBLE);
        listener.onLoadMore(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A downward move beyond the slop while the child cannot scroll further up takes
                // over the gesture, so onTouchEvent handles the pull.
                if (dy > touchSlop && !refreshing && !content.canScrollVertically(-1)) {
                    return true;
                }
                // An upward move at the child's bottom starts load-more without intercepting, so
                // the child keeps the gesture.
                if (dy < -touchSlop && !content.canScrollVertically(1)) {
                    loadMore();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing, touch events are not consumed here.
        if (refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the distance past the slop, clamped to 0..3 header heights. At density 2
                // (header 120 px) with a 16 px slop, a 276 px drag gives (276-16)/2 = 130 px,
                // which is past 120, so releasing refreshes.
                pull = Math.min(Math.max(0, (ev.getY() - downY - touchSlop) / 2), headerHeight * 3);
                content.setTranslationY(pull);
                header.setVisibility(pull > 0 ? VISIBLE : GONE);
                header.setText(pull >= headerHeight ? "释放立即刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is treated like release, so a cancelled gesture past the threshold still
                // refreshes.
                if (pull >= headerHeight) {
                    startRefresh();
                } else {
                    hideHeader(0);
                }
                pull = 0;
                break;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Below API 23 the window-wide scroll observer takes the place of the child's own
        // listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getViewTreeObserver().addOnScrollChangedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered on every detach; on API 23 and later nothing was added here.
        getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * A scroll of the child (any scroll in the window before API 23): load more at the child's bottom.
     */
    @Override
    public void onScrollChanged() {
        // Loads only when the child has scrolled away from its top and can go no further down, so
        // a short list that fits is not taken as being at the bottom; isShown skips hidden
        // instances reacting to window scrolls.
        if (isShown() && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            loadMore();
        }
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
