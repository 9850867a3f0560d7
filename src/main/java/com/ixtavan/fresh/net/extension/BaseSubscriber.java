/*
 * Base RxJava subscriber that holds an optional Context and the loading dialog subclasses open and
 * close around a request. It also holds the shared reaction to an expired login: wipe stored login
 * data and the network cache, close the tracked activities and open the login screen from the last
 * one.
 */
package com.ixtavan.fresh.net.extension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.net.retrofit.NetMgr;
import com.ixtavan.fresh.ui.activities.login.LoginActivity;
import com.ixtavan.fresh.utils.PreferenceUtil;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.widget.LoadingDialog;

import java.util.ArrayList;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    /**
     * Null when the no-arg constructor is used, which turns showWaitDialog into a no-op.
     */
    private Context context;
    private LoadingDialog loadingDialog;

    public BaseSubscriber() {
    }

    public BaseSubscriber(Context context) {
        this.context = context;
    }


    @Override
    public void onCompleted() {

    }

    public void showWaitDialog() {
        if (context == null) return;
        loadingDialog = LoadingDialog.createLoadingDialog(context, null);
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog was created; only a dialog that is still showing is dismissed
     * and cancelled.
     */
    public void closeWaitDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }
    }

    /**
     * 登录token已过期，清除数据，挑入登录页面
     */
    public void isLoginToken() {
        // Stored login data and the network cache are cleared before any navigation, so the login
        // screen starts without the old session.
        PreferenceUtil.getInstance(MyApplication.getInstance()).removeLogout();
        NetMgr.getInstance().clearCache();
        ArrayList<Activity> activities = MyApplication.activities;
        // The top activity is taken before clearActivity so it can still launch the login screen.
        // An empty list means an earlier 401 of the same burst has already done so.
        if (activities.isEmpty()) return;
        Activity activity = activities.get(MyApplication.activities.size() - 1);
        MyApplication.getInstance().clearActivity();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        ToastUtil.showCenterToast("账号在其他地方登录");
    }


}
