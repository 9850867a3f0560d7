/*
 * Shows the signed-in customer's profile on the "me" tab and routes its buttons to account,
 * message, order, feedback and new-product screens. initData fires one profile request whose
 * result fills the name, avatar and unread-message dot and is cached in meMessageModel for later
 * clicks. After that, any UnReadCountEvent on EventBus triggers a lighter request that refreshes
 * only the dot. The five order entries open the order list for a result; when it comes back with
 * RESULT_OK the host MainActivity switches to tab 1. EventBus registration happens in initView and
 * is undone in onDestroy.
 */
package com.ixtavan.fresh.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.event.UnReadCountEvent;
import com.ixtavan.fresh.net.cases.MeMessageCase;
import com.ixtavan.fresh.net.cases.MessageCase;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.models.MeMessageModel;
import com.ixtavan.fresh.ui.activities.account.AccountCenterActivity;
import com.ixtavan.fresh.ui.activities.account.FeedbackProblemActivity;
import com.ixtavan.fresh.ui.activities.account.NewProductMsgActivity;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.ui.activities.order.MyOrderActivity;
import com.ixtavan.fresh.ui.activities.personal.MessageCenterActivity;
import com.ixtavan.fresh.ui.base.BaseFragment;
import com.ixtavan.fresh.utils.ImageTools;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;
import com.ixtavan.fresh.widget.CommonDialog;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeFragment extends BaseFragment {
    @BindView(R.id.iv_head_view)
    ImageView ivHeadView;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.view_msg)
    View viewMsg;
    /**
     * One request code shared by all five order-list launches, so onActivityResult cannot tell
     * which entry started the screen.
     */
    public static final int REQUESTCODE = 10;
    /**
     * Null until the profile request succeeds; every click handler that reads it checks for null
     * first.
     */
    public MeMessageModel meMessageModel;
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // The profile is fetched once here; after that the unread dot is refreshed only through
        // events.
        getMeMessage();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_me;
    }

    @Override
    public String getTitle() {
        // Reads the label through the application instance, not through the fragment's own
        // context.
        return MyApplication.mInstance.getString(R.string.home_bottom_me);
    }

    @OnClick({R.id.iv_head_view, R.id.tv_phone, R.id.img_msg, R.id.tv_position, R.id.ll_my_order, R.id.ll_dfk, R.id.ll_dsh, R.id.ll_ywc, R.id.ll_yqx, R.id.ll_contact_merchant, R.id.ll_feedback_problem, R.id.ll_new_product})
    public void onClick(View view) {
        // The whole click is dropped whenever Utility.isFastDoubleClick returns true.
        if (!Utility.isFastDoubleClick()) {
            Intent intent;
            switch (view.getId()) {
                // The name and the avatar open the same screen. The extras are added only once a
                // profile has loaded, so an early tap opens the account center with no extras.
                case R.id.tv_phone:
                case R.id.iv_head_view:
                    intent = new Intent(getActivity(), AccountCenterActivity.class);
                    if (meMessageModel != null) {
                        intent.putExtra("headIconUrl", meMessageModel.getHeadIconUrl());
                        intent.putExtra("nickname", meMessageModel.getCustomerName());
                    }
                    startActivity(intent);
                    break;
                case R.id.img_msg://消息
                    startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                    break;
                case R.id.tv_position://销售经理
                    // The dialog opens only when both the seller name and the seller phone pass
                    // Tools.isNull as non-empty; otherwise the tap does nothing.
                    if (meMessageModel != null && (!Tools.isNull(meMessageModel.getExclusiveSellerName())) && (!Tools.isNull(meMessageModel.getSellerPhoneNumber()))) {
                        new CommonDialog(getActivity()).shows()
                                .setTitleMsg("销售经理")
                                .setContentMsg(meMessageModel.getExclusiveSellerName())
                                .setTel(meMessageModel.getSellerPhoneNumber());
                    }
                    break;
                case R.id.ll_my_order://我的订单
                    // The five order entries differ only in the "type" extra, 0 to 4; for example,
                    // the pending-payment entry sends 1.
                    intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, REQUESTCODE);
                    break;
                case R.id.ll_dfk://待付款
                    intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, REQUESTCODE);
                    break;
                case R.id.ll_dsh://待收货
                    intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, REQUESTCODE);
                    break;
                case R.id.ll_ywc://已完成
                    intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("type", 3);
                    startActivityForResult(intent, REQUESTCODE);
                    break;
                case R.id.ll_yqx://已取消
                    intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("type", 4);
                    startActivityForResult(intent, REQUESTCODE);
                    break;
                case R.id.ll_contact_merchant://联系商家
                    // The same fixed number is used both as the dialog text and as the number to
                    // dial.
                    new CommonDialog(getActivity()).shows()
                            .setTitleMsg(getString(R.string.contact_merchant))
                            .setContentMsg("010-5550123")
                            .setTel("010-5550123");
                    break;
                case R.id.ll_feedback_problem://意见反馈
                    Intent fbp = new Intent(getActivity(), FeedbackProblemActivity.class);
                    startActivity(fbp);
                    break;
                case R.id.ll_new_product://新品信息
                    Intent npmsg = new Intent(getActivity(), NewProductMsgActivity.class);
                    startActivity(npmsg);
                    break;
            }
        }
    }

    /**
     * The cast requires the host context to be an RxAppCompatActivity, and bindToLifecycle ties
     * the request to that activity's lifecycle. An error is only logged, so the views keep their
     * old values and meMessageModel stays as it was.
     */
    private void getMeMessage() {
        new MeMessageCase().getFindcustomerinfo()
                .compose(((RxAppCompatActivity) getContext()).bindToLifecycle())
                .subscribe(new BaseModelSubscriber<MeMessageModel>() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onSuccessData(String msg, MeMessageModel data) {
                        Log.e(TAG, "onSuccessData: " + msg);
                        meMessageModel = data;
                        tvPhone.setText(data.getCustomerName());
                        // The avatar is loaded only for a non-null URL, with icon_fail_head as the
                        // Glide fallback image.
                        if (data.getHeadIconUrl() != null) {
                            ImageTools.showImageByGlide(getActivity(), ivHeadView, data.getHeadIconUrl(), R.mipmap.icon_fail_head);
                        }
                        // The dot is shown for any count above zero; for example, 3 shows it and 0
                        // hides it.
                        viewMsg.setVisibility(data.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }


    /**
     * Refreshes only the unread dot; the name, the avatar and the cached meMessageModel stay as
     * they are.
     */
    private void getUnReadCount() {
        new MessageCase().getUnReadCount()
                .compose(((RxAppCompatActivity) getContext()).bindToLifecycle())
                .subscribe(new BaseModelSubscriber<UnReadCountEvent>() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onSuccessData(String msg, UnReadCountEvent data) {
                        Log.e(TAG, "onSuccessData: " + data.getUnReadCount());
                        viewMsg.setVisibility(data.getUnReadCount() > 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * The event's own count is ignored; any posted UnReadCountEvent simply triggers a fresh
     * request.
     */
    @Subscribe
    public void setUnReadCount(UnReadCountEvent event) {
        getUnReadCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The order list's "去购买" button returns RESULT_OK. The cast requires the host to be
        // MainActivity.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE:
                    ((MainActivity) getActivity()).setTab(1);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
