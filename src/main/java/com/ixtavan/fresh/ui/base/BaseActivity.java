/*
 * Drives the setup of every subclass from onCreate and undoes it in onDestroy, where the binder is
 * released, the loading dialog is closed and the activity is handed back to MyApplication.
 * Subclasses supply the layout and the three setup steps. In return they get a shared toolbar
 * setup and a loading dialog they can show or close from any thread.
 */
package com.ixtavan.fresh.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.widget.LoadingDialog;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base of the toolbar screens. onCreate runs setContentView, binding, then initIntent, iniView
 * and initPresenter. The toolbar views are optional, since some layouts have none.
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Named after the concrete subclass, for its log lines.
     */
    protected String TAG = getClass().getSimpleName();
    protected Activity mActivity;
    @Nullable
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @Nullable
    @BindView(R.id.tv_title)
    protected TextView tv_title;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, or no view would be found to bind.
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        mActivity = this;
        MyApplication.getInstance().addActivity(this);
        // initIntent comes first so that fields read from extras are ready when iniView and
        // initPresenter use them.
        initIntent();
        iniView();
        initPresenter();
    }

    protected abstract void initIntent();

    protected abstract void iniView();

    protected abstract void initPresenter();

    protected abstract int getLayoutResId();

    /**
     * Sets the title and a back arrow that finishes the screen.
     */
    protected void initToolBar(String title) {
        if (tv_title != null) tv_title.setText(title);
        if (toolbar != null) {
            // An empty toolbar title leaves tv_title as the only title shown.
            toolbar.setTitle("");
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void waitDialogShow() {
        // Posted to the UI thread so a background callback can call it; an open dialog is
        // dismissed first so only one stays on screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                    loadingDialog = LoadingDialog.createLoadingDialog(BaseActivity.this, null);
                    loadingDialog.show();
                } catch (Exception e) {
                }
            }
        });
    }

    public void waitDialogClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeDialog();
            }
        });
    }

    /**
     * Used directly from onDestroy, which already runs on the UI thread.
     */
    private void closeDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window.
        closeDialog();
        if (unbinder != null) unbinder.unbind();
        MyApplication.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
