/*
 * Binds each cart goods entry to one row: name, subtotal, thumbnail, a stock note, a checkbox, and
 * one inflated child view per measure in getLsDetail with price, unit, a count field and a delete
 * icon. Add, reduce, delete, row and checkbox events change no data here; they pass the holder's
 * adapter position, and the measure index where one applies, to the registered callback or
 * listeners. The host must then update the beans and rebind, because convert redraws everything
 * from the bean. A state or gmstate of 2 greys the price, and isEdit changes which bean flag the
 * checkbox shows. The context must be an Activity, since convert casts it to inflate child views.
 */
package com.ixtavan.fresh.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.bean.CartMeasure;
import com.ixtavan.fresh.net.models.Carts;
import com.ixtavan.fresh.utils.ImageTools;
import com.ixtavan.fresh.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShoppingCartAdapter extends BaseQuickAdapter<Carts.Data.GoodsInfo> {
    private OnShoppingCartItemClickListener onShoppingCartItemClickListener;
    private OnShoppingCartDelClickListener onShoppingCartDelClickListener;
    private OnMyCheckedChangeListener onMyCheckedChangeListener;
    private Context context;
    /**
     * Receives add and reduce clicks; while it is null those buttons do nothing.
     */
    private ShoppingCartActionCallback callback;

    private String baseUrl;
    /**
     * Read only inside convert, so a change shows only on rows bound after it is set.
     */
    private boolean isEdit = false;
    private boolean isMe = false;

    public void setOnShoppingCartItemClickListener(
            OnShoppingCartItemClickListener onShoppingCartItemClickListener) {
        this.onShoppingCartItemClickListener = onShoppingCartItemClickListener;
    }

    public void setOnShoppingCartDelClickListener(OnShoppingCartDelClickListener onShoppingCartDelClickListener) {
        this.onShoppingCartDelClickListener = onShoppingCartDelClickListener;
    }

    public void setOnMyCheckedChangeListener(
            OnMyCheckedChangeListener onMyCheckedChangeListener) {
        this.onMyCheckedChangeListener = onMyCheckedChangeListener;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setMine(boolean mine) {
        isMe = mine;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * The context is cast to Activity in convert, so passing any other Context fails at bind time.
     */
    public ShoppingCartAdapter(List<Carts.Data.GoodsInfo> data, Context context, ShoppingCartActionCallback callback) {
        super(R.layout.item_shopping_cart, data);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, Carts.Data.GoodsInfo datas) {
        final Carts.Data.GoodsInfo bean = datas;
        LinearLayout ll_add_view = baseViewHolder.getConvertView().findViewById(R.id.ll_add_view);
        ImageView iv_pic = baseViewHolder.getConvertView().findViewById(R.id.iv_pic);
        CheckBox cb_box = baseViewHolder.getConvertView().findViewById(R.id.cb_box);
        TextView tv_stock = baseViewHolder.getConvertView().findViewById(R.id.tv_stock);
        TextView tv_no = baseViewHolder.getConvertView().findViewById(R.id.tv_no);
        TextView text_item = baseViewHolder.getConvertView().findViewById(R.id.text_item);
        TextView tv_total_num = baseViewHolder.getConvertView().findViewById(R.id.tv_total_num);

        baseViewHolder.setText(R.id.text_item, bean.getGoods_name())
                .setText(R.id.tv_total_num, ("小计： ")+ bean.getTotal() +"元");

        ImageTools.showImageByGlide(context, iv_pic, bean.getThumbnail());

        // A recycled holder still holds the previous item's measure views, and without this clear
        // they would pile up on every bind.
        ll_add_view.removeAllViews();
        // Sums stock_var times goods_number over all measures, e.g. measures (5, 2) and (1, 3)
        // give 5*2 + 1*3 = 13.
        int updateStock = 0;
        for (int i = 0; i < bean.getLsDetail().size(); i++) {
            final CartMeasure lsBean = bean.getLsDetail().get(i);
            // A final copy of i is needed so each click listener below reports its own measure
            // index.
            final int subposition = i;
            // Child views are inflated fresh on every bind, so each watcher and listener below is
            // attached to a new view only once.
            View childView = ((Activity) context).getLayoutInflater().inflate(R.layout.view_add_gwc_item, null);

            TextView tv_price2 = childView.findViewById(R.id.tv_price2);
            TextView tv_xiang2 = childView.findViewById(R.id.tv_xiang2);
            ImageView tv_price_rmb1 = childView.findViewById(R.id.tv_price_rmb1);
            EditText item_good_num = childView.findViewById(R.id.item_good_num);
            LinearLayout asv = childView.findViewById(R.id.asv);
            final ImageView item_good_reduce = childView.findViewById(R.id.item_good_reduce);
            final ImageView item_good_add = childView.findViewById(R.id.item_good_add);
            ImageView iv_delete = childView.findViewById(R.id.iv_delete);

            tv_price2.setText("" + lsBean.getPrice());
            tv_xiang2.setText(("/") + lsBean.getUnit() + Tools.toQuantity(lsBean.getQuantity()));

            item_good_num.setText("" + lsBean.getGoods_number());

            // Sets the initial button look; at or above the limit only the displayed count is
            // clamped, not the bean, e.g. goods_number 12 with limit 10 shows 10.
            if (lsBean.getGoods_number() == 0) {
                item_good_reduce.setBackgroundResource(R.mipmap.btn_subtract_disabled);
            } else if (lsBean.getGoods_number() >= lsBean.getMeasure_limit()) {
                item_good_num.setText("" + lsBean.getMeasure_limit());
                item_good_add.setBackgroundResource(R.drawable.btn_add_gray_bg);
            } else if (lsBean.getGoods_number() < lsBean.getMeasure_limit()) {
                item_good_add.setBackgroundResource(R.drawable.btn_add_bg);
            }

            // Re-applies the same button styling as the count text changes; the typed value is not
            // written back to the bean or reported to any listener.
            item_good_num.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text that Tools.isNull flags is skipped; otherwise it is parsed as a double
                    // and compared with the measure limit.
                    if (!Tools.isNull(s.toString())) {
                        double num = Double.parseDouble(s.toString());
                        if (num == 0) {
                            item_good_reduce.setBackgroundResource(R.mipmap.btn_subtract_disabled);
                        } else if (num == lsBean.getMeasure_limit()) {
                            item_good_add.setBackgroundResource(R.drawable.btn_add_gray_bg);
                        } else if (num >= lsBean.getMeasure_limit()) {
                            item_good_num.setText("" + lsBean.getMeasure_limit());
                            item_good_add.setBackgroundResource(R.drawable.btn_add_gray_bg);
                        } else if (num < lsBean.getMeasure_limit()) {
                            item_good_add.setBackgroundResource(R.drawable.btn_add_bg);
                        }
                    }
                }
            });

            //不可操作时隐藏数量控件，规格状态为2时显示删除图标
            if (bean.getState()==2||isEdit||lsBean.getGmstate()==2) {
                // The count controls are hidden when the goods or the measure has state 2 or the
                // list is in edit mode; the delete icon appears only for a measure with gmstate 2.
                asv.setVisibility(View.GONE);
                iv_delete.setVisibility(lsBean.getGmstate()==2 ? View.VISIBLE : View.GONE);

            } else {
                asv.setVisibility(View.VISIBLE);
            }

            // Puts the cursor after the current count so typing continues at the end.
            item_good_num.setSelection(item_good_num.getText().length());

            if (bean.getState()==2||lsBean.getGmstate()==2) {
                tv_price2.setTextColor(context.getResources().getColor(R.color.cb_gray));
                tv_price_rmb1.setImageResource(R.mipmap.icon_rmb_gray);
            } else {
                tv_price_rmb1.setImageResource(R.mipmap.icon_rmb);
                tv_price2.setTextColor(context.getResources().getColor(R.color.text_red));
            }
            updateStock += lsBean.getStock_var() * lsBean.getGoods_number();
            ll_add_view.addView(childView);

            item_good_add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // The position is read at click time instead of at bind time, so it stays
                        // right after rows above are inserted or removed.
                        callback.addAction(v, baseViewHolder.getAdapterPosition(), subposition);
                    }
                }
            });

            item_good_reduce.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // Reduce passes no view, unlike addAction.
                        callback.reduceGood(baseViewHolder.getAdapterPosition(), subposition);
                    }
                }
            });

            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShoppingCartDelClickListener != null) {
                        // Passes the row position and the measure index, so the listener can find
                        // the measure in getLsDetail.
                        onShoppingCartDelClickListener.onItemClick(baseViewHolder.getAdapterPosition(),subposition);
                    }
                }
            });

        }

        // The stock note is shown only when the cart demand reaches the stock, e.g. total_stock 10
        // with updateStock 13 shows it, while total_stock 20 leaves it blank.
        if (bean.getTotal_stock() <= updateStock) {
            tv_stock.setText(("库存数量") + bean.getTotal_stock());
        } else {
            tv_stock.setText("");
        }

        // In edit mode even unavailable items (state 2) can be checked. The checkbox shows the
        // delete mark.
        if (isEdit) {
            cb_box.setEnabled(true);
            cb_box.setChecked(bean.isDel());
        } else {

            // Outside edit mode, a state 2 row cannot be selected and is always shown unchecked.
            if (bean.getState()==2) {
                cb_box.setEnabled(false);
                cb_box.setChecked(false);
            } else {
                cb_box.setEnabled(true);
                cb_box.setChecked(bean.isIschecked());
            }

        }

        // Runs after the stock block so that state 2 always clears the stock note, whatever the
        // totals are.
        if (bean.getState()==2) {
            tv_stock.setText("");
            tv_total_num.setVisibility(View.GONE);
            tv_no.setVisibility(View.VISIBLE);
            text_item.setTextColor(context.getResources().getColor(R.color.cb_gray));
        } else {
            tv_total_num.setVisibility(View.VISIBLE);
            tv_no.setVisibility(View.GONE);
            text_item.setTextColor(context.getResources().getColor(R.color.three));
        }

        baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShoppingCartItemClickListener != null) {
                    onShoppingCartItemClickListener.onItemClick(baseViewHolder.getAdapterPosition());
                }
            }
        });


        // The adapter stores nothing on a check change; the listener must set isIschecked or isDel
        // on the bean, or the next bind restores the old state.
        cb_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onMyCheckedChangeListener != null) {
                    onMyCheckedChangeListener.onCheckedChanged(baseViewHolder.getAdapterPosition(),isChecked);
                }
            }
        });

    }

    /**
     * Reports a tap anywhere on a row by adapter position.
     */
    public interface OnShoppingCartItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The subposition is the index of the measure within the goods entry's getLsDetail.
     */
    public interface OnShoppingCartDelClickListener {
        void onItemClick(int position,int subposition);
    }

    public interface OnMyCheckedChangeListener {
        void onCheckedChanged(int position, boolean isChecked);
    }

    /**
     * Both methods get the row position and the measure index; addAction also gets the tapped
     * view.
     */
    public interface ShoppingCartActionCallback {
        void addAction(View view, int position, int subposition);

        void reduceGood(int position, int subposition);
    }

}
