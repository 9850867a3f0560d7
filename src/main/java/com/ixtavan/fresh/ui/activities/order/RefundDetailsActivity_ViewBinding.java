/*
 * Binds the refund-details screen's views to fields of a RefundDetailsActivity and later releases
 * them. Construction looks up each required view by id in the given root and assigns it to the
 * activity. It also wires the amend-refund and contact-merchant views to the activity's single
 * onClick method through debouncing listeners. The binding keeps the activity and both clickable
 * views so unbind can null every field, detach both listeners and then hand over to the base
 * binding; a second unbind throws.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.base.BaseActivity_ViewBinding;

public class RefundDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held so unbind can reach the activity's fields; it is set to null on unbind, which also marks
   * the binding as spent.
   */
  private RefundDetailsActivity target;

  /**
   * Kept so unbind can remove the click listener installed on this view.
   */
  private View viewAmendRefundApply;

  private View viewContactMerchant;

  @UiThread
  public RefundDetailsActivity_ViewBinding(RefundDetailsActivity target) {
    // With no explicit root, views are looked up in the window's decor view, so the activity's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundDetailsActivity_ViewBinding(final RefundDetailsActivity target, View source) {
    // The base binding runs first, so the fields it owns are bound before the ones below.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is absent from the layout or the
    // view has another type, so the layout must contain every id bound here.
    target.ivRefundApplySubmit = Utils.findRequiredViewAsType(source, R.id.iv_refund_apply_submit, "field 'ivRefundApplySubmit'", ImageView.class);
    target.tvRefundApplySubmit = Utils.findRequiredViewAsType(source, R.id.tv_refund_apply_submit, "field 'tvRefundApplySubmit'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_money, "field 'tvRefundMoney'", TextView.class);
    target.tvRefundType = Utils.findRequiredViewAsType(source, R.id.tv_refund_type, "field 'tvRefundType'", TextView.class);
    target.tvRefundReason = Utils.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'tvRefundReason'", TextView.class);
    target.tvSpecificDescription = Utils.findRequiredViewAsType(source, R.id.tv_specific_description, "field 'tvSpecificDescription'", TextView.class);
    target.tvNumberChange = Utils.findRequiredViewAsType(source, R.id.tv_number_change, "field 'tvNumberChange'", TextView.class);
    target.tvSubmitApply = Utils.findRequiredViewAsType(source, R.id.tv_submit_apply, "field 'tvSubmitApply'", TextView.class);
    target.tvSubmitApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_submit_apply_time, "field 'tvSubmitApplyTime'", TextView.class);
    target.tvSubmitApplyTimeTips = Utils.findRequiredViewAsType(source, R.id.tv_submit_apply_tips, "field 'tvSubmitApplyTimeTips'", TextView.class);
    target.tvAuditFailure = Utils.findRequiredViewAsType(source, R.id.tv_audit_failure, "field 'tvAuditFailure'", TextView.class);
    target.tvAuditFailureTime = Utils.findRequiredViewAsType(source, R.id.tv_audit_failure_time, "field 'tvAuditFailureTime'", TextView.class);
    target.tvAuditFailureTips = Utils.findRequiredViewAsType(source, R.id.tv_audit_failure_tips, "field 'tvAuditFailureTips'", TextView.class);
    target.tvRefundFailed = Utils.findRequiredViewAsType(source, R.id.tv_refund_failed, "field 'tvRefundFailed'", TextView.class);
    target.tvRefundFailedTime = Utils.findRequiredViewAsType(source, R.id.tv_refund_failed_time, "field 'tvRefundFailedTime'", TextView.class);
    target.tvRefundFailedTips = Utils.findRequiredViewAsType(source, R.id.tv_refund_failed_tips, "field 'tvRefundFailedTips'", TextView.class);
    // The view is fetched untyped first so the same instance can be cast into the field and also
    // be given a listener.
    view = Utils.findRequiredView(source, R.id.tv_amend_refund_apply, "field 'tvAmendRefundApply' and method 'onClick'");
    target.tvAmendRefundApply = Utils.castView(view, R.id.tv_amend_refund_apply, "field 'tvAmendRefundApply'", TextView.class);
    viewAmendRefundApply = view;
    // Rapid repeated taps are filtered before they reach the activity; both clickable views call
    // the same onClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_merchant, "field 'tvContactMerchant' and method 'onClick'");
    target.tvContactMerchant = Utils.castView(view, R.id.tv_contact_merchant, "field 'tvContactMerchant'", TextView.class);
    viewContactMerchant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
    target.ivRound3 = Utils.findRequiredViewAsType(source, R.id.iv_round_3, "field 'ivRound3'", ImageView.class);
  }

  @Override
  public void unbind() {
    RefundDetailsActivity target = this.target;
    // A second unbind finds target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call, even if a step below
    // throws.
    this.target = null;

    target.ivRefundApplySubmit = null;
    target.tvRefundApplySubmit = null;
    target.tvOrderNumber = null;
    target.tvRefundMoney = null;
    target.tvRefundType = null;
    target.tvRefundReason = null;
    target.tvSpecificDescription = null;
    target.tvNumberChange = null;
    target.tvSubmitApply = null;
    target.tvSubmitApplyTime = null;
    target.tvSubmitApplyTimeTips = null;
    target.tvAuditFailure = null;
    target.tvAuditFailureTime = null;
    target.tvAuditFailureTips = null;
    target.tvRefundFailed = null;
    target.tvRefundFailedTime = null;
    target.tvRefundFailedTips = null;
    target.tvAmendRefundApply = null;
    target.tvContactMerchant = null;
    target.view5 = null;
    target.ivRound3 = null;

    // Detaching the listeners stops the views from holding the activity through the anonymous
    // listeners.
    viewAmendRefundApply.setOnClickListener(null);
    viewAmendRefundApply = null;
    viewContactMerchant.setOnClickListener(null);
    viewContactMerchant = null;

    // This binding clears its own bindings before delegating, the reverse of the constructor's
    // order.
    super.unbind();
  }
}
