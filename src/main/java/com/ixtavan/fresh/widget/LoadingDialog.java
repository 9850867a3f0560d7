/*
 * Builds a blocking loading dialog from the dialog_wait layout with an optional message. The user
 * cannot cancel it, so whoever shows it must dismiss it.
 */
package com.ixtavan.fresh.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavan.fresh.R;

/**
 * 加载
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * 加载
     */
    public static LoadingDialog createLoadingDialog(Context mContext, CharSequence title) {
        View v = View.inflate(mContext, R.layout.dialog_wait, null);// 得到加载view
        // With a null or empty title, the progress view keeps the text from the layout.
        if(!TextUtils.isEmpty(title)) {
            TextView titleTxt = (TextView) v.findViewById(R.id.progress);
            titleTxt.setText(title);
        }
        // 创建自定义样式dialog
        LoadingDialog loadingDialog = new LoadingDialog(mContext);
        // A transparent window background leaves only the inflated view visible.
        loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        loadingDialog.setCanceledOnTouchOutside(false);// 点击外部不可取消
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
        return loadingDialog;
    }
}
