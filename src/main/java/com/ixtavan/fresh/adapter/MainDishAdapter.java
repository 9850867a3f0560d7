/*
 * Feeds a ListView with recommended goods, one item_dish_select row per good, building row views
 * itself and caching them in a ViewHolder on the view's tag. Each bind fills the name and image,
 * shows the first two measures' price and unit, and inflates one quantity stepper per measure into
 * ll_add_view, with the count read from MyApplication by measure id. An image toggle marks the
 * good checked on the model and expands the steppers. Add and reduce taps are only passed to the
 * DishActionCallback with the list position and measure index. While the refresh flag is set, each
 * bind clears its good's checked flag.
 */
package com.ixtavan.fresh.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.net.models.HomeRecommend;
import com.ixtavan.fresh.net.models.Measure;
import com.ixtavan.fresh.utils.ImageTools;
import com.ixtavan.fresh.utils.Tools;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class MainDishAdapter extends BaseAdapter {
    /**
     * The list is held, not copied: getCount and getView read it directly, so after changing it
     * the caller needs notifyDataSetChanged for the ListView to see the change.
     */
    private List<HomeRecommend.Data.Good> data;
    private Context context;
    /**
     * Only setRefresh changes this flag. While it is true, each bind resets its good to unchecked,
     * and the flag stays on across binds.
     */
    private boolean isRefresh = false;
    private OnCheckedChangeListener onCheckedChangeListener;
    private OnMainDishItemClickListener onMainDishItemClickListener;
    private DishActionCallback callback;
    public interface DishActionCallback {
        void  addAction(View anim_mask_layout, int position, int subposition);

        void reduceGood(int position, int subposition);

    }
    public MainDishAdapter(List<HomeRecommend.Data.Good> data, Context context, DishActionCallback callback) {
        this.context = context;
        this.data = data;
        this.callback = callback;

    }
    public void setOnMainDishItemClickListener(OnMainDishItemClickListener onMainDishItemClickListener) {
        this.onMainDishItemClickListener = onMainDishItemClickListener;
    }
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id belongs to a slot in the list, not to a good.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        // A fresh row is inflated and its views are looked up once; a recycled row gets them back
        // from the tag.
        if (convertView == null) {
            mHolder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            // With a null parent the attach flag has no effect: the view is returned unattached
            // and the ListView adds it.
            convertView = inflater.inflate(R.layout.item_dish_select, null, true);

            mHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            mHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            mHolder.tv_xiang = (TextView) convertView.findViewById(R.id.tv_xiang);
            mHolder.tv_price2 = (TextView) convertView.findViewById(R.id.tv_price2);
            mHolder.tv_xiang2 = (TextView) convertView.findViewById(R.id.tv_xiang2);
            mHolder.ll_add_view = (LinearLayout) convertView.findViewById(R.id.ll_add_view);
            mHolder.ll_show = (LinearLayout) convertView.findViewById(R.id.ll_show);
            mHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            mHolder.rb_button = (ImageView) convertView.findViewById(R.id.rb_button);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        HomeRecommend.Data.Good good = data.get(position);
        ImageTools.showImageByGlide(context, mHolder.iv_image, good.getGoodsIcon());
        mHolder.tv_item_name.setText(good.getGoodsName());
        // This runs before the steppers are built and writes to the model, so the checked test
        // further down sees false and collapses the row.
        if (isRefresh) {
            mHolder.rb_button.setVisibility(View.VISIBLE);
            data.get(position).setChecked(false);
            mHolder.ll_show.setVisibility(View.VISIBLE);
            mHolder.ll_add_view.setVisibility(View.GONE);
        }
        // Steppers from the good this row showed before are dropped. The other fields are
        // overwritten below, except for a good with no measures, which keeps the previous prices
        // and visibility.
        mHolder.ll_add_view.removeAllViews();
        for (int i = 0; i < good.getMeasures().size(); i++) {
            final Measure measures = good.getMeasures().get(i);
            if (i == 0) {
                mHolder.tv_price.setText("" + measures.getPrice());
                mHolder.tv_xiang.setText("/" + measures.getUnit() + Tools.toQuantity(measures.getQuantity()));
            }
            if (i == 1) {
                mHolder.tv_price2.setText("" + measures.getPrice());
                mHolder.tv_xiang2.setText("/" + measures.getUnit() + Tools.toQuantity(measures.getQuantity()));
            }

            // This needs an Activity context, unlike the row inflation above, which accepts any
            // Context.
            final View view = ((Activity) context).getLayoutInflater().inflate(R.layout.view_add_gwc_item, null);
            final TextView tv_price2 = (TextView) view.findViewById(R.id.tv_price2);
            final TextView tv_xiang2 = (TextView) view.findViewById(R.id.tv_xiang2);
            final EditText item_good_num = (EditText) view.findViewById(R.id.item_good_num);
            final ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
            final LinearLayout asv = (LinearLayout) view.findViewById(R.id.asv);
            final ImageView item_good_reduce = (ImageView) view.findViewById(R.id.item_good_reduce);
            final ImageView item_good_add = (ImageView) view.findViewById(R.id.item_good_add);
            tv_price2.setText("" + measures.getPrice());
            tv_xiang2.setText("/" + measures.getUnit() + Tools.toQuantity(measures.getQuantity()));

            // The count comes from the application-wide selection store keyed by measure id, so it
            // only changes on screen when the row is bound again.
            int num = MyApplication.getInstance().selectMeasureNum(measures.getId());
            // This is set before the watcher is attached, so this value skips the limit check;
            // later setText calls in this method do run it.
            item_good_num.setText("" + num);



            // Both indexes are fixed at bind time: position is the getView argument, so the
            // handlers report the slot the row held when it was last bound.
            final int subposition = i;
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv_add.setVisibility(View.GONE);
                    asv.setVisibility(View.VISIBLE);
                    callback.addAction(view, position, subposition);
                }
            });

            // Example with limit 5: entering 9 rewrites the text to 5, which runs this watcher
            // again, hits the equal branch and stops there with the add button gray. An empty text
            // is skipped.
            item_good_num.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!Tools.isNull(s.toString())) {
                        double num = Double.parseDouble(s.toString());
                        if (num == 0) {
                            item_good_reduce.setBackgroundResource(R.mipmap.btn_subtract_disabled);
                        } else if (num == measures.getMeasureLimit()) {
                            item_good_add.setBackgroundResource(R.drawable.btn_add_gray_bg);
                        } else if (num > measures.getMeasureLimit()) {
                            item_good_num.setText("" + measures.getMeasureLimit());
                            item_good_add.setBackgroundResource(R.drawable.btn_add_gray_bg);
                        } else if (num < measures.getMeasureLimit()) {
                            item_good_add.setBackgroundResource(R.drawable.btn_add_bg);
                        }
                    }
                }
            });

            // A count of 0 shows the plus icon and hides the stepper. A count at or over the limit
            // is clamped: with limit 5 and stored count 6 the text becomes 5, and the watcher
            // above grays the add button.
            if (num == 0) {
                iv_add.setVisibility(View.VISIBLE);
                asv.setVisibility(View.GONE);
            } else if (num >= measures.getMeasureLimit()) {
                item_good_num.setText("" + measures.getMeasureLimit());
                item_good_add.setBackgroundResource(R.drawable.btn_add_gray_bg);
            } else if (num < measures.getMeasureLimit()) {
                item_good_add.setBackgroundResource(R.drawable.btn_add_bg);
            }
            item_good_num.setSelection(item_good_num.getText().length());

            // A single measure skips the toggle and always shows its stepper.
            if (good.getMeasures().size() == 1) {
                mHolder.ll_show.setVisibility(View.GONE);
                mHolder.rb_button.setVisibility(View.GONE);
                mHolder.ll_add_view.setVisibility(View.VISIBLE);
                mHolder.ll_add_view.addView(view);
            } else {
                // A recycled row may come from a single-measure or an expanded good, so an
                // unchecked good shows its toggle again. A checked one is left as it is:
                // setListViewHeight measures fresh, collapsed rows and adds the rows' height itself.
                if (!good.isChecked()) {
                    mHolder.rb_button.setVisibility(View.VISIBLE);
                    mHolder.ll_show.setVisibility(View.VISIBLE);
                    mHolder.ll_add_view.setVisibility(View.GONE);
                }
                mHolder.ll_add_view.addView(view);
            }
            // The tap changes nothing in this row; the callback receives the list position and the
            // measure index.
            item_good_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.addAction(v, position, subposition);
                    }
                }
            });
            item_good_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.reduceGood(position, subposition);
                    }
                }
            });

        }
        final ViewHolder holder = mHolder;
        // Clicking the toggle only ever checks: the model is set checked and the toggle hides
        // itself, and within this adapter only the refresh flag clears the flag again.
        mHolder.rb_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data.get(position).setChecked(true);
                holder.ll_add_view.setVisibility(View.VISIBLE);
                holder.ll_show.setVisibility(View.GONE);
                holder.rb_button.setVisibility(View.GONE);
                if (onCheckedChangeListener != null) {
                    // The listener receives no arguments, only the fact that a toggle was tapped.
                    onCheckedChangeListener.onCheckedChanged();
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMainDishItemClickListener != null) {
                    onMainDishItemClickListener.OnMainDishItemClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Formats an exact BigDecimal of the double to two decimals with DecimalFormat's default
     * HALF_EVEN rounding: 3.5 gives "3.50", and 2.675, which is stored as 2.67499…, gives "2.67".
     */
    public String priceResult(double price) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(new BigDecimal(price));

    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged();
    }

    public interface OnMainDishItemClickListener {
        void OnMainDishItemClick(int position);
    }

    /**
     * Caches the row's child views on the convert view's tag so that recycled rows skip
     * findViewById.
     */
    class ViewHolder {

        private TextView tv_item_name;
        private TextView tv_price;
        private TextView tv_xiang;
        private TextView tv_price2;
        private TextView tv_xiang2;
        private LinearLayout ll_add_view;
        private LinearLayout ll_show;
        private ImageView iv_image;
        private ImageView rb_button;

    }
}
