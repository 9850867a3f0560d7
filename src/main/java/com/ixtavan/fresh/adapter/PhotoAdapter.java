/*
 * Shows a list of photo paths in which the literal string "add" marks the slot for adding a photo.
 * A real path shows the image, loaded through ImageTools with Glide, and a delete button; the
 * "add" item shows only the add button. Taps on the photo, add or delete views report the row's
 * adapter position through OnItemClickListener, so the caller maps it back to its own list.
 */
package com.ixtavan.fresh.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.utils.ImageTools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<String> {
    private List<String> list;
    private OnItemClickListener onItemClickListener;
    private Context context;
    public PhotoAdapter(Context context,List<String> data) {
        super(R.layout.item_photo, data);
        this.list = data;
        this.context=context;
    }

    public void setOntItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String path) {
        // Items must be non-null, since equals is called on the path; a null entry throws
        // NullPointerException.
        if (!path.equals("add")) {
            // All three views are set in each branch because a recycled row may have been the add
            // slot or a photo before.
            baseViewHolder.setVisible(R.id.iv_photo,true);
            baseViewHolder.setVisible(R.id.iv_delete_photo,true);
            baseViewHolder.setVisible(R.id.iv_add_photo,false);
            ImageTools.showImageByGlide(context, (ImageView) baseViewHolder.getView(R.id.iv_photo), path);
        } else {
            baseViewHolder.setVisible(R.id.iv_photo,false);
            baseViewHolder.setVisible(R.id.iv_delete_photo,false);
            baseViewHolder.setVisible(R.id.iv_add_photo,true);
        }

        // Listeners are attached even to hidden views; a hidden view gets no taps, so only the
        // visible controls fire.
        baseViewHolder.getConvertView().findViewById(R.id.iv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, so it stays correct after items are
                    // inserted or removed.
                    onItemClickListener.onItemClickListener(baseViewHolder.getAdapterPosition());
                }
            }
        });
        baseViewHolder.getConvertView().findViewById(R.id.iv_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onAddItemClickListener(baseViewHolder.getAdapterPosition());
                }
            }
        });
        baseViewHolder.getConvertView().findViewById(R.id.iv_delete_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDeleteItemClickListener(baseViewHolder.getAdapterPosition());
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClickListener(int pos);
        void onAddItemClickListener(int pos);
        void onDeleteItemClickListener(int pos);
    }
}
