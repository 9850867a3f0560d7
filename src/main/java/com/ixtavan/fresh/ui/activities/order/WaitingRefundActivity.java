/*
 * Shows a waiting screen whose back button counts down and then closes the screen by itself. A
 * Timer fires off the main thread, so each tick posts the label update and decrement to the
 * button. Pressing the button or destroying the screen cancels the timer through closeTimer.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.utils.Utility;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 等待商家处理界面
 */

public class WaitingRefundActivity extends Activity {
    private static final String TAG = "WaitingRefundActivity";
    Timer mTimer;
    TimerTask mTimerTask;
    @BindView(R.id.bt_back)
    Button bt_back;
    /**
     * count holds the seconds shown on the button; total is the value count is reset to when the
     * timer closes.
     */
    int count = 5;
    int total = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_refund);
        ButterKnife.bind(this);
        delayBack();
    }

    /**
     * 延迟返回
     */
    private void delayBack() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer callbacks run on a background thread, so the text change and finish are
                // posted to the button's UI thread.
                bt_back.post(new Runnable() {
                    @Override
                    public void run() {
                        bt_back.setText("返回（" + String.valueOf(count) + "s）");
                        count--;
                        if (count == -1) {
                            finish();
                        }
                    }
                });
            }
        };
        // The first tick comes after half a second, then one each second: the label reads 5, 4, 3,
        // 2, 1, 0, and the tick that shows 0 also takes count to -1 and finishes, 5.5 seconds in.
        mTimer.schedule(mTimerTask, 500, 1000);
    }

    private void closeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // Nulling the timer turns a second call, such as onDestroy after a back click, into a
            // no-op.
            mTimer = null;
            count = total;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeTimer();
    }

    @OnClick(R.id.bt_back)
    public void onClick(View view) {
        if (!Utility.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.bt_back:
                    closeTimer();
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
