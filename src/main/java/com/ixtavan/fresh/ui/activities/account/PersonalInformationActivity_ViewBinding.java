/*
 * Connects PersonalInformationActivity's annotated fields to views in its layout and sends clicks
 * on the store-type, save and edit views to the activity's onClick. Each view is looked up by id,
 * cast to the field's type and assigned into the activity. The single-argument constructor uses
 * the window's decor view as the search root. unbind nulls the fields, removes the three click
 * listeners and then clears the base bindings; it can run only once.
 */
package com.ixtavan.fresh.ui.activities.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.base.BaseActivity_ViewBinding;
import com.ixtavan.fresh.widget.ClearEditText;

public class PersonalInformationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private PersonalInformationActivity target;

  /**
   * These views are kept only so unbind can remove their listeners.
   */
  private View tvSelectStoreTypeView;
  private View btSaveView;
  private View tvRightView;

  @UiThread
  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing view or one of the wrong type throws, and the quoted text names the field in the
    // error.
    target.etStoreName = Utils.findRequiredViewAsType(source, R.id.et_store_name, "field 'etStoreName'", ClearEditText.class);
    target.etDetailedAddress = Utils.findRequiredViewAsType(source, R.id.et_detailed_address, "field 'etDetailedAddress'", ClearEditText.class);
    target.etStoreContacts = Utils.findRequiredViewAsType(source, R.id.et_store_contacts, "field 'etStoreContacts'", ClearEditText.class);
    target.etContactPhone = Utils.findRequiredViewAsType(source, R.id.et_contact_phone, "field 'etContactPhone'", ClearEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_select_store_type, "field 'tvSelectStoreType' and method 'onClick'");
    target.tvSelectStoreType = Utils.castView(view, R.id.tv_select_store_type, "field 'tvSelectStoreType'", TextView.class);
    tvSelectStoreTypeView = view;
    // The debouncing listener ignores a click that comes right after another, and the activity's
    // own double-click check runs after it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onClick'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", TextView.class);
    btSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivArrowGo = Utils.findRequiredViewAsType(source, R.id.iv_arrow_go, "field 'ivArrowGo'", ImageView.class);
  }

  @Override
  public void unbind() {
    PersonalInformationActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etStoreName = null;
    target.etDetailedAddress = null;
    target.etStoreContacts = null;
    target.etContactPhone = null;
    target.tvSelectStoreType = null;
    target.btSave = null;
    target.tvRight = null;
    target.ivArrowGo = null;

    // Removing the listeners means the views no longer hold callbacks that reach the activity.
    tvSelectStoreTypeView.setOnClickListener(null);
    tvSelectStoreTypeView = null;
    btSaveView.setOnClickListener(null);
    btSaveView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;

    super.unbind();
  }
}
