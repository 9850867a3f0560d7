/*
 * Connects MainFragment to its layout. The constructor looks up each required view by id, stores
 * it in the matching fragment field, and sends clicks on the message icon and the search bar to
 * MainFragment.onClick through debouncing listeners. unbind clears those fields and listeners and
 * may run only once.
 */
package com.ixtavan.fresh.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.widget.pullableview.PullToRefreshLayout;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  private MainFragment target;

  /**
   * Kept so unbind can remove the click listener from the message icon.
   */
  private View view2131624377;

  /**
   * Kept so unbind can remove the click listener from the search bar.
   */
  private View view2131624375;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing, and the message names the field.
    target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", TextView.class);
    target.mainDishGV = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mainDishGV'", GridView.class);
    target.refresh_view = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_view'", PullToRefreshLayout.class);
    target.list_recommend = Utils.findRequiredViewAsType(source, R.id.list_recommend, "field 'list_recommend'", ListView.class);
    target.viewMsg = Utils.findRequiredView(source, R.id.view_msg, "field 'viewMsg'");
    view = Utils.findRequiredView(source, R.id.img_msg, "method 'onClick'");
    view2131624377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onClick'");
    view2131624375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second call fails here before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.point = null;
    target.mainDishGV = null;
    target.refresh_view = null;
    target.list_recommend = null;
    target.viewMsg = null;

    // Removing the listeners stops them from holding a reference to the fragment.
    view2131624377.setOnClickListener(null);
    view2131624377 = null;
    view2131624375.setOnClickListener(null);
    view2131624375 = null;
  }
}
