/*
 * Renders paged order entries into item_order rows: amount, status text, creation time, goods
 * category count and a strip of goods thumbnails. Which action buttons are visible depends on the
 * literal status string. Every button and goods area passes the order id to an
 * OnItemBottomClickListener set through the setter. The context given to the constructor must be
 * an Activity, because thumbnails are inflated with its layout inflater.
 */
package com.ixtavan.fresh.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.net.models.FindordersModel;
import com.ixtavan.fresh.utils.ImageTools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<FindordersModel.PageInfoBean.ListBean> {

    private Context context;
    /**
     * May stay null; every click handler checks it, so rows bind safely before a listener is set.
     */
    private OnItemBottomClickListener onItemBottomClickListener;

    public void setOnItemBottomClickListener(OnItemBottomClickListener onItemBottomClickListener) {
        this.onItemBottomClickListener = onItemBottomClickListener;
    }

    public OrderAdapter(List<FindordersModel.PageInfoBean.ListBean> data, Context context) {
        super(R.layout.item_order, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FindordersModel.PageInfoBean.ListBean item) {

        // A null item binds nothing, so a recycled row keeps whatever it showed last.
        if (item != null) {
            baseViewHolder.setText(R.id.tv_money, "￥ " + item.getFmtAmountStr());
            baseViewHolder.setText(R.id.tv_order_status, item.getOrderStateStr());
            baseViewHolder.setText(R.id.tv_order_time, item.getCreateTimeStr());
            baseViewHolder.setText(R.id.tv_goods_number, "共" + item.getGoodsCategory() + "类商品");
            LinearLayout rl_vague = (LinearLayout) baseViewHolder.getConvertView().findViewById(R.id.ll_goods);
            // Rows are recycled, so thumbnails from an earlier bind are removed first; without
            // this, each rebind would append another set of images.
            rl_vague.removeAllViews();
            // Each visibility is set in both branches because a recycled row may still carry
            // another order's visibility. Status is compared as literal text, so a null status
            // throws NullPointerException here; 待付款 shows the pay button.
            if (item.getOrderStateStr().equals("待付款")) {
                baseViewHolder.setVisible(R.id.tv_to_pay, true);
            } else {
                baseViewHolder.setVisible(R.id.tv_to_pay, false);
            }
            // Confirm receipt needs both the 待收货 status and deliverState 2; for example, 待收货 with
            // deliverState 1 keeps the button hidden.
            if (item.getOrderStateStr().equals("待收货") && item.getDeliverState() == 2) {
                baseViewHolder.setVisible(R.id.tv_confirm_receipt, true);
            } else {
                baseViewHolder.setVisible(R.id.tv_confirm_receipt, false);
            }
            if (item.getOrderStateStr().equals("已完成")) {
                baseViewHolder.setVisible(R.id.tv_evaluate, true);
                baseViewHolder.setVisible(R.id.tv_repurchase, true);
            } else {
                baseViewHolder.setVisible(R.id.tv_evaluate, false);
                baseViewHolder.setVisible(R.id.tv_repurchase, false);
            }

            // This runs after the 已完成 check, whose else branch hid repurchase for every other
            // status. These cancel, review and refund statuses turn it back on, so moving this
            // block above that check would let the else branch hide it again.
            if (item.getOrderStateStr().equals("已取消")
                    || item.getOrderStateStr().equals("取消中")
                    || item.getOrderStateStr().equals("审核失败")
                    || item.getOrderStateStr().equals("审核通过")
                    || item.getOrderStateStr().equals("退款失败")
                    || item.getOrderStateStr().equals("退款成功")
                    || item.getOrderStateStr().equals("已申请退款")

                    ) {
                baseViewHolder.setVisible(R.id.tv_repurchase, true);
            }
            // Adds one thumbnail view per URL; a null or empty list leaves the strip empty after
            // the clearing above.
            if (item.getImageUrlList() != null && item.getImageUrlList().size() > 0) {

                for (int i = 0; i < item.getImageUrlList().size(); i++) {
                    // Inflated with a null parent, so the layout_* attributes on the root of the
                    // imageview layout are not applied when the view is added to the strip.
                    View imageview = ((Activity) context).getLayoutInflater().inflate(R.layout.imageview, null);
                    ImageView ivGoodsImage = (ImageView) imageview.findViewById(R.id.iv_goods_image);
                    ImageTools.showImageByGlide(context, ivGoodsImage, item.getImageUrlList().get(i));
                    rl_vague.addView(imageview);
                }
            }
            // Handlers are attached again on every bind and capture this item, so a tap always
            // reports the order currently shown. Each passes getOrderId(), although the interface
            // calls its parameter a position.
            baseViewHolder.getConvertView().findViewById(R.id.tv_evaluate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemBottomClickListener != null) {
                        onItemBottomClickListener.onEvaluateClick(item.getOrderId());
                    }
                }
            });
            baseViewHolder.getConvertView().findViewById(R.id.tv_repurchase).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemBottomClickListener != null) {
                        onItemBottomClickListener.onRepurchaseClick(item.getOrderId());
                    }
                }
            });
            baseViewHolder.getConvertView().findViewById(R.id.tv_confirm_receipt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemBottomClickListener != null) {
                        onItemBottomClickListener.onConfirmReceiptClick(item.getOrderId());
                    }
                }
            });
            baseViewHolder.getConvertView().findViewById(R.id.tv_to_pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemBottomClickListener != null) {
                        onItemBottomClickListener.onToPayClick(item.getOrderId());
                    }
                }
            });
            // The details text, the goods area and the thumbnail strip all call onDetailsClick
            // with the same order id.
            baseViewHolder.getConvertView().findViewById(R.id.tv_details).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemBottomClickListener != null) {
                        onItemBottomClickListener.onDetailsClick(item.getOrderId());
                    }
                }
            });
            baseViewHolder.getConvertView().findViewById(R.id.ll_all_goods).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemBottomClickListener != null) {
                        onItemBottomClickListener.onDetailsClick(item.getOrderId());
                    }
                }
            });
            baseViewHolder.getConvertView().findViewById(R.id.ll_goods).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemBottomClickListener != null) {
                        onItemBottomClickListener.onDetailsClick(item.getOrderId());
                    }
                }
            });
        }
    }
}
