/*
 * Collects a refund application, an amended refund application or an order cancellation for one
 * order, depending on the refundType extra read in initIntent: -1 selects cancellation, 0 selects
 * amendment, and any other value gives the plain refund form. The reason and the refund type are
 * picked on other screens, and their results come back through onActivityResult. Photos are taken
 * or chosen through a bottom popup that reports its button taps over EventBus, and each one
 * arrives in takeSuccess. The paths in picUri drive the three preview slots and become the
 * uploaded files when commit or cancelOrder sends the form through RefundCase.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.event.FinishRefresh;
import com.ixtavan.fresh.event.WorkEvent;
import com.ixtavan.fresh.net.cases.RefundCase;
import com.ixtavan.fresh.net.cases.UploadCase;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.models.base.BaseModelsData;
import com.ixtavan.fresh.ui.activities.login.StoreTypeSalesmanActivity;
import com.ixtavan.fresh.ui.base.BaseTakePhotoActivity;
import com.ixtavan.fresh.utils.BitmapHelp;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;
import com.ixtavan.fresh.widget.ImageSlideFromBottomPopup;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RefundApplyActivity extends BaseTakePhotoActivity {
    private static final String TAG = "RefundApplyActivity";
    @BindView(R.id.ll_refund_type)
    LinearLayout llRefundType;
    /**
     * Set only from the reason picker's result; commit and cancelOrder show a prompt instead of
     * sending while Tools.isNull(reason) holds.
     */
    private String reason;
    private String total;
    /**
     * refundType starts as the mode passed in by the caller (-1, 0 or another value) and is
     * overwritten with the chosen type when the type picker returns; orderId is 0 if the extra is
     * absent.
     */
    private int refundType, orderId;

    @BindView(R.id.tv_number_change)
    TextView tv_number_change;

    @BindView(R.id.et_change)
    EditText et_change;

    @BindView(R.id.image1)
    ImageView image1;

    @BindView(R.id.image2)
    ImageView image2;

    @BindView(R.id.image3)
    ImageView image3;

    @BindView(R.id.photo_layout)
    LinearLayout photo_layout;

    @BindView(R.id.tip_image)
    ImageView tip_image;

    @BindView(R.id.rl_1)
    RelativeLayout rl_1;

    @BindView(R.id.rl_2)
    RelativeLayout rl_2;

    @BindView(R.id.rl_3)
    RelativeLayout rl_3;

    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_total_title)
    TextView tvTotalTitle;
    @BindView(R.id.tv_reason_title)
    TextView tvReasonTitle;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_change_title)
    TextView tvChangeTitle;

    /**
     * Created in iniView, shown from tip_image, and closed once any preview image finishes loading
     * or when the popup's cancel button event arrives.
     */
    ImageSlideFromBottomPopup popup;

    /**
     * Local file paths of the attached photos in slot order: index 0 feeds image1, 1 feeds image2
     * and 2 feeds image3, and each delete button removes by that same index.
     */
    private List<String> picUri = new ArrayList<>();

    public boolean isPopViewShow() {
        return popup != null && popup.isShowing();
    }

    public void dissmissPop() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    protected void initIntent() {
        // Registered before any view exists so the popup's button events reach onMessageEvent;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            refundType = getIntent().getIntExtra("refundType", 0);
            orderId = getIntent().getIntExtra("orderId", 0);
            total = getIntent().getStringExtra("total");
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void iniView() {
        // The title follows the mode: -1 gives the cancel title, 0 the amend string resource, and
        // anything else the apply-refund title that commit later compares against to derive
        // reApply.
        initToolBar(refundType == -1 ? "取消订单" : refundType == 0 ? getString(R.string.amend_refund_apply) : "申请退款");
        // The refund type row is offered only when amending.
        llRefundType.setVisibility(refundType == 0 ? View.VISIBLE : View.GONE);
        if (refundType == -1) {
            tvTotalTitle.setText("订单金额");
            tvReasonTitle.setText("取消原因");
            tvChangeTitle.setText("取消说明");
            et_change.setHint("请输入取消说明");
        }
        tvTotal.setText("￥" + total);
        popup = new ImageSlideFromBottomPopup(this);
        // Caps the description at 200 characters. Pasting 230 characters takes the else branch:
        // the text is cut to its first 200, and that setText fires this watcher again with length
        // 200, so the counter ends at 200/200.
        et_change.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                int index = str.length();
                if (index <= 200) {
                    tv_number_change.setText(index + "/200");
                } else {
                    et_change.setText(str.substring(0, 200));
                    tv_number_change.setText("200/200");
                    Tools.Toast(RefundApplyActivity.this, "输入不能超过200字");
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refund_apply;
    }

    @OnClick({R.id.tv_commit, R.id.ll_refund_type, R.id.ll_refund_reason, R.id.image_detele_1, R.id.image_detele_2, R.id.image_detele_3, R.id.tip_image})
    public void onClick(View v) {
        // Clicks that come too soon after a previous one are dropped by Utility.isFastDoubleClick.
        if (!Utility.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.tv_commit:
                    if (refundType == -1) {
                        cancelOrder();
                    } else
                        commit();
                    break;
                case R.id.ll_refund_type:
                    // Both pickers use request code 1; onActivityResult tells them apart by their
                    // result codes, 8 for the type and 7 for the reason.
                    startActivityForResult(new Intent(mActivity, RefundTypeActivity.class), 1);
                    break;
                case R.id.ll_refund_reason:
                    startActivityForResult(new Intent(mActivity, StoreTypeSalesmanActivity.class).putExtra("type", refundType == -1 ? "取消原因" : getString(R.string.refund_reasons)), 1);
                    break;
                // Removing an entry shifts the later paths down one index, so refreshPic rebuilds
                // every slot rather than hiding only this one.
                case R.id.image_detele_1:
                    picUri.remove(0);
                    refreshPic();
                    break;
                case R.id.image_detele_2:
                    picUri.remove(1);
                    refreshPic();
                    break;
                case R.id.image_detele_3:
                    picUri.remove(2);
                    refreshPic();
                    break;
                case R.id.tip_image:
                    // tip_image works as the add-photo control and is hidden by refreshPic once
                    // three photos are attached.
                    popup.showPopupWindow();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dissmissPop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WorkEvent event) {
        // Only what == 1 is handled; obj then carries the view id of the popup button that was
        // tapped.
        int what = event.getWhat();
        if (what == 1) {
            int id = (int) event.getObj();
            switch (id) {
                case R.id.take_photo://拍照事件
                    // The crop output is a square whose side is the smaller of the two values
                    // Tools.ScreenSize returns, so values 1080 and 1920 give a 1080 by 1080 image.
                    int min = Math.min(Tools.ScreenSize(mActivity)[0], Tools.ScreenSize(mActivity)[1]) / 1;
                    CropOptions options = new CropOptions.Builder().setOutputX(min).setOutputY(min).setWithOwnCrop(false).create();
                    getTakePhoto().onPickFromCaptureWithCrop(tempUri, options);
                    break;
                case R.id.choose_photo://相册选取
                    getTakePhoto().onPickFromGallery();
                    break;
                case R.id.cancel://取消
                    dissmissPop();
                    break;
            }
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // Appends the new path and lets refreshPic recompute every slot, which overrides the rl_1
        // visibility set just before.
        String path = result.getImage().getPath();
        rl_1.setVisibility(View.VISIBLE);
        picUri.add(path);
        refreshPic();
    }

    /**
     * Rebuilds the preview area from picUri: all slots are hidden and tip_image is shown, then
     * each slot up to the list size is shown and loaded. With two paths rl_1 and rl_2 show and
     * tip_image stays; with three, rl_3 also shows and tip_image is hidden, so the add control
     * disappears.
     */
    private void refreshPic() {
        rl_1.setVisibility(View.GONE);
        rl_2.setVisibility(View.GONE);
        rl_3.setVisibility(View.GONE);
        tip_image.setVisibility(View.VISIBLE);
        if (picUri.size() > 0) {
            rl_1.setVisibility(View.VISIBLE);
            BitmapHelp.LoadImage(image1, picUri.get(0), new BitmapHelp.OnLoadListener() {
                // Either outcome of the load closes the photo popup if it is still showing.
                @Override
                public void onSuccess(Drawable result) {
                    dissmissPop();
                }

                @Override
                public void onError() {
                    dissmissPop();
                }
            });
        }
        if (picUri.size() > 1) {
            rl_2.setVisibility(View.VISIBLE);
            BitmapHelp.LoadImage(image2, picUri.get(1), new BitmapHelp.OnLoadListener() {
                @Override
                public void onSuccess(Drawable result) {
                    dissmissPop();
                }

                @Override
                public void onError() {
                    dissmissPop();
                }
            });
        }
        if (picUri.size() > 2) {
            rl_3.setVisibility(View.VISIBLE);
            tip_image.setVisibility(View.GONE);
            BitmapHelp.LoadImage(image3, picUri.get(2), new BitmapHelp.OnLoadListener() {
                @Override
                public void onSuccess(Drawable result) {
                    dissmissPop();
                }

                @Override
                public void onError() {
                    dissmissPop();
                }
            });
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail1:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled) + "1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 7 returns the chosen reason text and 8 the chosen refund type; other result
        // codes are ignored.
        if (requestCode == 1)
            switch (resultCode) {
                case 7:
                    reason = data.getStringExtra("result");
                    tvReason.setText(reason);
                    break;
                case 8:
                    refundType = data.getIntExtra("refundType", 0);
                    // Type 1 is labelled refund only; every other value is labelled return and
                    // refund.
                    tvType.setText(refundType == 1 ? "仅退款" : "退货退款");
                    break;
            }
    }

    private void commit() {
        // The checks run in order, so a missing reason is reported before an empty description.
        if (Tools.isNull(reason)) {
            ToastUtil.showCenterToast("请选择退款原因");
        } else if (Tools.isNull(et_change.getText().toString())) {
            ToastUtil.showCenterToast("请填写退款说明");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            map.put("refundType", refundType);
            map.put("reason", reason);
            map.put("info", et_change.getText().toString());
            // The amount is sent as the same string that was received in the intent and shown in
            // tvTotal.
            map.put("applyRefundMoney", total);
            // reApply is true whenever the title text differs from the plain apply-refund title,
            // so the amend title marks the request as a re-application.
            map.put("reApply", !tv_title.getText().equals("申请退款"));//是否重新申请
            List<File> fileList = new ArrayList<>();
            // Each stored path becomes a File, uploaded under the part name multipartFile.
            for (String imgUrl : picUri) {
                fileList.add(new File(imgUrl));
            }
            new RefundCase().getAddorderrefund(map, UploadCase.upload("multipartFile", fileList))
                    .compose(this.<BaseModelsData<String>>bindToLifecycle())
                    .subscribe(new BaseModelSubscriber<BaseModelsData<String>>(mActivity, true) {
                        @Override
                        public void onError(String msg) {
                            Log.e(TAG, "onError: " + msg);
                            ToastUtil.showCenterToast(msg);
                        }

                        @Override
                        public void onSuccessData(String msg, BaseModelsData<String> model) {
                            Log.e(TAG, "onSuccessData: " + msg);
                            ToastUtil.showCenterToast(msg);
                            // On success the waiting screen opens, a FinishRefresh carrying the
                            // refresh flag and RefundTypeActivity's simple name is broadcast, and
                            // this screen closes; RefundDetailsActivity reloads on any
                            // FinishRefresh whose refresh flag is set.
                            startActivity(new Intent(RefundApplyActivity.this, WaitingRefundActivity.class));
                            EventBus.getDefault().post(new FinishRefresh().setRefresh(true).setClassName(RefundTypeActivity.class.getSimpleName()));
                            finish();
                        }
                    });
        }
    }


    /**
     * Same validation and upload shape as commit, but without the refundType and reApply fields,
     * through a different RefundCase call and with the part name multipartfiles.
     */
    private void cancelOrder() {
        if (Tools.isNull(reason)) {
            ToastUtil.showCenterToast("请选择取消原因");
        } else if (Tools.isNull(et_change.getText().toString())) {
            ToastUtil.showCenterToast("请填写取消说明");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            map.put("reason", reason);
            map.put("info", et_change.getText().toString());
            map.put("applyRefundMoney", total);
            List<File> fileList = new ArrayList<>();
            for (String imgUrl : picUri) {
                fileList.add(new File(imgUrl));
            }
            new RefundCase().getCancelorder(map, UploadCase.upload("multipartfiles", fileList))
                    .compose(this.<BaseModelsData<String>>bindToLifecycle())
                    .subscribe(new BaseModelSubscriber<BaseModelsData<String>>() {
                        @Override
                        public void onError(String msg) {
                            Log.e(TAG, "onError: " + msg);
                            ToastUtil.showCenterToast(msg);
                        }

                        @Override
                        public void onSuccessData(String msg, BaseModelsData<String> model) {
                            Log.e(TAG, "onSuccessData: " + msg);
                            // This broadcast names OrderDetailsActivity and does not call
                            // setRefresh.
                            EventBus.getDefault().post(new FinishRefresh().setClassName(OrderDetailsActivity.class.getSimpleName()));
                            ToastUtil.showCenterToast(msg);
                            finish();
                        }
                    });
        }
    }
}
