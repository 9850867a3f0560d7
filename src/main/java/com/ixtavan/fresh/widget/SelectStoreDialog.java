/*
 * Shows a non-cancellable list of stores and hands the chosen position to
 * OnDialogTrueClickListener when the confirm button is tapped. The adapter reports row taps back
 * through onItemClick, which records selectPosition. The confirm handler proceeds only once a row
 * has been chosen and a listener is set; otherwise it shows a prompt toast and stays open. Because
 * back press and outside touches are disabled, a successful confirm is the only way the dialog
 * dismisses itself.
 */
package com.ixtavan.fresh.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.adapter.SelectLocationAdapter;
import com.ixtavan.fresh.net.models.StoreInfo;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;

import java.util.List;

public class SelectStoreDialog extends Dialog implements View.OnClickListener, SelectLocationAdapter.OnSelectItemClickListener {
    private Context context;
    private List<StoreInfo> storeInfo;
    private OnDialogTrueClickListener onDialogTrueClickListener;
    /**
     * -1 means no store has been chosen yet; the first tapped row makes it non-negative.
     */
    private int selectPosition = -1;  //用户选择的位置

    /**
     * storeInfo must not be null, since init reads its size.
     */
    public SelectStoreDialog(@NonNull Context context, List<StoreInfo> storeInfo) {
        super(context, R.style.SelectStoreDialog);
        this.context = context;
        this.storeInfo = storeInfo;
    }

    public SelectStoreDialog setOnDialogTrueClickListener(OnDialogTrueClickListener onDialogTrueClickListener) {
        this.onDialogTrueClickListener = onDialogTrueClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_select_store);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ConstraintLayout clDialog = findViewById(R.id.cl_dialog);
        // Caps the dialog at two thirds of the second value from Tools.ScreenSize, e.g. 1920 gives
        // 1280.
        clDialog.setMaxHeight(Tools.ScreenSize(context)[1] * 2 / 3);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        SelectLocationAdapter adapter = new SelectLocationAdapter(storeInfo);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // With more than three stores, the list gets a fixed height of two thirds of that cap
        // (1280 gives 853) so it scrolls inside the dialog; with three or fewer, it keeps the
        // height from the layout.
        if (storeInfo.size() > 3) {
            layoutParams.height = clDialog.getMaxHeight() * 2 / 3;
        }
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnSelectItemClickListener(this);
        findViewById(R.id.tv_true).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (Utility.isFastDoubleClick()) return;
        // Without a selection or a listener, the dialog stays open and shows the select_location
        // prompt.
        if (selectPosition > -1 && onDialogTrueClickListener != null) {
            onDialogTrueClickListener.onTrueClick(selectPosition);
            dismiss();
        } else {
            ToastUtil.showCenterToast(getContext().getString(R.string.select_location));
        }
    }

    public interface OnDialogTrueClickListener {
        void onTrueClick(int position);
    }

    @Override
    public void onItemClick(int position) {
        selectPosition = position;
        Log.e("Constraints", "onItemClick: " + position);
    }
}
