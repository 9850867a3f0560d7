/*
 * Lets the user choose Alipay, WeChat or cash on delivery for one order, pays it, and hands the
 * outcome to OrderPayResultActivity. On start it loads the order details, which supply the amount
 * to charge and the order time behind a fifteen-minute countdown. TimeThread posts a tick each
 * second to TimeHandler, which redraws the remaining time on the main thread and closes the screen
 * once time is up. Alipay asks the server for an order string, then runs the SDK's blocking pay
 * call on a worker thread whose result returns through mHandler. WeChat sends a PayReq, and
 * onMessageEvent turns a later WorkEvent with what 3 into the result screen. EventBus registration
 * in initIntent is paired with unregistering in onDestroy, which also stops the countdown.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.alipay.PayResult;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.event.FinishRefresh;
import com.ixtavan.fresh.event.WorkEvent;
import com.ixtavan.fresh.net.cases.MyOrdersCase;
import com.ixtavan.fresh.net.cases.PayCase;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.extension.BaseSubscriber;
import com.ixtavan.fresh.net.models.OrderDetailsModel;
import com.ixtavan.fresh.net.models.SystemRequestResult;
import com.ixtavan.fresh.net.models.WechatPayModel;
import com.ixtavan.fresh.ui.activities.personal.MessageCenterActivity;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.IsInstallWeChatOrAliPay;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayActivity extends BaseActivity {

    @BindView(R.id.tv_time_count)
    TextView tv_time_count;    //支付剩余时间
    @BindView(R.id.iv_alipay)
    ImageView iv_alipay;
    @BindView(R.id.iv_wechat_pay)
    ImageView iv_wechat_pay;
    @BindView(R.id.iv_cash_pay)
    ImageView iv_cash_pay;
    @BindView(R.id.tv_pay)
    TextView tv_pay; //支付 金额显示

    @BindView(R.id.tv_pay_amount)
    TextView tv_pay_amount;

    /**
     * 1 is Alipay, 2 is WeChat and 3 is cash on delivery, matching both setView and the tv_pay
     * branch in onClick.
     */
    private int pay_type = 1;// 支付方式

    /**
     * Read from the "order_id" extra in iniView, then sent with every server call and passed on to
     * the success screen.
     */
    private int order_id;//订单ID
    /**
     * Stays null until getOrder succeeds; it is then sent as the "money" parameter for Alipay and
     * WeChat.
     */
    private String pay_total;//支付总额

    /**
     * What-codes for mHandler: SDK_PAY_FLAG carries the Alipay result string from payForZfb's
     * worker thread, and SDK_CHECK_FLAG is only logged.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Closes the wait dialog opened in payForZfb before any branch runs, so it
                    // never outlives the SDK call.
                    waitDialogClose();
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent = new Intent(OrderPayActivity.this, OrderPayResultActivity.class);
                        // Only the success branch passes order_id and finishes this screen; the
                        // failure branch sends no id and leaves this screen open underneath for
                        // another try.
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("is_success", true);
                        startActivity(intent);
                        finish();
                    } else {
                        // 判断resultStatus 为"8000"则代表支付结果确认中
                        if (TextUtils.equals(resultInfo, "8000")) {
                            // Pending confirmation neither navigates nor closes, so the user stays
                            // on this screen.
                            Tools.Toast(OrderPayActivity.this, "支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Intent intent = new Intent(OrderPayActivity.this, OrderPayResultActivity.class);
                            intent.putExtra("is_success", false);
                            startActivity(intent);
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Log.d(TAG, "检查结果为:" + msg.obj);
                    break;
                }
            }
        }
    };

    @Override
    protected void initIntent() {
        // Registering here lets both onMessageEvent and setFinishRefresh receive events until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void iniView() {
        initToolBar("支付订单");
        // getExtras() returns null for an intent without extras, which would throw here; an intent
        // with extras but no "order_id" yields 0.
        order_id = getIntent().getExtras().getInt("order_id");
        // Preselects Alipay, setting both pay_type and the icons.
        setView(1);

        // Must come after order_id is read, since the request looks the order up by that id.
        getOrder();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_pay;
    }

    @OnClick({R.id.tv_pay, R.id.ll_alipay, R.id.ll_wechat_pay, R.id.ll_cash_pay})
    public void onClick(View view) {
        // Taps for which Utility.isFastDoubleClick returns true are dropped entirely, including
        // method switches.
        if (!Utility.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.tv_pay:
                    // Alipay and WeChat need the amount, known once the order details are in.
                    if (pay_type == 1 && pay_total != null) {
                        alipay();
                    } else if (pay_type == 2 && pay_total != null) {
                        wechatPay();
                    } else if (pay_type == 3) {
                        //货到付款
                        receipt();
                    }
                    break;
                case R.id.ll_alipay:
                    setView(1);
                    break;
                case R.id.ll_wechat_pay:
                    setView(2);
                    break;
                case R.id.ll_cash_pay:
                    setView(3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置支付方式
     */
    private void setView(int payType) {
        // Each icon is chosen by the same comparison, so exactly one shows selected for 1, 2 or 3
        // and none for any other value.
        pay_type = payType;
        iv_alipay.setImageResource(payType == 1 ? R.mipmap.icon_pay_selected : R.mipmap.icon_pay_unselect);
        iv_wechat_pay.setImageResource(payType == 2 ? R.mipmap.icon_pay_selected : R.mipmap.icon_pay_unselect);
        iv_cash_pay.setImageResource(payType == 3 ? R.mipmap.icon_pay_selected : R.mipmap.icon_pay_unselect);
    }

    /**
     * 获得订单详情
     */
    private void getOrder() {
        MyOrdersCase myOrdersCase = new MyOrdersCase();
        // bindToLifecycle ties the request to the activity lifecycle, so the callbacks stop once
        // the activity is gone.
        myOrdersCase.getFindbyid(order_id)
                .compose(bindToLifecycle())
                .subscribe(new BaseModelSubscriber<OrderDetailsModel>() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                        ToastUtil.showCenterToast(msg);
                    }

                    @Override
                    public void onSuccessData(String msg, final OrderDetailsModel data) {
                        Log.e(TAG, "onSuccessData: " + msg);
                        if (data != null) {
                            // timeHandler is assigned before the thread starts, and the thread
                            // sleeps a second before its first send, so the first tick finds a
                            // handler.
                            timeThread = new TimeThread(data.getOrderTimeStr());
                            timeHandler = new TimeHandler(OrderPayActivity.this);
                            timeThread.start(); //开始支付倒计时
                            //支付总金额
                            tv_pay_amount.setText("￥" + data.getTotal());
                            tv_pay.setText("支付" + data.getTotal() + "元");
                            // Appending "" turns whatever type getTotal returns into the text sent
                            // as "money"; setting it last enables the Alipay and WeChat buttons.
                            pay_total = data.getTotal() + "";

                        }
                    }
                });
    }

    /**
     * 货到付款
     */
    private void receipt() {

        // Only code 0 counts as success and 401 defers to isLoginToken; any other code changes
        // nothing on screen.
        new PayCase().receipt(order_id)
                .compose(bindToLifecycle())
                .subscribe(new BaseSubscriber<SystemRequestResult>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(SystemRequestResult systemRequestResult) {
                        if (systemRequestResult.getCode() == 0) {
                            //下单成功
                            ToastUtil.showToast("下单成功，请等待收货!");
                            // Receivers compare the class name with their TAG (see
                            // setFinishRefresh) to decide whether to close: one event each.
                            EventBus.getDefault().post(new FinishRefresh().setClassName(OrderDetailsActivity.class));
                            // finish() runs after both events are posted, so the order details and
                            // message center screens are told to close before this one ends.
                            EventBus.getDefault().post(new FinishRefresh().setClassName(MessageCenterActivity.class));
                            finish();
                        } else if (systemRequestResult.getCode() == 401) {
                            isLoginToken();
                        }
                    }
                });
    }

    /**
     * 支付宝支付
     */
    private void alipay() {
        // Without Alipay installed no server request is made.
        if (!IsInstallWeChatOrAliPay.checkAliPayInstalled(this)) {
            Tools.Toast(this, "您还没有安装支付宝！");
        } else {
            Map<String, String> params = new HashMap<>();
            // The server builds the Alipay order string from the order id and the amount loaded by
            // getOrder.
            params.put("orderid", order_id + "");
            params.put("money", pay_total);
            new PayCase().invokeAlipay(params)
                    .compose(bindToLifecycle())
                    .subscribe(new BaseSubscriber<SystemRequestResult>() {
                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showToast(e.getMessage());
                        }

                        @Override
                        public void onNext(SystemRequestResult systemRequestResult) {
                            if (systemRequestResult.getCode() == 0) {

                                // The response data is taken as the ready-made order string that
                                // PayTask.pay expects.
                                payForZfb((String) systemRequestResult.getData());
                            } else if (systemRequestResult.getCode() == 401) {
                                isLoginToken();
                            }
                        }
                    });
        }
    }

    /**
     * 微信支付
     */
    private void wechatPay() {
        // Without WeChat installed no server request is made.
        if (!IsInstallWeChatOrAliPay.isWeixinAvilible(this)) {
            Tools.Toast(this, "您还没有安装微信！");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("orderid", order_id + "");
            params.put("money", pay_total);
            new PayCase().invokeWechatPay(params)
                    .compose(bindToLifecycle())
                    .subscribe(new BaseModelSubscriber<WechatPayModel>(mActivity, true) {
                        @Override
                        public void onError(String msg) {
                            Log.e(TAG, "onError: " + msg);
                            ToastUtil.showCenterToast(msg);
                        }

                        @Override
                        public void onSuccessData(String msg, WechatPayModel data) {
                            Log.e(TAG, "onSuccessData: " + msg);

                            // The server's response supplies every PayReq field that payForWx
                            // copies.
                            payForWx(data);
                        }
                    });
        }
    }

    /**
     * 调用支付宝支付
     **/
    public void payForZfb(final String zfbResult) {
        // The dialog stays up until mHandler receives SDK_PAY_FLAG.
        waitDialogShow();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayActivity.this);
                // PayTask.pay blocks until the Alipay flow ends and returns its raw result string.
                String result = alipay.pay(zfbResult);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result back to the main thread, where PayResult parses it and the
                // screen changes.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 调用微信支付
     */
    private void payForWx(WechatPayModel wxResult) {
        // Only onMessageEvent closes this dialog, so it stays up until a WorkEvent with what 3
        // arrives.
        waitDialogShow();
        IWXAPI msgApi = MyApplication.getInstance().getMsgApi();

        PayReq request = new PayReq();
        // Each field, including sign, is copied unchanged from the server's response; no value is
        // computed on the device.
        request.appId = wxResult.getAppid();
        request.partnerId = wxResult.getPartnerid();
        request.prepayId = wxResult.getPrepayid();
        request.packageValue = wxResult.getPackageX();
        request.nonceStr = wxResult.getNoncestr();
        request.timeStamp = wxResult.getTimestamp();
        request.sign = wxResult.getSign();
        // sendReq returns at once; the payment outcome is not part of its return value.
        msgApi.sendReq(request);
    }

    private TimeThread timeThread;
    /**
     * volatile because the main thread clears it in onDestroy while TimeThread reads it in its
     * loop.
     */
    private volatile boolean isThreadStart = true;
    /**
     * volatile because it is written on the main thread and read on TimeThread before each send.
     */
    private volatile TimeHandler timeHandler;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WorkEvent event) {
        // Events with any other what are ignored; obj must be an Integer, or the cast throws.
        if (event.getWhat() == 3) {
            int code = (int) event.getObj();
            switch (code) {
                // Code 0 mirrors Alipay's "9000" branch: success screen with order_id, then this
                // screen closes.
                case 0:
                    //支付成功
                    waitDialogClose();
                    Intent intent = new Intent(this, OrderPayResultActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("is_success", true);
                    startActivity(intent);
                    finish();
                    break;
                // -2 and every other code take the same path: failure screen without order_id,
                // this screen stays open.
                case -2:
                    waitDialogClose();
                    Intent intent1 = new Intent(this, OrderPayResultActivity.class);
                    intent1.putExtra("is_success", false);
                    startActivity(intent1);
                    break;
                default:
                    waitDialogClose();
                    Intent intent2 = new Intent(this, OrderPayResultActivity.class);
                    intent2.putExtra("is_success", false);
                    startActivity(intent2);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止倒计时线程
        isThreadStart = false;
        // Ticks still queued, or sent after the thread's last sleep, must not reach the unbound
        // views.
        if (timeHandler != null) {
            // Passing null removes every pending message of this handler.
            timeHandler.removeCallbacksAndMessages(null);
        }
        timeHandler = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void setFinishRefresh(FinishRefresh finish) {
        // The event closes this screen only when its class name equals TAG.
        if (finish.getClassName().equals(TAG)) {
            finish();
        }
    }

    /**
     * 倒计时
     */
    public static class TimeHandler extends Handler {
        /**
         * The handler is static and holds the activity weakly, so queued ticks do not keep a
         * destroyed activity alive.
         */
        private final WeakReference<OrderPayActivity> mActivity;

        public TimeHandler(OrderPayActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderPayActivity activity = mActivity.get();
            // A tick arriving after the activity was collected does nothing.
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        //剩余支付时间的毫秒数
                        long timeDiff = Tools.getStringToData("15:00", "mm:ss") + Tools.getStringToData((String) msg.obj, "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis();
                        activity.tv_time_count.setText(Tools.formatDate(timeDiff, "mm:ss"));
                        // The screen closes on the first tick whose mm:ss text reads 00:00, or on
                        // any tick after the fifteen minutes are up (a tick may skip that second).
                        if (Tools.formatDate(timeDiff, "mm:ss").equals("00:00")
                                || System.currentTimeMillis() - Tools.getStringToData((String) msg.obj, "yyyy-MM-dd HH:mm:ss") > 15 * 60 * 1000) {
                            ToastUtil.showCenterToast("订单已被取消");
                            // finish() does not stop TimeThread; the loop ends only when onDestroy
                            // clears isThreadStart.
                            activity.finish();
                        }
                        break;
                }
            }
        }
    }

    /**
     * An inner class, so the loop reads the activity's isThreadStart and timeHandler directly.
     */
    public class TimeThread extends Thread {
        /**
         * Parsed by TimeHandler with the pattern yyyy-MM-dd HH:mm:ss.
         */
        private String orderTime;

        public TimeThread(String orderTime) {
            this.orderTime = orderTime;
        }

        @Override
        public void run() {
            super.run();
            // The flag is checked only between sleeps, so the loop may run up to one more second
            // after onDestroy.
            while (isThreadStart) {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    // Each tick carries the same order time and the handler recomputes from the
                    // clock, so uneven sleeps never accumulate into the shown time.
                    msg.obj = orderTime;
                    // Read once: onDestroy may set it to null between the check and the send.
                    TimeHandler handler = timeHandler;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop goes on while isThreadStart is true.
                    e.printStackTrace();
                }
            }
        }
    }

}
