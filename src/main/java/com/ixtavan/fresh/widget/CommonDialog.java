/*
 * Shows a tip dialog that works in one of two modes: a plain message whose confirm button dials
 * the number stored by setTel, or a service rating form whose four rating bars are read on submit.
 * Views are looked up only in onCreate, so setTitleMsg, setContentMsg and serviceEvaluation take
 * effect only when called after shows() has created the dialog; called earlier, they find null
 * fields and change nothing. The confirm button picks its mode from whether the message text is
 * visible. Both buttons report through the Submit callback, when one is set, before dismissing.
 */
package com.ixtavan.fresh.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;

import javax.annotation.Nullable;

public class CommonDialog extends Dialog implements View.OnClickListener{
    private Activity mActivity;
    private TextView mTitle,mContentMsg;
    private Button mNoBtn,mOkBtn;
    private RatingBar barProductQuality;
    private RatingBar barDeliverySpeed;
    private RatingBar barSalesService;
    private RatingBar barDeliveryService;
    private ConstraintLayout clayout;
    //评论回调
    private Submit submit;
    //电话号码
    private String tel;

    /**
     * Uses the SelectStoreDialog style; the activity is kept to size the dialog and to start the
     * call intent.
     */
    public CommonDialog(Activity activity) {
        super(activity, R.style.SelectStoreDialog);
        this.mActivity=activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder();
    }
    private void builder() {
        setContentView(R.layout.dialog_tips);
        mTitle=findViewById(R.id.dialog_tips_title);
        mContentMsg=findViewById(R.id.dialog_tips_content_msg);
        mNoBtn=findViewById(R.id.dialog_tips_no);
        mOkBtn=findViewById(R.id.dialog_tips_ok);
        clayout=findViewById(R.id.clayout);
        barProductQuality=findViewById(R.id.bar_product_quality);
        barDeliverySpeed=findViewById(R.id.bar_delivery_speed);
        barSalesService=findViewById(R.id.bar_sales_service);
        barDeliveryService=findViewById(R.id.bar_delivery_service);
        LinearLayout dialogTips=findViewById(R.id.dialog_tips_layout);
        ViewGroup.LayoutParams layoutParams=dialogTips.getLayoutParams();
        // Width is four fifths of the first value from Tools.ScreenSize, e.g. 1080 gives 864.
        layoutParams.width= Tools.ScreenSize(mActivity)[0]*4/5;
        dialogTips.setLayoutParams(layoutParams);
        mNoBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
    }

    /**
     * 设置标题
     * @param titleName
     * @return
     */
    public CommonDialog setTitleMsg(@Nullable String titleName){
        if(mTitle!=null&&!TextUtils.isEmpty(titleName)){
            mTitle.setText(titleName);
        }
        return this;
    }

    /**
     * 设置内容
     * @param msg
     * @return
     */
    public CommonDialog setContentMsg(String msg){
        if(mContentMsg!=null&&!TextUtils.isEmpty(msg)){
            // Hiding the clayout group turns the dialog into a plain message, which the confirm
            // button later detects by the message text staying visible.
            clayout.setVisibility(View.GONE);
            mContentMsg.setText(msg);
        }
        return this;
    }

    /**
     * 服务评价弹窗
     * @return
     */
    public CommonDialog serviceEvaluation(){

        if(mContentMsg!=null){
            // With the message gone, the confirm button skips dialing and only submits the
            // ratings.
            mContentMsg.setVisibility(View.GONE);
            mNoBtn.setText("暂不评价");
            mOkBtn.setText("提交评价");
        }
        return this;
    }

    /**
     * 设置拨打电话的号码
     * @param tel
     * @return
     */
    public CommonDialog setTel(String tel){
        this.tel=tel;
        return this;
    }

    public CommonDialog shows() {
        if (!isShowing()) { show(); }
        return this;
    }

    @Override
    public void onClick(View view) {
        // Taps that Utility.isFastDoubleClick flags are dropped, so a quick double tap cannot
        // report or dial twice.
        if(Utility.isFastDoubleClick()) return;
        switch (view.getId()){
            case R.id.dialog_tips_no://左
                if (submit!=null){
                // Declining still reports, with false and the fixed string "5,5,5,5".
                submit.submiting(false,"5,5,5,5");}
                dismiss();
                break;
            case R.id.dialog_tips_ok://右
                // Message mode: the stored number is dialed before the callback runs.
                if(mContentMsg.getVisibility()==View.VISIBLE){
                    callPhone(tel);
                }if (submit!=null){
                    // Joins the four star values in a fixed order (product quality, delivery
                    // speed, sales service, delivery service) with commas, e.g. "4,5,3,5".
                    String s=barProductQuality.getStarStep()+","+barDeliverySpeed.getStarStep()+","+
                            barSalesService.getStarStep()+","+barDeliveryService.getStarStep();
                submit.submiting(true,s);}
                dismiss();
                break;
            default:
                break;
        }

    }
    /**
     * 回调评论
     * @param submit
     * @return
     */
    public CommonDialog setSubmit(Submit submit) {
        this.submit=submit;
        return this;
    }
    //拨打电话
    public void callPhone(String phoneNum) {
        // ACTION_CALL places the call directly instead of opening the dialer, which Android allows
        // only when the app holds the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        mActivity.startActivity(intent);
    }
    public interface Submit{
        /**
         * iSubmit is true for the confirm button and false for the decline button; params is the
         * comma-joined rating string.
         */
        void submiting(boolean iSubmit,String params);
    }
}
