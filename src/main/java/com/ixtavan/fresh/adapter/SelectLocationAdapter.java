/*
 * Lists stores with name, address, phone and a check box, and lets only one store be checked at a
 * time. Checked state lives in a map from adapter position to Boolean, set to false for every item
 * in the constructor. selectLocation flips an entry and notifies the rows involved, and convert
 * reads the map back when a row is bound. After each tap the listener gets the checked position,
 * or -1 when the tapped row ends up unchecked.
 */
package com.ixtavan.fresh.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.net.models.StoreInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectLocationAdapter extends BaseQuickAdapter<StoreInfo> {

    /**
     * Keys cover only positions 0 to data.size()-1 at construction time. A row added later has no
     * entry, so map.get returns null and unboxing it throws NullPointerException in convert and
     * selectLocation.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * -1 means nothing has been checked yet; after that it keeps pointing at the last row tapped,
     * even once that row is toggled off.
     */
    private int lastCheckedPosition = -1;
    private int currentPosition = -2;
    private OnSelectItemClickListener onSelectItemClickListener;


    public SelectLocationAdapter(List<StoreInfo> data) {
        super(R.layout.dialog_item_select_location, data);
        for (int i = 0; i < data.size(); i++) {
            map.put(i, false);
        }
    }

    public void setOnSelectItemClickListener(OnSelectItemClickListener onSelectItemClickListener) {
        this.onSelectItemClickListener = onSelectItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, StoreInfo dataBean) {
        baseViewHolder.setText(R.id.tv_store_name, dataBean.getStoreName());

        // The store address label string is prepended only when the address does not already
        // contain it, so the label never appears twice.
        String body_str = dataBean.getStoreAddr().contains(MyApplication.mInstance.
                getString(R.string.store_addr)) ? dataBean.getStoreAddr() : MyApplication.mInstance.getString(
                R.string.store_addr
        ) + dataBean.getStoreAddr();
        baseViewHolder.setText(R.id.tv_store_location, body_str);
        baseViewHolder.setText(R.id.tv_store_phone, MyApplication.mInstance.
                getString(R.string.store_tel) + dataBean.getStoreTel());
        final CheckBox checkBox = (CheckBox) baseViewHolder.getView(R.id.cb_box);
        ConstraintLayout cl_select_location = (ConstraintLayout) baseViewHolder.getView(R.id.cl_select_location);
        if (map != null && map.containsKey(currentPosition)) {
            // Both branches read the map by the row's position, so the check box always shows the
            // stored state; the rebind after notifyItemChanged is what makes a toggle visible.
            checkBox.setChecked(map.get(baseViewHolder.getAdapterPosition()));
        } else {
            checkBox.setChecked(map.get(baseViewHolder.getAdapterPosition()));
        }
        cl_select_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLocation(baseViewHolder.getAdapterPosition());
                // In the row handler the check box has not changed yet, because selectLocation
                // only schedules a rebind. An unchecked box here therefore means the row has just
                // become selected, and its position is reported; otherwise -1 is reported.
                if (!checkBox.isChecked() && onSelectItemClickListener != null) {
                    onSelectItemClickListener.onItemClick(baseViewHolder.getAdapterPosition());
                } else if (onSelectItemClickListener != null) {
                    onSelectItemClickListener.onItemClick(-1);
                }
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLocation(baseViewHolder.getAdapterPosition());
                // A tap on the check box flips it before this handler runs, so here checked means
                // selected, the opposite test from the row handler above.
                if (checkBox.isChecked() && onSelectItemClickListener != null) {
                    onSelectItemClickListener.onItemClick(baseViewHolder.getAdapterPosition());
                } else if (onSelectItemClickListener != null) {
                    onSelectItemClickListener.onItemClick(-1);
                }
            }
        });
    }

    // Toggles the given position and unchecks the previously checked one.
    private void selectLocation(int possition) {
        currentPosition = possition;
        boolean isChcked = map.get(possition);
        // Trace: with nothing checked (-1), tapping row 2 sets it true and makes 2 the last row.
        // Tapping 2 again takes this branch and sets it false. Tapping row 5 instead sets 5 true,
        // sets 2 false and notifies both rows.
        if (lastCheckedPosition == possition) {
            map.put(possition, isChcked == false);
            notifyItemChanged(possition);
        } else {
            map.put(possition, isChcked == true ? false : true);
            if (lastCheckedPosition > -1) {
                map.put(lastCheckedPosition, false);
                notifyItemChanged(lastCheckedPosition);
            }
            notifyItemChanged(possition);
            lastCheckedPosition = possition;
        }
    }

    public interface OnSelectItemClickListener {
        void onItemClick(int possition);
    }

}
