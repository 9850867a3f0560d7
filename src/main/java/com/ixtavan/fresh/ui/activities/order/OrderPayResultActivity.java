/*
 * Shows whether a payment succeeded, as told by the "is_success" extra, and routes the user
 * onward. On success it offers the order details or the home tab; on failure it shows one button
 * and closes itself after a short countdown. A Timer drives that countdown off the main thread and
 * posts each step back through a view, and onDestroy cancels it.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.Utility;

import java.util.Timer;
import java.util.TimerTask;

public class OrderPayResultActivity extends BaseActivity {


    @BindView(R.id.bt_order_details)
    Button bt_order_details;
    @BindView(R.id.bt_back)
    Button bt_back;
    @BindView(R.id.iv_pay_status)
    ImageView iv_pay_status;
    @BindView(R.id.tv_pay_status)
    TextView tv_pay_status;

    private boolean is_success;//是否支付成功
    private int order_id;    //订单ID

    @Override
    protected void initIntent() {

    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void iniView() {
        // A missing extra counts as success.
        is_success = getIntent().getExtras().getBoolean("is_success", true);
        initToolBar(is_success ? "支付成功" : "支付失败");
        // Failure intents carry no "order_id", so it is 0 there; it is only used on the success
        // branch.
        order_id = getIntent().getExtras().getInt("order_id");

        iv_pay_status.setImageResource(is_success ? R.mipmap.icon_pay_success : R.mipmap.icon_pay_error);
        tv_pay_status.setText(is_success ? "支付成功!" : "支付失败!");

        if (is_success) {
            bt_order_details.setText("查看详情");
            bt_back.setVisibility(View.VISIBLE);
        } else {
            bt_order_details.setText("返回");
            // Only the failure screen counts down and closes by itself.
            delayBack();//开个定时器是五秒后在返回回去
            bt_back.setVisibility(View.GONE);

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_pay_result;
    }

    @OnClick({R.id.bt_order_details, R.id.bt_back})
    public void onClick(View view) {
        if (!Utility.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.bt_order_details:
                    if (is_success) {
                        //查看订单详情
                        startActivity(new Intent(this, OrderDetailsActivity.class).putExtra("orderId", order_id));
                    }
                    finish();
                    break;
                case R.id.bt_back:
                    //首页
                    Intent i = new Intent(this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    // MainActivity gets a Bundle nested under the extra "tab", holding tab 0.
                    bundle.putInt("tab", 0);
                    i.putExtra("tab", bundle);
                    startActivity(i);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    Timer mTimer;
    TimerTask mTimerTask;
    /**
     * Seconds still shown on the button; closeTimer resets it to total.
     */
    int count = 5;
    int total = 0;

    /**
     * 延迟返回
     */
    private void delayBack() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the text change and finish are
                // posted to the main thread.
                bt_back.post(new Runnable() {
                    @Override
                    public void run() {
                        bt_order_details.setText("返回（" + String.valueOf(count) + "s）");
                        count--;
                        // Runs at 0.5 s, 1.5 s, and so on, showing 5, 4, 3, 2, 1 and 0; the sixth
                        // run takes count to -1 and finishes at about 5.5 s.
                        if (count == -1) {
                            finish();
                        }
                    }
                });
            }
        };
        mTimer.schedule(mTimerTask, 500, 1000);
    }

    /**
     * 关闭定时器
     */
    private void closeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            count = total;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further timer runs once the screen is destroyed.
        closeTimer();
    }

}
