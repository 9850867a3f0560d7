/*
 * Uses the same row layout and listener interface as OrderAdapter, but binds FindordersAllModel
 * entries and picks button visibility from the numeric state instead of the status text. The ints
 * sent to the listener are mixed. Evaluate, pay and details send item.getId(). Repurchase and
 * confirm receipt send the row's adapter position at tap time, so the listener must read each one
 * accordingly. The context must be an Activity.
 */
package com.ixtavan.fresh.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.net.models.FindordersAllModel;
import com.ixtavan.fresh.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderAllAdapter extends BaseQuickAdapter<FindordersAllModel.ListBean> {

    private Context context;
    private OnItemBottomClickListener onItemBottomClickListener;

    public void setOnItemBottomClickListener(OnItemBottomClickListener onItemBottomClickListener) {
        this.onItemBottomClickListener = onItemBottomClickListener;
    }

    public OrderAllAdapter(List<FindordersAllModel.ListBean> data, Context context) {
        super(R.layout.item_order, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FindordersAllModel.ListBean item) {

        if (item != null) {
            baseViewHolder.setText(R.id.tv_money, "￥ " + item.getSumMoney());
            baseViewHolder.setText(R.id.tv_order_status, item.getOrderStatusStr());
            baseViewHolder.setText(R.id.tv_order_time, Tools.formatTime(Long.valueOf(item.getCreateTime())));
            baseViewHolder.setText(R.id.tv_goods_number, "共" + item.getGoodsCategory() + "类商品");
            LinearLayout rl_vague = (LinearLayout) baseViewHolder.getConvertView().findViewById(R.id.ll_goods);
            // Cleared for the same reason as in OrderAdapter: recycled rows would otherwise keep
            // adding views.
            rl_vague.removeAllViews();
            // State 1 shows pay; state 2 with deliverState 2 shows confirm receipt; state 3 shows
            // evaluate and repurchase. Each visibility is set in both branches because rows are
            // recycled.
            if (item.getState() == 1) {
                baseViewHolder.setVisible(R.id.tv_to_pay, true);
            } else {
                baseViewHolder.setVisible(R.id.tv_to_pay, false);
            }
            if (item.getState() == 2 && item.getDeliverState() == 2) {
                baseViewHolder.setVisible(R.id.tv_confirm_receipt, true);
            } else {
                baseViewHolder.setVisible(R.id.tv_confirm_receipt, false);
            }
            if (item.getState() == 3) {
                baseViewHolder.setVisible(R.id.tv_evaluate, true);
                baseViewHolder.setVisible(R.id.tv_repurchase, true);
            } else {
                baseViewHolder.setVisible(R.id.tv_evaluate, false);
                baseViewHolder.setVisible(R.id.tv_repurchase, false);

            }
            // This must follow the state 3 check, whose else branch hides repurchase for every
            // other state; state 4 then turns it back on.
            if (item.getState() == 4) {
                baseViewHolder.setVisible(R.id.tv_repurchase, true);
            }
            // Adds one view per goods category count, so a count of 0 or less leaves the strip
            // empty.
            for (int i = 0; i < item.getGoodsCategory(); i++) {
                View imageview = ((Activity) context).getLayoutInflater().inflate(R.layout.imageview, null);
                ImageView imageView = (ImageView) imageview.findViewById(R.id.iv_goods_image);
                rl_vague.addView(imageview);
            }
            baseViewHolder.getConvertView().findViewById(R.id.tv_evaluate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemBottomClickListener != null) {
                        onItemBottomClickListener.onEvaluateClick(item.getId());
                    }
                }
            });
            baseViewHolder.getConvertView().findViewById(R.id.tv_repurchase).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemBottomClickListener != null) {
                        // getAdapterPosition is read at tap time, so it gives the row's current
                        // place after inserts or removals, not its place at bind time. It can be
                        // -1 while the row is being removed or is not yet laid out.
                        onItemBottomClickListener.onRepurchaseClick(baseViewHolder.getAdapterPosition());
                    }
                }
            });
            baseViewHolder.getConvertView().findViewById(R.id.tv_confirm_receipt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemBottomClickListener != null) {
                        onItemBottomClickListener.onConfirmReceiptClick(baseViewHolder.getAdapterPosition());
                    }
                }
            });
            baseViewHolder.getConvertView().findViewById(R.id.tv_to_pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemBottomClickListener != null) {
                        onItemBottomClickListener.onToPayClick(item.getId());
                    }
                }
            });
            baseViewHolder.getConvertView().findViewById(R.id.tv_details).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemBottomClickListener != null) {
                        onItemBottomClickListener.onDetailsClick(item.getId());
                    }
                }
            });
        }
    }
}
