/*
 * Binds NavFragment's five NavButton fields to views found in a source view by id. Each view gets
 * a debouncing click listener that forwards to OnNavButtonClick. The views are also kept in this
 * object's own fields, so unbind can clear the listeners after it has cleared the target fields.
 * unbind is allowed once per binding.
 */
package com.ixtavan.fresh.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.widget.NavButton;

public class NavFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards means the bindings have already been cleared.
   */
  private NavFragment target;

  /**
   * Kept separately from the target's fields so unbind still holds the views after it has nulled
   * nb_home and the others.
   */
  private View viewNbHome;

  private View viewNbDish;

  private View viewNbList;

  private View viewNbCart;

  private View viewNbMe;

  @UiThread
  public NavFragment_ViewBinding(final NavFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws when the id is absent from the source view, and
    // castView fails if the view is not a NavButton. The description string only feeds those error
    // messages.
    view = Utils.findRequiredView(source, R.id.nb_home, "field 'nb_home' and method 'OnNavButtonClick'");
    target.nb_home = Utils.castView(view, R.id.nb_home, "field 'nb_home'", NavButton.class);
    viewNbHome = view;
    // The debouncing listener suppresses repeated clicks that arrive in quick succession before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnNavButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nb_dish, "field 'nb_dish' and method 'OnNavButtonClick'");
    target.nb_dish = Utils.castView(view, R.id.nb_dish, "field 'nb_dish'", NavButton.class);
    viewNbDish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnNavButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nb_list, "field 'nb_list' and method 'OnNavButtonClick'");
    target.nb_list = Utils.castView(view, R.id.nb_list, "field 'nb_list'", NavButton.class);
    viewNbList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnNavButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nb_cart, "field 'nb_cart' and method 'OnNavButtonClick'");
    target.nb_cart = Utils.castView(view, R.id.nb_cart, "field 'nb_cart'", NavButton.class);
    viewNbCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnNavButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nb_me, "field 'nb_me' and method 'OnNavButtonClick'");
    target.nb_me = Utils.castView(view, R.id.nb_me, "field 'nb_me'", NavButton.class);
    viewNbMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnNavButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nb_home = null;
    target.nb_dish = null;
    target.nb_list = null;
    target.nb_cart = null;
    target.nb_me = null;

    // Listeners are removed so the views stop calling into a fragment whose bindings were
    // released.
    viewNbHome.setOnClickListener(null);
    viewNbHome = null;
    viewNbDish.setOnClickListener(null);
    viewNbDish = null;
    viewNbList.setOnClickListener(null);
    viewNbList = null;
    viewNbCart.setOnClickListener(null);
    viewNbCart = null;
    viewNbMe.setOnClickListener(null);
    viewNbMe = null;
  }
}
