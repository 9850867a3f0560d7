/*
 * Connects a DishDetailsActivity's view fields to views found by resource id, and sends clicks
 * from seven views to the activity's single onClick method. The constructor looks up each view in
 * the source view and assigns it to the matching activity field. For each clickable view it also
 * keeps a private reference, so that unbind can later remove the listener. unbind reverses all of
 * this and may only be called once after construction; a second call throws.
 */
package com.ixtavan.fresh.ui.activities.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.widget.EnhanceTabLayout;
import com.ixtavan.fresh.widget.ScrollChangedScrollView;

public class DishDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind call
   * is detected.
   */
  private DishDetailsActivity target;

  /**
   * This field and the six like it each hold a view that was given a click listener, kept only so
   * unbind can detach it. The constructor fills all seven with required lookups, so unbind can
   * dereference them without null checks.
   */
  private View view2131624154;

  private View view2131624156;

  private View view2131624158;

  private View view2131624159;

  private View view2131624161;

  private View view2131624153;

  private View view2131624150;

  @UiThread
  public DishDetailsActivity_ViewBinding(DishDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DishDetailsActivity_ViewBinding(final DishDetailsActivity target, View source) {
    this.target = target;

    // Scratch variable, reused for each clickable view between the lookup and the listener
    // registration.
    View view;
    target.tab_tagContainer = Utils.findRequiredViewAsType(source, R.id.anchor_tagContainer, "field 'tab_tagContainer'", EnhanceTabLayout.class);
    target.sv_bodyContainer = Utils.findRequiredViewAsType(source, R.id.anchor_bodyContainer, "field 'sv_bodyContainer'", ScrollChangedScrollView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.ll_dish_recommend = Utils.findRequiredViewAsType(source, R.id.ll_dish_recommend, "field 'll_dish_recommend'", LinearLayout.class);
    target.layout_dish_details_recommend = Utils.findRequiredViewAsType(source, R.id.layout_dish_details_recommend, "field 'layout_dish_details_recommend'", LinearLayout.class);
    target.layout_dish_details_good = Utils.findRequiredViewAsType(source, R.id.layout_dish_details_good, "field 'layout_dish_details_good'", LinearLayout.class);
    target.layout_dish_details_standard = Utils.findRequiredViewAsType(source, R.id.layout_dish_details_standard, "field 'layout_dish_details_standard'", LinearLayout.class);
    target.layout_dish_details_describe = Utils.findRequiredViewAsType(source, R.id.layout_dish_details_describe, "field 'layout_dish_details_describe'", LinearLayout.class);
    target.rg_unit = Utils.findRequiredViewAsType(source, R.id.rg_unit, "field 'rg_unit'", RadioGroup.class);
    target.tv_dish_title = Utils.findRequiredViewAsType(source, R.id.tv_dish_title, "field 'tv_dish_title'", TextView.class);
    target.tv_dish_price = Utils.findRequiredViewAsType(source, R.id.tv_dish_price, "field 'tv_dish_price'", TextView.class);
    // The field name and the resource id differ here: tv_description is filled from
    // R.id.tv_dish_description.
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_dish_description, "field 'tv_description'", TextView.class);
    target.tv_dish_price_dw = Utils.findRequiredViewAsType(source, R.id.tv_dish_price_dw, "field 'tv_dish_price_dw'", TextView.class);
    target.tv_dish_description1 = Utils.findRequiredViewAsType(source, R.id.tv_dish_description1, "field 'tv_dish_description1'", TextView.class);
    target.tv_dish_description2 = Utils.findRequiredViewAsType(source, R.id.tv_dish_description2, "field 'tv_dish_description2'", TextView.class);
    target.tv_dish_description3 = Utils.findRequiredViewAsType(source, R.id.tv_dish_description3, "field 'tv_dish_description3'", TextView.class);
    target.tv_dish_description4 = Utils.findRequiredViewAsType(source, R.id.tv_dish_description4, "field 'tv_dish_description4'", TextView.class);
    target.tv_dish_description5 = Utils.findRequiredViewAsType(source, R.id.tv_dish_description5, "field 'tv_dish_description5'", TextView.class);
    target.tv_dish_brand = Utils.findRequiredViewAsType(source, R.id.tv_dish_brand, "field 'tv_dish_brand'", TextView.class);
    target.tv_dish_name = Utils.findRequiredViewAsType(source, R.id.tv_dish_name, "field 'tv_dish_name'", TextView.class);
    target.tv_dish_spec = Utils.findRequiredViewAsType(source, R.id.tv_dish_spec, "field 'tv_dish_spec'", TextView.class);
    target.ll_image_list = Utils.findRequiredViewAsType(source, R.id.ll_image_list, "field 'll_image_list'", LinearLayout.class);
    // tv_pay is both a field and a click source. The raw view is looked up first and then cast, so
    // the same object can also be stored for unbind.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tv_pay' and method 'onClick'");
    target.tv_pay = Utils.castView(view, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    view2131624154 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks and forwards the rest to
    // target.onClick. Every listener here forwards to that same method, so the activity tells the
    // sources apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_page = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tv_page'", TextView.class);
    target.ll_asv = Utils.findRequiredViewAsType(source, R.id.ll_asv, "field 'll_asv'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_good_reduce, "field 'item_good_reduce' and method 'onClick'");
    target.item_good_reduce = Utils.castView(view, R.id.item_good_reduce, "field 'item_good_reduce'", ImageView.class);
    view2131624156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_good_add, "field 'item_good_add' and method 'onClick'");
    target.item_good_add = Utils.castView(view, R.id.item_good_add, "field 'item_good_add'", ImageView.class);
    view2131624158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.item_good_num = Utils.findRequiredViewAsType(source, R.id.item_good_num, "field 'item_good_num'", EditText.class);
    target.iv_add_frequency = Utils.findRequiredViewAsType(source, R.id.iv_add_frequency, "field 'iv_add_frequency'", ImageView.class);
    target.tv_add_frequency = Utils.findRequiredViewAsType(source, R.id.tv_add_frequency, "field 'tv_add_frequency'", TextView.class);
    // iv_back, iv_back_tab, ll_add_shop_cart and ll_add_frequency are click sources only and have
    // no activity field. The private reference is the only thing that remembers them for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131624159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_tab, "method 'onClick'");
    view2131624161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_shop_cart, "method 'onClick'");
    view2131624153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_frequency, "method 'onClick'");
    view2131624150 = view;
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
    DishDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_tagContainer = null;
    target.sv_bodyContainer = null;
    target.ll_title = null;
    target.ll_dish_recommend = null;
    target.layout_dish_details_recommend = null;
    target.layout_dish_details_good = null;
    target.layout_dish_details_standard = null;
    target.layout_dish_details_describe = null;
    target.rg_unit = null;
    target.tv_dish_title = null;
    target.tv_dish_price = null;
    target.tv_description = null;
    target.tv_dish_price_dw = null;
    target.tv_dish_description1 = null;
    target.tv_dish_description2 = null;
    target.tv_dish_description3 = null;
    target.tv_dish_description4 = null;
    target.tv_dish_description5 = null;
    target.tv_dish_brand = null;
    target.tv_dish_name = null;
    target.tv_dish_spec = null;
    target.ll_image_list = null;
    target.tv_pay = null;
    target.tv_page = null;
    target.ll_asv = null;
    target.item_good_reduce = null;
    target.item_good_add = null;
    target.item_good_num = null;
    target.iv_add_frequency = null;
    target.tv_add_frequency = null;

    // Each of the seven click views loses its listener and then its reference. The order among
    // them does not matter.
    view2131624154.setOnClickListener(null);
    view2131624154 = null;
    view2131624156.setOnClickListener(null);
    view2131624156 = null;
    view2131624158.setOnClickListener(null);
    view2131624158 = null;
    view2131624159.setOnClickListener(null);
    view2131624159 = null;
    view2131624161.setOnClickListener(null);
    view2131624161 = null;
    view2131624153.setOnClickListener(null);
    view2131624153 = null;
    view2131624150.setOnClickListener(null);
    view2131624150 = null;
  }
}
