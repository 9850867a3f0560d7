/*
 * Gives subclasses a view that survives detach and reattach, a loading dialog shown or closed on
 * the UI thread, and the hook methods for layout, setup and title.
 */
package com.ixtavan.fresh.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtavan.fresh.widget.LoadingDialog;

/**
 * The view is inflated, bound and set up (initView, then initData) once per instance and kept,
 * so a re-attached tab shows the same views and its subscribers are registered only once.
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    private View rootView;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later call the kept view may still have its old parent, so it is first removed from
        // it, since a view with a parent cannot be added to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
            initData();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract int getLayoutResId();

    public abstract String getTitle();

    /**
     * A new dialog replaces any open one, so only one shows.
     */
    public void waitDialogShow() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                    loadingDialog = LoadingDialog.createLoadingDialog(getActivity(), null);
                    loadingDialog.show();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Only dismisses; the dialog object is kept until the next waitDialogShow replaces it.
     */
    public void waitDialogClose() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Unbinding waits until onDestroy, not onDestroyView, because the bound views are kept across
     * view recreation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }
}
