/*
 * Connects OrderCommitActivity to its layout. The constructor finds each required view by id,
 * casts it to the field's type and stores it on the activity; for the four clickable views it also
 * installs a DebouncingOnClickListener that forwards to the activity's single onClick and keeps
 * the view so the listener can be removed later. unbind reverses this: it nulls every field,
 * detaches the listeners and then lets the base binding clear its own part.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.base.BaseActivity_ViewBinding;

public class OrderCommitActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OrderCommitActivity target;

  /**
   * Kept only so unbind can detach the click listeners; the tv_commit view has no field in the
   * activity, so this is its only reference.
   */
  private View textTimeView;
  private View rlAddAddrView;
  private View llAddrView;
  private View tvCommitView;

  @UiThread
  public OrderCommitActivity_ViewBinding(OrderCommitActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCommitActivity_ViewBinding(final OrderCommitActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.text_user = Utils.findRequiredViewAsType(source, R.id.text_user, "field 'text_user'", TextView.class);
    target.tv_tel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tv_tel'", TextView.class);
    target.text_addr = Utils.findRequiredViewAsType(source, R.id.text_addr, "field 'text_addr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_time, "field 'text_time' and method 'onClick'");
    target.text_time = Utils.castView(view, R.id.text_time, "field 'text_time'", TextView.class);
    textTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_xiang = Utils.findRequiredViewAsType(source, R.id.tv_xiang, "field 'tv_xiang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_addr, "field 'rl_add_addr' and method 'onClick'");
    target.rl_add_addr = Utils.castView(view, R.id.rl_add_addr, "field 'rl_add_addr'", RelativeLayout.class);
    rlAddAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_addr, "field 'll_addr' and method 'onClick'");
    target.ll_addr = Utils.castView(view, R.id.ll_addr, "field 'll_addr'", LinearLayout.class);
    llAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // tv_commit is bound only for its click and is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderCommitActivity target = this.target;
    // A second unbind throws instead of failing on the already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_user = null;
    target.tv_tel = null;
    target.text_addr = null;
    target.text_time = null;
    target.tv_price = null;
    target.tv_xiang = null;
    target.rl_add_addr = null;
    target.ll_addr = null;
    target.recycler_view = null;

    // Removing each listener drops the anonymous object that holds the activity, so the views no
    // longer keep it reachable.
    textTimeView.setOnClickListener(null);
    textTimeView = null;
    rlAddAddrView.setOnClickListener(null);
    rlAddAddrView = null;
    llAddrView.setOnClickListener(null);
    llAddrView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;

    super.unbind();
  }
}
