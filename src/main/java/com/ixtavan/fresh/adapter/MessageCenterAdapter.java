/*
 * Fills each message row with its time, title and content, and passes a row tap to a callback
 * along with the tapped item. The one constructor argument is used both as the Context and as the
 * click callback, so the caller passes an object that is both.
 */
package com.ixtavan.fresh.adapter;

import android.content.Context;
import android.view.View;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.net.models.MessageModel;
import com.ixtavan.fresh.utils.Utility;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.ref.SoftReference;
import java.util.List;

public class MessageCenterAdapter extends BaseQuickAdapter<MessageModel.ListBean> {

    private Context context;
    private MessageCenterAdapter.OnItemChildClickListener listener;

    public MessageCenterAdapter(List<MessageModel.ListBean> data, Object object) {
        super(R.layout.item_msg_center_view, data);
        SoftReference<Object> soft = new SoftReference<>(object);
        // Both casts read the same object, so an argument that is not both a Context and an
        // OnItemChildClickListener throws ClassCastException here.
        this.context=(Context)soft.get();
        this.listener=(MessageCenterAdapter.OnItemChildClickListener)soft.get();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MessageModel.ListBean data) {
        baseViewHolder.setText(R.id.tv_created_time,data.getTime());
        baseViewHolder.setText(R.id.tv_title,data.getTitle());
        baseViewHolder.setText(R.id.tv_content,data.getContent());
        // The listener is set again on every bind, so a recycled row reports the item it shows
        // now, not one it showed before.
        baseViewHolder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utility.isFastDoubleClick()) {// 防重复点击
                    listener.onItemClickListener(data);
                }
            }
        });
    }
    public interface OnItemChildClickListener {
        void onItemClickListener(MessageModel.ListBean listBean);
    }
}
