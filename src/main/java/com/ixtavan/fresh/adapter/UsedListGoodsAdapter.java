/*
 * Binds goods items into a RecyclerView list through BaseQuickAdapter. Each item shows a
 * thumbnail, a name and one inflated price row per entry of its detail list, and each row has
 * plus, add and reduce controls. convert fills the item and inflates rows through addView. Tapping
 * iv_add calls setAdd, which toggles the model's add flag, inflates or removes the rows after the
 * second and rewires the constraints. Current counts come from MyApplication.selectMeasureNum per
 * measure id, and refreshGoodsNum rereads them into rows already inflated. Clicks go out through
 * OnItemChildClickListener, and the adapter itself never changes a count.
 */
package com.ixtavan.fresh.adapter;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.net.models.GoodsModel;
import com.ixtavan.fresh.ui.activities.search.SearchActivity;
import com.ixtavan.fresh.utils.ImageTools;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.ref.SoftReference;
import java.util.List;

public class UsedListGoodsAdapter extends BaseQuickAdapter<GoodsModel> {
    /**
     * Set through setListener, which returns this adapter so the call can be chained after
     * construction.
     */
    private OnItemChildClickListener listener;

    public UsedListGoodsAdapter setListener(OnItemChildClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Used for inflating rows, loading images, resolving strings and choosing behaviour by its
     * class name.
     */
    private Activity activity;

    /**
     * The object must be an Activity, or the cast throws ClassCastException; the value taken from
     * the soft reference is kept in a plain field.
     */
    public UsedListGoodsAdapter(Object object, List<GoodsModel> data) {
        super(R.layout.item_goods, data);
        SoftReference<Object> soft = new SoftReference<>(object);
        this.activity = (Activity) soft.get();
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final GoodsModel data) {
        if (data != null) {
            // The view with id view is hidden only for adapter position 0.
            baseViewHolder.setVisible(R.id.view, baseViewHolder.getAdapterPosition() != 0);
            baseViewHolder.setVisible(R.id.fl_delete, !data.isGoneDelet());
            // No Glide load is started when Tools.isNull judges the thumbnail empty.
            if (!Tools.isNull(data.getThumbnail())) {
                ImageTools.showImageByGlide(activity, (ImageView) baseViewHolder.getView(R.id.iv_goods_image), data.getThumbnail());
            }
            baseViewHolder.setText(R.id.tv_goods_name, data.getGoods_name());
            // The sold-out text is always set but shown only for state 2, and iv_add starts
            // visible only for state 1.
            baseViewHolder.setText(R.id.tv_state, activity.getString(R.string.sold_out));
            baseViewHolder.setVisible(R.id.tv_state, data.getState() == 2);
            baseViewHolder.setVisible(R.id.iv_add, data.getState() == 1);
            // Cloned from clayout at bind time, so it holds the item's constraints as bound;
            // setAdd reapplies it when the add flag is set again.
            ConstraintSet setReply = new ConstraintSet();
            final int lsDetailSize = data.getLsDetail().size();
            final ConstraintLayout clayout = (ConstraintLayout) baseViewHolder.getView(R.id.clayout);
            setReply.clone(clayout);
            // A single detail has nothing to expand, so iv_add is hidden whatever the state.
            if (lsDetailSize == 1) {
                baseViewHolder.setVisible(R.id.iv_add, false);
            } else
                baseViewHolder.setVisible(R.id.iv_add, data.getState() == 1);
            if (data.isAdd()) {
                // While collapsed, at most two rows are inflated, e.g. 5 details give rows 0 and
                // 1. setAdd inflates the rest. A recycled or redrawn row drops its old rows first.
                ((LinearLayout) baseViewHolder.getView(R.id.ll_goods)).removeAllViews();
                for (int i = 0; i < (lsDetailSize > 2 ? 2 : lsDetailSize); i++)
                    addView(baseViewHolder, data, i);
            }
            // A collapsed item holds only its first two rows.
            if (data.isAddRefresh())
                refreshGoodsNum(baseViewHolder, data, data.isAdd() && lsDetailSize > 2 ? 2 : lsDetailSize);
            // Classes are compared by simple name, and outside SearchActivity the expand button
            // and add controls are hidden. findViewById returns the first match in the item's
            // tree, so with several rows it reaches the first row's controls.
            if (!activity.getClass().getSimpleName().equals(SearchActivity.class.getSimpleName())) {
                baseViewHolder.setVisible(R.id.iv_add, false);
                // Looked up afresh: the holder's cached views may belong to rows dropped above.
                baseViewHolder.getConvertView().findViewById(R.id.iv_add_goods).setVisibility(View.GONE);
                baseViewHolder.getConvertView().findViewById(R.id.ll_add_goods).setVisibility(View.GONE);
            }
            FrameLayout fl_delete = baseViewHolder.getView(R.id.fl_delete);
            // The listener is attached only while fl_delete is shown, and a tap inside
            // Utility.isFastDoubleClick's window is dropped.
            if (fl_delete.getVisibility() == View.VISIBLE) {
                fl_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Utility.isFastDoubleClick())
                            listener.onDeleteClickListener(baseViewHolder.getAdapterPosition(), data.getId());
                    }
                });
            }
            // Final copy so the anonymous listener can capture the ConstraintSet.
            final ConstraintSet finalSetReply = setReply;
            baseViewHolder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Utility.isFastDoubleClick()) {
                        // iv_add is hidden before setAdd runs; refreshGoodsNum inside setAdd hides
                        // it too.
                        baseViewHolder.setVisible(R.id.iv_add, false);
                        setAdd(clayout, baseViewHolder, finalSetReply, data);
                    }
                }
            });
            clayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sold-out items (state 2) do not open details.
                    if (listener != null)
                        if (data.getState() != 2)
                            listener.onItemGoodsDetailsClickListener(data.getGoods_id());
                }
            });
        }
    }

    /**
     * Inflates the row for detail subPosition and inserts it at that index of ll_goods, so rows 0
     * to subPosition-1 must already be present or addView throws IndexOutOfBoundsException.
     */
    private void addView(final BaseViewHolder holder, final GoodsModel data, int subPosition) {
        LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_goods);
        List<GoodsModel.LsDetailBean> lsDetail = data.getLsDetail();
        final GoodsModel.LsDetailBean bean = lsDetail.get(subPosition);
        // Inflated with a null parent, so the root layout params from the row XML are not applied.
        View goodsPriceView = activity.getLayoutInflater().inflate(R.layout.item_used_list_goods, null);
        final ImageView ivAddGoods = goodsPriceView.findViewById(R.id.iv_add_goods);
        final FrameLayout itemGoodReduce = goodsPriceView.findViewById(R.id.item_good_reduce);
        final ImageView item_good_reduce = goodsPriceView.findViewById(R.id.item_good_reduce1);
        final ImageView item_good_add = goodsPriceView.findViewById(R.id.item_good_add1);
        final FrameLayout itemGoodAdd = goodsPriceView.findViewById(R.id.item_good_add);
        final LinearLayout llAddGoods = goodsPriceView.findViewById(R.id.ll_add_goods);
        final TextView tvGoodsPrice = goodsPriceView.findViewById(R.id.tv_goods_price);
        final TextView tvGoods = goodsPriceView.findViewById(R.id.tv_goods);
        final EditText itemGoodNum = goodsPriceView.findViewById(R.id.item_good_num);
        ImageView ivGoodsY = goodsPriceView.findViewById(R.id.iv_goods_y);
        // Same id as tvGoodsPrice, so this is the same TextView.
        TextView tvGoodsPrice1 = goodsPriceView.findViewById(R.id.tv_goods_price);
        setMoneyColor(ivGoodsY, tvGoodsPrice1, data, subPosition);
        tvGoodsPrice.setText("" + bean.getPrice());
        tvGoods.setText("/" + bean.getUnit() + Tools.toQuantity(bean.getQuantity()));
        // Current count for this measure id, read once here and captured by the row's listeners.
        final int num = MyApplication.getInstance().selectMeasureNum(bean.getGoods_measureid());
        // The stepper shows when the count is positive, the item is on sale (state 1), and either
        // the add flag is clear or there is one detail. Example: state 1, 3 details, flag clear
        // and count 2 shows it.
        llAddGoods.setVisibility(num > 0 && (!data.isAdd() || lsDetail.size() == 1) && data.getState() == 1 ? View.VISIBLE : View.GONE);
        // && binds tighter than ||, so the plus is hidden if several details meet a set add flag,
        // or the stepper is shown, or state is not 1. Example: count 0, state 1 and flag clear
        // shows the plus.
        ivAddGoods.setVisibility(lsDetail.size() != 1 && data.isAdd() || llAddGoods.getVisibility() != View.GONE || data.getState() != 1 ? View.GONE : View.VISIBLE);
        itemGoodNum.setText(num + "");
        itemGoodNum.setSelection(itemGoodNum.getText().length());
        itemGoodNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!Tools.isNull(editable.toString())) {
                    // Non-numeric text makes parseDouble throw NumberFormatException.
                    double num = Double.parseDouble(editable.toString());
                    // The enabled image first; a count of 0 greys it below.
                    item_good_reduce.setBackgroundResource(R.drawable.btn_subtract_bg);
                    if (num == 0) {
                        item_good_reduce.setBackgroundResource(R.mipmap.btn_subtract_disabled);
                    } else if (num == bean.getMeasure_limit()) {
                        item_good_add.setBackgroundResource(R.drawable.btn_add_gray_bg);
                    } else if (num > bean.getMeasure_limit()) {
                        // Clamping re-enters this watcher with the limit, which then takes the
                        // equal branch. Example: with limit 5, typing 8 becomes 5 and the add
                        // button turns grey.
                        itemGoodNum.setText(bean.getMeasure_limit() + "");
                        item_good_add.setBackgroundResource(R.drawable.btn_add_gray_bg);
                    } else if (num < bean.getMeasure_limit()) {
                        item_good_add.setBackgroundResource(R.drawable.btn_add_bg);
                    }
                }
            }
        });
        // Listeners are bound before insertion and capture num, so a later count change needs
        // refreshGoodsNum to rebind them.
        addListener(holder, ivAddGoods, llAddGoods, itemGoodAdd, itemGoodReduce, data, num, subPosition);
        layout.addView(goodsPriceView, subPosition);
        // Inflating the last row while the add flag is clear clears addAllGoods, so setAdd does
        // not inflate rows 2 onward again.
        if (subPosition == lsDetail.size() - 1)
            if (!data.isAdd())
                data.setAddAllGoods(false);
    }

    /**
     * Toggles the add flag and reshapes the item. addAllGoods true means rows from index 2 are
     * still to be inflated; they are added first, then rows 0 and 1 are refreshed, so at least two
     * rows must exist. With the flag now clear, ll_goods is reattached under the name. With it
     * set, rows beyond the second are removed, addAllGoods is set so the next toggle inflates them
     * again, and the bind-time set is reapplied.
     */
    private void setAdd(ConstraintLayout clayout, BaseViewHolder holder, ConstraintSet setReply, GoodsModel data) {
        ConstraintSet setAdd = new ConstraintSet();
        data.setAdd(!data.isAdd());
        if (data.isAddAllGoods()) {
            for (int i = 2; i < data.getLsDetail().size(); i++) {
                addView(holder, data, i);
            }
        }
        refreshGoodsNum(holder, data, 2);
        setAdd.clone(clayout);
        if (!data.isAdd()) {
            setAdd.connect(R.id.ll_goods, ConstraintSet.TOP, R.id.tv_goods_name, ConstraintSet.BOTTOM);//ll_goods 的上面连接到 tv_goods_name的下面
            setAdd.connect(R.id.ll_goods, ConstraintSet.LEFT, R.id.tv_goods_name, ConstraintSet.LEFT);//ll_goods 的左边连接到 tv_goods_name的左边
            setAdd.applyTo(clayout);
        } else {
            // With the refresh flag, the bind-time set is edited first: the name sits 40dp below
            // the top and iv_add goes to the bottom right.
            if (data.isAddRefresh()) {
                setReply.connect(R.id.ll_goods, ConstraintSet.LEFT, R.id.tv_goods_name, ConstraintSet.LEFT);//ll_goods 的左边连接到 tv_goods_name的左边
                setReply.connect(R.id.ll_goods, ConstraintSet.TOP, R.id.tv_goods_name, ConstraintSet.BOTTOM);
                setReply.connect(R.id.tv_goods_name, ConstraintSet.TOP, R.id.clayout, ConstraintSet.TOP, Utility.dp2px(activity, 40));
                setReply.connect(R.id.iv_add, ConstraintSet.BOTTOM, R.id.clayout, ConstraintSet.BOTTOM);
                setReply.connect(R.id.iv_add, ConstraintSet.RIGHT, R.id.clayout, ConstraintSet.RIGHT);
                setReply.setRotation(R.id.iv_add, 0);//设置图片不旋转 "+"
            }
            LinearLayout llayout = holder.getView(R.id.ll_goods);
            // Example: 5 details drop children 2, 3 and 4, leaving two rows.
            llayout.removeViews(2, data.getLsDetail().size() - 2);
            data.setAddAllGoods(true);
            setReply.applyTo(clayout);
        }
    }

    /**
     * 设置金钱的颜色跟大小
     */
    private void setMoneyColor(ImageView textY, TextView textPrice, GoodsModel model, int i) {
        if (i == 0) {//设置第一行item的样式
            textPrice.setTextSize(16);
        } else
            textPrice.setTextSize(14);

        // State 2 greys the currency icon and the price; other states use the text_red colour.
        // mContext comes from BaseQuickAdapter.
        textY.setImageResource(model.getState() == 2 ? R.mipmap.icon_rmb_gray : R.mipmap.icon_rmb);
        textPrice.setTextColor(model.getState() == 2 ? ContextCompat.getColor(mContext, R.color.eight) : ContextCompat.getColor(mContext, R.color.text_red));
    }

    /**
     * Rereads counts for the first lsDetailSize rows and rebinds their listeners so clicks see the
     * new count; the rows must already be children of ll_goods in detail order.
     */
    private void refreshGoodsNum(BaseViewHolder holder, GoodsModel data, int lsDetailSize) {
        LinearLayout llayout = holder.getView(R.id.ll_goods);
        holder.setVisible(R.id.iv_add, false);
        for (int i = 0; i < lsDetailSize; i++) {
            final int num = MyApplication.getInstance().selectMeasureNum(data.getLsDetail().get(i).getGoods_measureid());
            final ImageView ivAddGoods = llayout.getChildAt(i).findViewById(R.id.iv_add_goods);
            final LinearLayout llAddGoods = llayout.getChildAt(i).findViewById(R.id.ll_add_goods);
            TextView itemGoodNum = llayout.getChildAt(i).findViewById(R.id.item_good_num);
            final FrameLayout itemGoodAdd = llayout.getChildAt(i).findViewById(R.id.item_good_add);
            final FrameLayout itemGoodReduce = llayout.getChildAt(i).findViewById(R.id.item_good_reduce);
            addListener(holder, ivAddGoods, llAddGoods, itemGoodAdd, itemGoodReduce, data, num, i);
            // The three passes leave one control shown when the add flag is clear: count 3 turns
            // the stepper on and the plus off, count 0 turns the plus on and the stepper off. With
            // the flag set both are gone, and state is not consulted here.
            llAddGoods.setVisibility(num > 0 && !data.isAdd() ? View.VISIBLE : View.GONE);
            ivAddGoods.setVisibility(data.isAdd() || llAddGoods.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
            llAddGoods.setVisibility(data.isAdd() || ivAddGoods.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
            itemGoodNum.setText(num + "");
        }
    }

    /**
     * Wires one row's plus, add and reduce controls. num and measureLimit are fixed at bind time,
     * so the checks use the count from the last bind, not a live one.
     */
    private void addListener(final BaseViewHolder holder, final ImageView ivAddGoods, final LinearLayout llAddGoods, final FrameLayout itemGoodAdd, FrameLayout itemGoodReduce, final GoodsModel data, final int num, final int subPosition) {
        final int measureLimit = data.getLsDetail().get(subPosition).getMeasure_limit();
        ivAddGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At or over the limit only a centred toast appears; otherwise the stepper
                // replaces the plus and addAction reports the row.
                if (num >= measureLimit) {
                    ToastUtil.showCenterToast("超过该商品最大数量！");
                } else {
                    ivAddGoods.setVisibility(View.GONE);
                    llAddGoods.setVisibility(View.VISIBLE);
                    if (listener != null)
                        listener.addAction(v, holder.getAdapterPosition(), data, subPosition);
                }
            }
        });
        itemGoodAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (num >= measureLimit) {
                    ToastUtil.showCenterToast("超过该商品最大数量！");
                    // Disabled at the limit; any reduce tap re-enables it.
                    itemGoodAdd.setEnabled(false);

                } else {
                    ivAddGoods.setVisibility(View.GONE);
                    llAddGoods.setVisibility(View.VISIBLE);
                    if (listener != null)
                        listener.addAction(view, holder.getAdapterPosition(), data, subPosition);
                }
            }
        });
        itemGoodReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemGoodAdd.setEnabled(true);
                // With a bound count of 0 the row returns to the plus icon without a callback;
                // otherwise reduceGood is reported.
                if (num == 0) {
                    ivAddGoods.setVisibility(View.VISIBLE);
                    llAddGoods.setVisibility(View.GONE);
                } else {
                    if (listener != null)
                        listener.reduceGood(holder.getAdapterPosition(), data, subPosition);
                }
            }
        });
    }

    /**
     * Callbacks carry the adapter position at click time plus the model and detail index; the
     * details click passes goods_id and delete passes the model id.
     */
    public interface OnItemChildClickListener {
        void addAction(View v, int position, GoodsModel data, int subPosition);

        void reduceGood(int position, GoodsModel data, int subPosition);

        void onItemGoodsDetailsClickListener(int id);

        void onDeleteClickListener(int position, int id);
    }
}
