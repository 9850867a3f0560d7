/*
 * Shows the goods of a trade as read-only rows: name, a total prefixed with ￥, a thumbnail, and
 * one inflated text line per detail entry. None of the rows handle clicks. The context is cast to
 * Activity for inflation, so it must be an Activity.
 */
package com.ixtavan.fresh.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.net.models.TradeInfo;
import com.ixtavan.fresh.utils.ImageTools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TradeInfoAdapter extends BaseQuickAdapter<TradeInfo.Data.GoodsInfo> {
    private Context context;

    private String baseUrl;

    public TradeInfoAdapter(List<TradeInfo.Data.GoodsInfo> data, Context context) {
        super(R.layout.item_trade_info, data);
        this.context = context;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, TradeInfo.Data.GoodsInfo datas) {
        final TradeInfo.Data.GoodsInfo bean = datas;
        LinearLayout ll_add_view = baseViewHolder.getConvertView().findViewById(R.id.ll_add_view);
        ImageView iv_pic = baseViewHolder.getConvertView().findViewById(R.id.iv_pic);

        baseViewHolder.setText(R.id.text_item, bean.getGoods_name())
                .setText(R.id.tv_total_num,"￥" +  bean.getTotal());

        ImageTools.showImageByGlide(context, iv_pic, bean.getThumbnail());

        // Clears the detail lines left from the holder's previous item before the current item's
        // lines are added.
        ll_add_view.removeAllViews();
        for (int i = 0; i < bean.getLsDetail().size(); i++) {
            final TradeInfo.Data.GoodsInfo.LsDetail lsBean = bean.getLsDetail().get(i);
            TextView view = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.tv_trade_info, null);

            // The line joins price, unit and quantity, e.g. price 12.5, unit kg and quantity 2
            // give ￥12.5/kgx2.
            view.setText("￥" + lsBean.getPrice() +("/") + lsBean.getUnit() +"x" +lsBean.getQuantity());

            ll_add_view.addView(view);

        }

    }

}
