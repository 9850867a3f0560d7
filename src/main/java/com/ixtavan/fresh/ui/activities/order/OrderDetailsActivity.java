/*
 * Shows one order's details, fetched by its id, and lays out goods rows and action buttons
 * according to the order and pay state. Taps on those buttons lead to payment, refund, review,
 * confirming receipt or buying again. initIntent reads the id and registers with EventBus, and
 * initPresenter requests the order. The success callback stores the model and calls setView; the
 * click handlers later read that model. For orders in state 1 a background TimeThread posts a
 * message each second to TimeHandler, which updates the pay countdown on the main thread and
 * closes the page once time runs out.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.event.FinishRefresh;
import com.ixtavan.fresh.net.cases.MyOrdersCase;
import com.ixtavan.fresh.net.cases.RefundCase;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.models.OrderDetailsModel;
import com.ixtavan.fresh.net.models.base.BaseModelsData;
import com.ixtavan.fresh.ui.activities.main.DishDetailsActivity;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.ImageTools;
import com.ixtavan.fresh.utils.PreferenceUtil;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;
import com.ixtavan.fresh.widget.CommonDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_order_number)
    TextView                                            tvOrderNumber;
    @BindView(R.id.tv_order_status)
    TextView                                            tvOrderStatus;
    @BindView(R.id.tv_total)
    TextView                                            tvTotal;
    @BindView(R.id.tv_receiver)
    TextView                                            tvReceiver;
    @BindView(R.id.tv_phone)
    TextView                                            tvPhone;
    @BindView(R.id.tv_receiver_address)
    TextView                                            tvReceiverAddress;
    @BindView(R.id.tv_pay_type)
    TextView                                            tvPayType;
    @BindView(R.id.tv_order_time)
    TextView                                            tvOrderTime;
    @BindView(R.id.tv_pay_time)
    TextView                                            tvPayTime;
    @BindView(R.id.tv_receive_time)
    TextView                                            tvReceiveTime;
    @BindView(R.id.ll_order_item)
    LinearLayout                                        llOrderItem;
    @BindView(R.id.tv_to_pay)
    TextView                                            tvToPay;
    @BindView(R.id.tv_cancel_oeder)
    TextView                                            tvCancelOeder;
    @BindView(R.id.tv_repurchase)
    TextView                                            tvRepurchase;
    @BindView(R.id.tv_evaluate)
    TextView                                            tvEvaluate;
    @BindView(R.id.tv_refund)
    TextView                                            tvRefund;
    @BindView(R.id.tv_confirm_receipt)
    TextView                                            tvConfirmReceipt;
    @BindView(R.id.tv_remain_pay_time)
    TextView                                            tvRemainPayTime;
    @BindView(R.id.ll_pay_time)
    LinearLayout                                        llPayTime;
    @BindView(R.id.clayout)
    ConstraintLayout                                    clayout;
    @BindView(R.id.tv_refund_details)
    TextView tvRefundDetails;
    @BindView(R.id.tv_goods_open)
    TextView                                            tvGoodsOpen;
    /**
     * Read from the "orderId" extra, 0 when the extra is missing; getFindbyid sends no request
     * unless it is above 0, so model then stays null.
     */
    private int                                         orderId;
    /**
     * Set only by a non-null success response. The expand, refund and cancel handlers dereference
     * it, so they rely on the load having finished.
     */
    private OrderDetailsModel                           model;
    /**
     * Created, with timeHandler, only when a loaded order is in state 1; the thread reads
     * timeHandler on every tick.
     */
    private TimeThread                                  timeThread;
    private TimeHandler                                 timeHandler;
    /**
     * Goods count of the last loaded order: setView shows the first two rows and the expand button
     * adds the rest from index 2.
     */
    private int                                         goodsDetailSize;

    @Override
    protected void initIntent() {
        if (getIntent() != null) {
            // Falls back to 0 when the extra is absent, which getFindbyid treats as no order.
            orderId = getIntent().getIntExtra("orderId", 0);
            // Needed for setFinishRefresh to receive events; onDestroy unregisters.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 初始化请求数据
     */
    @Override
    protected void initPresenter() {
        getFindbyid(orderId);
    }

    /**
     * 初始化View控件
     */
    @Override
    protected void iniView() {
        initToolBar("订单详情");
    }

    /**
     * 获取xml文件资源
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_details;
    }

    @OnClick({R.id.tv_goods_open,R.id.tv_refund, R.id.tv_to_pay, R.id.tv_refund_details, R.id.tv_evaluate, R.id.tv_cancel_oeder,
            R.id.tv_confirm_receipt, R.id.tv_repurchase})
    public void onClick(View view) {
        // Utility.isFastDoubleClick filters repeated taps, so a burst of clicks opens one screen
        // or sends one request.
        if (!Utility.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.tv_goods_open:
                    // With 5 goods setView has already added indices 0 and 1, so this adds 2, 3
                    // and 4 at the same positions and the list keeps its order. Hiding clayout
                    // then removes the button, so the rows cannot be added twice.
                    for (int i = 2; i < goodsDetailSize; i++) {
                        llOrderItem.addView(addGoods(model.getGoodsDetailVOList().get(i)),i);
                    }
                    clayout.setVisibility(View.GONE);
                    break;
                case R.id.tv_refund:
                    // Only state-2 orders are held to the mustNot time windows (it shows its own
                    // toast); refunds in other states go straight on.
                    if (model.getOrderState() == 2 && mustNot()) {
                        return;
                    }
                    Intent refundType = new Intent(this, RefundTypeActivity.class);
                    refundType.putExtra("orderId", orderId);
                    refundType.putExtra("total", model.getTotal());
                    refundType.putExtra("payState", model.getPayTypeStr());
                    startActivity(refundType);
                    break;
                case R.id.tv_to_pay:
                    Intent intent1 = new Intent(this, OrderPayActivity.class);
                    // Uses the key "order_id", not the "orderId" key passed to the other screens
                    // here.
                    intent1.putExtra("order_id", orderId);
                    startActivity(intent1);
                    break;
                case R.id.tv_refund_details:
                    startActivity(new Intent(this, RefundDetailsActivity.class).putExtra("orderId", orderId));
                    break;
                case R.id.tv_evaluate:
                    final CommonDialog dialog = new CommonDialog(mActivity);
                    // The review is posted only when the dialog reports isOk; "" + scores turns a
                    // null score into the text "null".
                    dialog.shows().setTitleMsg("服务评价").serviceEvaluation().setSubmit(new CommonDialog.Submit() {
                        @Override
                        public void submiting(boolean isOk, String scores) {
                            if (isOk) {
                                getCommitorderreview(orderId, "" + scores);
                            }
                        }
                    });
                    break;
                case R.id.tv_cancel_oeder:
                    // cancelOrder checks the time windows and then opens the refund application
                    // instead of cancelling directly.
                    cancelOrder();
                    break;
                case R.id.tv_confirm_receipt:
                    getConfirmreceive(orderId);
                    break;
                case R.id.tv_repurchase:
                    getBuyAgain(orderId);
                    break;
            }
        }
    }

    /**
     * 订单获取相关信息
     *
     * @param orderId 主键id
     */
    private void getFindbyid(int orderId) {
        // Sends no request for ids of 0 or below; bindToLifecycle ties the subscription to the
        // activity lifecycle.
        if (orderId > 0)
            new MyOrdersCase().getFindbyid(orderId).compose(bindToLifecycle()).subscribe(new
                    BaseModelSubscriber<OrderDetailsModel>() {

                @Override
                public void onError(String msg) {
                    // Errors are only logged, so a failed load leaves the page empty and model
                    // null.
                    Log.e(TAG, "onError: " + msg);
                }

                @Override
                public void onSuccessData(String msg, OrderDetailsModel data) {
                    Log.e(TAG, "onSuccessData: " + msg);
                    // A null payload leaves the previous model and views untouched.
                    if (data != null) {
                        model = data;
                        setView(data);
                    }
                }
            });
    }

    /**
     * 更新View
     *
     * @param data 数据对象
     */
    private void setView(final OrderDetailsModel data) {
        tvOrderNumber.setText("订单编号: " + data.getOrderNumber());
        tvOrderStatus.setText(data.getOrderStatusStr());
        tvTotal.setText("￥" + data.getTotal());
        tvReceiver.setText("收货人：" + data.getReceiver());
        tvPhone.setText("联系电话：" + data.getPhone());
        tvReceiverAddress.setText("收货地址：" + data.getReceiverAddress());
        // Tools.isNull decides when the pay type shows as "--" instead of its text.
        tvPayType.setText("支付方式：" + (Tools.isNull(data.getPayTypeStr()) ? "--" : data.getPayTypeStr()));
        tvOrderTime.setText("下单时间：" + data.getOrderTimeStr());
        tvPayTime.setText("付款时间：" + data.getPayTimeStr());
        tvReceiveTime.setText("收货时间：" + data.getReceiveTime());
        // The goods list is assumed non-null; its size drives both the collapsed view and the
        // expand button.
        goodsDetailSize = data.getGoodsDetailVOList().size();
        clayout.setVisibility(goodsDetailSize > 2 ? View.VISIBLE : View.GONE);
        // The text is set even when the button is hidden: 5 goods give 3 in the label, and 1 good
        // gives -1, but clayout is GONE then.
        tvGoodsOpen.setText("展开其余" + (goodsDetailSize - 2) + "件商品");
        // Adds at most two rows without clearing first; setFinishRefresh removes all rows before
        // it reloads.
        for (int i = 0; i < (goodsDetailSize > 2 ? 2 : goodsDetailSize); i++) {
            llOrderItem.addView(addGoods(data.getGoodsDetailVOList().get(i)),i);
        }
        // State 1 shows the countdown row and the pay button, and starts a thread that ticks with
        // the order time string.
        if (data.getOrderState() == 1) {
            llPayTime.setVisibility(View.VISIBLE);
            tvToPay.setVisibility(View.VISIBLE);
            timeThread = new TimeThread(data.getOrderTimeStr());
            timeHandler = new TimeHandler(this);
            timeThread.start();
        } else {
            llPayTime.setVisibility(View.GONE);
            tvToPay.setVisibility(View.GONE);
            // An order refreshed out of state 1 (paid) drops the ticks of its earlier countdown.
            timeHandler = null;
        }
        // In state 2, cancel shows only for pay status 1 and confirm receipt only for delivery
        // state 2.
        if (data.getOrderState() == 2) {
            if (data.getPayStatus() == 1) {
                tvCancelOeder.setVisibility(View.VISIBLE);
            } else {
                tvCancelOeder.setVisibility(View.GONE);
            }
            tvConfirmReceipt.setVisibility(data.getDeliverState() == 2? View.VISIBLE : View.GONE);
            tvRepurchase.setVisibility(View.GONE);
        } else {
            tvCancelOeder.setVisibility(View.GONE);
            tvConfirmReceipt.setVisibility(View.GONE);
            tvRepurchase.setVisibility(View.VISIBLE);
        }
        if (data.getOrderState() == 3) {
            tvEvaluate.setVisibility(View.VISIBLE);
        } else {
            tvEvaluate.setVisibility(View.GONE);
        }
        // This later check overrides the earlier one, so buying again shows only in states 3 and
        // 4; state 5, for example, is first set visible above and then hidden here.
        if (data.getOrderState() == 4 || data.getOrderState() == 3) {
            tvRepurchase.setVisibility(View.VISIBLE);
        } else {
            tvRepurchase.setVisibility(View.GONE);
        }
        // The refund button depends only on pay status 2, whatever the order state.
        if (data.getPayStatus() == 2) {
            tvRefund.setVisibility(View.VISIBLE);
        } else {
            tvRefund.setVisibility(View.GONE);
        }
        // The state-4 case reads the flag that getConfirmreceive stores under
        // CONFIRMRECEIVEORDERID plus this order's id, so refund details appear after the user
        // confirmed receipt on this device.
        if (data.getPayStatus() == 3 || data.getPayStatus() == 4 || data
                .getPayStatus() == 5 || (data.getOrderState() == 4 && PreferenceUtil.getInstance(mActivity).getBooleanValue(Constant
                .CONFIRMRECEIVEORDERID + orderId,false))) {
            tvRefundDetails.setVisibility(View.VISIBLE);
        } else {
            tvRefundDetails.setVisibility(View.GONE);
        }
    }

    /**
     * 动态添加购物详请
     *
     * @param bean 商品数据
     * @return 商品条目View
     */
    private View addGoods(final OrderDetailsModel.GoodsDetailVOListBean
                                  bean) {
        // Inflated without a parent; the caller attaches it with addView at the index it chooses.
        View item_order = getLayoutInflater().inflate(R.layout.view_order_details, null);
        ImageTools.showImageByGlide(mActivity, (ImageView) item_order.findViewById(R.id.iv_image), bean
                .getGoodsImage());
        TextView tvSubtotal = (TextView) item_order.findViewById(R.id.tv_subtotal);
        tvSubtotal.setText("￥" + bean.getSubtotal());
        TextView tvGoodsName = (TextView) item_order.findViewById(R.id.tv_goods_name);
        tvGoodsName.setText(bean.getGoodsName());
        LinearLayout layout = (LinearLayout) item_order.findViewById(R.id.ll_goods);
        // Adds one text line per price and unit entry; price 12.5, unit kg and count 2 give
        // "￥12.5/kgx2".
        for (int t = 0; t < bean.getGoodsPriceAndUnitVOList().size(); t++) {
            OrderDetailsModel.GoodsDetailVOListBean
                    .GoodsPriceAndUnitVOListBean priceBean =
                    bean.getGoodsPriceAndUnitVOList().get(t);
            TextView text = new TextView(mActivity);
            text.setTextSize(13f);
            text.setTextColor(ContextCompat.getColor(mActivity, R.color.nine));
            text.setTop(Utility.dp2px(mActivity, 10f));
            text.setText("￥" + priceBean.getPrice() +"/" +
            		priceBean.getUnit()+
                    "x" + priceBean.getGoodsCount());
            // Index t + 1 keeps the layout's first child of ll_goods in front and appends entries
            // in list order. It needs ll_goods to start with at least one child, since addView
            // throws for an index past the child count.
            layout.addView(text, t + 1);
        }

        // A tap on the item opens the dish details with the goods id passed as a string.
        item_order.findViewById(R.id.layout_dish_details_standard).setOnClickListener(new
                                                                                              View
                                                                                              .OnClickListener() {
                                                                                                  @Override
                                                                                                  public
                                                                                                  void
                                                                                                  onClick
                                                                                                          (View
                                                                                                                   view) {
                                                                                                      if
                                                                                                              (!Utility
                                                                                                                      .isFastDoubleClick()) {
                                                                                                          Intent intent = new Intent(mActivity, DishDetailsActivity.class);
                                                                                                          intent
                                                                                                                  .putExtra
                                                                                                                          ("goodsId", ""
                                                                                                                          +
                                                                                                                          bean
                                                                                                                          .getGoodsId());
                                                                                                          startActivity(intent);
                                                                                                      }
                                                                                                  }
                                                                                              });
        return item_order;

    }

    /**
     * 商品再次购买
     *
     * @param orderId 主键id
     */
    private void getBuyAgain(int orderId) {
        // On success it only shows a toast; the returned data is not used and the page stays open.
        new MyOrdersCase().getBuyagain(orderId).compose(bindToLifecycle()).subscribe(new
                BaseModelSubscriber<BaseModelsData<String>>() {

                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onSuccessData(String msg, BaseModelsData<String> data) {
                        Log.e(TAG, "onSuccessData: " + msg);
                        ToastUtil.showCenterToast("加入购物车");
                    }
                });
    }

    /**
     * 提交订单评论
     *
     * @param orderId 主键id
     * @param scores  评分
     */
    private void getCommitorderreview(int orderId, String scores) {
        // The request body carries orderId as an Integer and scores as the dialog's string.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("scores", scores);
        new MyOrdersCase().getCommitorderreview(map).compose(bindToLifecycle()).subscribe(new
                BaseModelSubscriber<BaseModelsData<String>>(mActivity, true) {

                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                        ToastUtil.showCenterToast(msg);
                    }

                    @Override
                    public void onSuccessData(String msg, BaseModelsData<String> data) {
                        Log.e(TAG, "onSuccessData: " + msg);
                        // Shows the string the server returns in data, not a fixed message.
                        ToastUtil.showCenterToast(data.getData());
                    }
                });
    }

    /**
     * 确认收货
     *
     * @param orderId 主键id
     */
    private void getConfirmreceive(final int orderId) {
        new MyOrdersCase().getConfirmreceive(orderId).compose(bindToLifecycle()).subscribe(new
                BaseModelSubscriber<BaseModelsData<String>>() {

                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onSuccessData(String msg, BaseModelsData<String> data) {
                        Log.e(TAG, "onSuccessData: " + msg);
                        ToastUtil.showCenterToast("确认收货");
                        // Stores the per-order flag that setView later reads to show refund
                        // details for state-4 orders.
                        PreferenceUtil.getInstance(mActivity).setObjectValue(Constant.CONFIRMRECEIVEORDERID + orderId,true);
                        // With the default posting mode, the event carrying this class's TAG also
                        // reaches setFinishRefresh here, which finishes the page when the names
                        // match.
                        EventBus.getDefault().post(new FinishRefresh().setClassName(TAG));
                        finish();
                    }
                });
    }

    /**
     * 判断是否可以取消订单
     */
    private boolean mustNot() {
        // The order time must be non-null. The order day's 11:00:00 and 23:00:00 instants are
        // built by formatting the parsed time and appending the clock text.
        String orderTime = model.getOrderTimeStr().trim();
        Log.e(TAG, "cancelOrder: " + orderTime);
        // && binds tighter than ||, giving two windows. An order at 09:30 can be cancelled until
        // 11:00 that day. An order at 14:00 can be cancelled until 23:00 that day. An order at
        // exactly 11:00:00 meets neither strict comparison and is never blocked.
        if (Tools.getStringToData(orderTime) < Tools.getStringToData(Tools.formatDate(Tools.getStringToData(orderTime))
                + " 11:00:00") && System.currentTimeMillis() > Tools.getStringToData(Tools
                .formatDate(Tools.getStringToData(orderTime)) + " 11:00:00") || Tools
                .getStringToData(orderTime) > Tools.getStringToData(Tools.formatDate(Tools
                        .getStringToData(orderTime)) + " 11:00:00") && System
                .currentTimeMillis() > Tools.getStringToData(Tools.formatDate(Tools.getStringToData
                (orderTime)) + " 23:00:00")) {
            ToastUtil.showCenterToast("不可取消订单");
            // True means blocked; both callers stop when they see it.
            return true;
        }
        return false;
    }

    /**
     * 可取消时进入退款申请
     */
    private void cancelOrder() {

        if (!mustNot()) {
            Intent intent = new Intent(mActivity, RefundApplyActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("total", model.getTotal());
            // refundType -1 tells the refund screen this is a cancellation, unlike the choice made
            // on RefundTypeActivity.
            intent.putExtra("refundType", -1);
            startActivity(intent);
        }

    }

    /**
     * 取消超时订单
     */
    private void cancelOrderOvertime() {
        // Asks the server to cancel this overdue order and toasts the returned message after a
        // prefix.
        new RefundCase().getCancelorderOvertime(orderId).compose(bindToLifecycle()).subscribe(new
                BaseModelSubscriber<BaseModelsData<String>>(mActivity, true) {

                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onSuccessData(String msg, BaseModelsData<String> data) {
                        Log.e(TAG, "onSuccessData: " + msg);
                        ToastUtil.showToast("超过" + msg);
                    }
                });
    }

    /**
     * Read by the TimeThread loop on every pass. Being volatile, the false written on the main
     * thread in onDestroy is seen by that thread. It is never set back to true, so the loop ends
     * after its current sleep.
     */
    private volatile boolean isThreadStart = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stopping the loop, clearing queued ticks and nulling the handler together keep any tick
        // from reaching the destroyed page.
        if (timeThread != null) {
            isThreadStart = false;
        }
        timeThread = null;
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
        }
        timeHandler = null;
    }

    @Subscribe
    public void setFinishRefresh(FinishRefresh finish) {
        // Clears the rows first because setView only inserts and would otherwise duplicate them.
        if (finish.isRefresh()) {
            llOrderItem.removeAllViews();
            getFindbyid(orderId);
        }
        // A null class name in the event would make equals throw here.
        if (finish.getClassName().equals(TAG))
            finish();
    }

    /**
     * Static and holding the activity only through a WeakReference, so queued ticks do not keep a
     * destroyed page alive. It is bound to the Looper of the thread that constructs it in setView.
     */
    public static class TimeHandler extends Handler {
        private final WeakReference<OrderDetailsActivity> mActivity;

        public TimeHandler(OrderDetailsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks that arrive after the activity has been collected are ignored.
            OrderDetailsActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        /* 显示剩余支付时间，倒计时结束则关闭页面 */
                        long remainPayTome = Tools.getStringToData("15:00", "mm:ss") + Tools
                                .getStringToData((String) msg.obj) - System.currentTimeMillis();//下单时间加15分钟减当前时间
                        activity.tvRemainPayTime.setText("支付剩余时间：" + Tools.formatDate
                                (remainPayTome, "mm:ss"));
                        // The page closes on the first tick whose text reads 00:00, or on any tick
                        // after the fifteen minutes are up (a tick may skip that second).
                        if (Tools.formatDate(remainPayTome,"mm:ss").equals("00:00")
                                || System.currentTimeMillis() - Tools.getStringToData((String) msg.obj) > 15 * 60 * 1000) {
                            ToastUtil.showCenterToast("订单已被取消");
                            activity.finish();
                        }
                        break;
                }
            }
        }
    }

    /**
     * An inner class, so that it can read isThreadStart and timeHandler; while running it holds
     * the activity through its outer reference.
     */
    public class TimeThread extends Thread {
        private String orderTime;

        public TimeThread(String orderTime) {
            this.orderTime = orderTime;
        }

        @Override
        public void run() {
            super.run();
            // Sleeps before each send, so the first tick comes one second after start. An
            // interrupt is only printed, and the loop carries on.
            while (isThreadStart) {
                try {
                    Thread.sleep(1000);
                    // A fresh Message each tick carries the order time the handler computes from.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = orderTime;
                    // onDestroy sets timeHandler to null from the main thread, so the tick is
                    // dropped instead of posted once the page is gone. It is read once, as it may
                    // turn null between the check and the send.
                    TimeHandler handler = timeHandler;
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
