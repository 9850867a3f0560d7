/*
 * Lets the user choose between refund-only and return-and-refund. It then either opens the refund
 * application for an order or hands the choice back to the caller. The order id, total and pay
 * state arrive as intent extras; a click sets refundType and the order id decides which path is
 * taken. A FinishRefresh event naming this screen closes it.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.event.FinishRefresh;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.Utility;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 退款类型
 */

public class RefundTypeActivity extends BaseActivity {

    private static final String TAG = "RefundTypeActivity";
    @BindView(R.id.ll_only_refund)
    LinearLayout llOnlyrefund;
    private int orderId;
    private String total;
    private int refundType;
    private String payState = "";


    @Override
    protected void initIntent() {
        // Registered here and unregistered in onDestroy, so the screen gets FinishRefresh events
        // only while it exists.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            // A missing extra leaves orderId at 0, which sends a click down the return-result
            // path.
            orderId = getIntent().getIntExtra("orderId", 0);
            total = getIntent().getStringExtra("total");
            payState = getIntent().getStringExtra("payState");
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void iniView() {
        initToolBar("请选择退款类型");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refund_type;
    }

    @OnClick({R.id.ll_only_refund, R.id.ll_returned_and_refund})
    public void onClick(View view) {
        if (!Utility.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.ll_only_refund:
                    refundType = 1;
                    break;
                case R.id.ll_returned_and_refund:
                    refundType = 2;
                    break;
                // Any other id leaves refundType at its previous value, which is 0 before the
                // first pick.
                default:
                    break;
            }

            // For example, tapping return-and-refund with orderId 0 returns result code 8 carrying
            // refundType 2 and closes; with orderId 12 it opens RefundApplyActivity and this
            // screen stays open.
            if (orderId > 0) {
                Intent intent = new Intent(this, RefundApplyActivity.class);
                intent.putExtra("refundType", refundType);
                intent.putExtra("orderId", orderId);
                intent.putExtra("total", total);
                startActivity(intent);
            } else {
                setResult(8, new Intent().putExtra("refundType", refundType));
                finish();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void setFinishRefresh(FinishRefresh finish) {
        // Events naming other screens are ignored.
        if (finish.getClassName().equals(TAG)) {
            finish();
        }
    }

}
