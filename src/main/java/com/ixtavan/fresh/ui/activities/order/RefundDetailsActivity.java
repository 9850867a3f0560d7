/*
 * Shows the refund record of one order, fetched by orderId from initPresenter, as a status header
 * plus a three-row history timeline. The fetched model is kept so the amend and contact-merchant
 * buttons can use its refund amount and store phone number. Failure statuses reveal those two
 * buttons, and the amend button opens RefundApplyActivity in its amend mode. A FinishRefresh event
 * with its refresh flag set, such as the one posted after a successful refund submission, triggers
 * a fresh fetch.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.event.FinishRefresh;
import com.ixtavan.fresh.net.cases.RefundCase;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.models.RefundDetailsModel;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.Utility;
import com.ixtavan.fresh.widget.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RefundDetailsActivity extends BaseActivity {

    @BindView(R.id.iv_refund_apply_submit)
    ImageView ivRefundApplySubmit;
    @BindView(R.id.tv_refund_apply_submit)
    TextView tvRefundApplySubmit;
    @BindView(R.id.tv_amend_refund_apply)
    TextView tvAmendRefundApply;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.iv_round_3)
    ImageView ivRound3;
    @BindView(R.id.tv_audit_failure)
    TextView tvAuditFailure;
    @BindView(R.id.tv_audit_failure_tips)
    TextView tvAuditFailureTips;
    @BindView(R.id.tv_audit_failure_time)
    TextView tvAuditFailureTime;
    @BindView(R.id.tv_refund_failed)
    TextView tvRefundFailed;
    @BindView(R.id.tv_refund_failed_tips)
    TextView tvRefundFailedTips;
    @BindView(R.id.tv_refund_failed_time)
    TextView tvRefundFailedTime;
    @BindView(R.id.tv_contact_merchant)
    TextView tvContactMerchant;
    @BindView(R.id.tv_submit_apply)
    TextView tvSubmitApply;
    @BindView(R.id.tv_submit_apply_tips)
    TextView tvSubmitApplyTimeTips;
    @BindView(R.id.tv_submit_apply_time)
    TextView tvSubmitApplyTime;
    /**
     * Null until the first fetch succeeds; the click handlers read it, and each successful reload
     * replaces it.
     */
    private RefundDetailsModel model;
    @BindView(R.id.tv_number_change)
    TextView tvNumberChange;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;
    @BindView(R.id.tv_refund_type)
    TextView tvRefundType;
    @BindView(R.id.tv_refund_reason)
    TextView tvRefundReason;
    @BindView(R.id.tv_specific_description)
    TextView tvSpecificDescription;

    /**
     * 0 when the extra is absent; it is used for fetching and is passed on when amending.
     */
    private int orderId;

    @Override
    protected void initIntent() {
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            orderId = getIntent().getIntExtra("orderId", 0);
        }
    }

    @Override
    protected void initPresenter() {
        getRefundDetails();
    }

    @Override
    protected void iniView() {
        initToolBar(getString(R.string.refund_details));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refund_details;
    }

    @OnClick({R.id.tv_amend_refund_apply, R.id.tv_contact_merchant})
    public void onClick(View v) {
        if (!Utility.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.tv_amend_refund_apply://修改退款申请
                    // No refundType extra is put, so RefundApplyActivity reads its default of 0
                    // and opens in amend mode with the type row shown.
                    Intent intent = new Intent(mActivity, RefundApplyActivity.class);
                    intent.putExtra("orderId", orderId);
                    // Passed as text because the apply screen reads total with getStringExtra.
                    intent.putExtra("total", "" + model.getApplyRefundMoney());
                    startActivity(intent);
                    break;
                case R.id.tv_contact_merchant:
                    // The store phone number serves both as the dialog text and as the number
                    // handed to setTel.
                    new CommonDialog(mActivity).shows().setTitleMsg(getString(R.string.contact_merchant)).setContentMsg(model.getStoreTel()).setTel(model.getStoreTel());
                    break;
            }
        }
    }

    private void getRefundDetails() {
        new RefundCase().getFindbyorderidAndcustomerid(orderId)
                .compose(this.<RefundDetailsModel>bindToLifecycle())
                .subscribe(new BaseModelSubscriber<RefundDetailsModel>(mActivity, true) {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onSuccessData(String msg, RefundDetailsModel data) {
                        Log.e(TAG, "onSuccessData: " + msg);
                        // Stored before rendering so later clicks see the latest record.
                        model = data;
                        setView(data);
                    }
                });
    }

    private void setView(RefundDetailsModel data) {
        // Statuses 3 and 5 pass true to setStatus, marking a failure, while 1, 2 and 4 pass false;
        // any other value skips setStatus and leaves the header as the layout defines it.
        switch (data.getStatus()) {
            case 1:
                setStatus("审核中", false);
                break;
            case 2:
                setStatus("退款中", false);
                break;
            case 3:
                setStatus("审核失败", true);
                break;
            case 4:
                setStatus("退款成功", false);
                break;
            case 5:
                setStatus("退款失败", true);
                break;
        }
        tvOrderNumber.setText(data.getOrderNumber());
        tvRefundMoney.setText("" + data.getApplyRefundMoney());
        tvRefundType.setText(data.getRefundTypeStr());
        tvRefundReason.setText(data.getReason());
        tvSpecificDescription.setText("                     " + data.getInfo());
        // The counter shows the description length against the same 200 limit that the apply
        // screen enforces.
        tvNumberChange.setText(data.getInfo().length() + "/200");
        // The first three history entries fill the three timeline rows in order: entry 0 the
        // submission row, 1 the audit row and 2 the refund row.
        tvSubmitApply.setText(data.getOrderRefundHistoryList().get(0).getRefundStatusStr());
        tvSubmitApplyTime.setText(data.getOrderRefundHistoryList().get(0).getOperateTimeStr());
        tvSubmitApplyTimeTips.setText(data.getOrderRefundHistoryList().get(0).getTips());

        tvAuditFailure.setText(data.getOrderRefundHistoryList().get(1).getRefundStatusStr());
        tvAuditFailureTime.setText(data.getOrderRefundHistoryList().get(1).getOperateTimeStr());
        tvAuditFailureTips.setText(data.getOrderRefundHistoryList().get(1).getTips());

        tvRefundFailed.setText(data.getOrderRefundHistoryList().get(2).getRefundStatusStr());
        tvRefundFailedTime.setText(data.getOrderRefundHistoryList().get(2).getOperateTimeStr());
        tvRefundFailedTips.setText(data.getOrderRefundHistoryList().get(2).getTips());

    }

    /**
     * The flag picks the failed or success icon and shows the contact and amend buttons only on
     * failure. Separately, a label containing 审核 (statuses 1 and 3) gives the connector view5 the
     * line colour and the third round marker the gray background, while the other labels use the
     * primary colour and the blue background.
     */
    public void setStatus(String textStatus, boolean status) {
        ivRefundApplySubmit.setBackgroundResource(status ? R.mipmap.icon_failed : R.mipmap.icon_success);
        tvRefundApplySubmit.setText(textStatus);
        tvContactMerchant.setVisibility(status ? View.VISIBLE : View.GONE);
        tvAmendRefundApply.setVisibility(status ? View.VISIBLE : View.GONE);
        view5.setBackgroundColor(textStatus.contains("审核") ? ContextCompat.getColor(mActivity, R.color.listview_line) : ContextCompat.getColor(mActivity, R.color.colorPrimary));
        ivRound3.setBackgroundResource(textStatus.contains("审核") ? R.drawable.refund_round_gray_bg : R.drawable.refund_round_blue_bg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void setFinishRefresh(FinishRefresh finish) {
        if (finish.isRefresh()) {
            getRefundDetails();
        }
    }
}
