/*
 * Shows StoreTypeMan items as tappable rows that have a label and a tick mark. The tick follows
 * each item's isSelect flag. A tap only reports the position, so the listener must update the
 * flags and refresh the list for the tick to move.
 */
package com.ixtavan.fresh.adapter;

import android.view.View;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.net.models.StoreTypeMan;
import com.ixtavan.fresh.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreTypeAdapter extends BaseQuickAdapter<StoreTypeMan> {
    private OnSelectItemClickListener onSelectItemClickListener;

    private Map<Integer, Boolean> map = new HashMap<>();
    private boolean onBing;
    private int currentPosition;

    public StoreTypeAdapter(List<StoreTypeMan> data) {
        super(R.layout.item_store_type, data);
    }

    public void setOnSelectItemClickListener(OnSelectItemClickListener onSelectItemClickListener) {
        this.onSelectItemClickListener = onSelectItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, StoreTypeMan itemsBean) {
        if (!Tools.isNull(itemsBean.getValue())) {
            baseViewHolder.setText(R.id.tv_type_name, itemsBean.getValue());
        }

        // When both strings pass the check, reason is set last and so replaces value in the label.
        if (!Tools.isNull(itemsBean.getReason())) {
            baseViewHolder.setText(R.id.tv_type_name, itemsBean.getReason());
        }


        // Selection is read only from the item, so a recycled holder always shows the bound item's
        // own state.
        baseViewHolder.setVisible(R.id.iv_type_true, itemsBean.isSelect());

        View view = baseViewHolder.getConvertView().findViewById(R.id.cl_type_name);


        // Setting the listener on every bind replaces the one from the holder's previous item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectItemClickListener != null) {
                    onSelectItemClickListener.onItemClickListener(baseViewHolder.getAdapterPosition());
                }
            }
        });
    }

    public interface OnSelectItemClickListener {
        void onItemClickListener(int position);
    }
}
