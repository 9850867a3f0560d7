/*
 * Binds each good into an item_dish_home row with its name and image, the first two measures'
 * price and unit in the summary fields, and one inflated quantity stepper per measure. A good with
 * one measure shows its stepper at once in ll_add_view1. A good with several shows a toggle that,
 * once checked, hides the summary and reveals the steppers in ll_add_view. Counts are read from
 * MyApplication by measure id when the row is bound, while add and reduce taps only call the
 * DishActionCallback with the row's adapter position and measure index. The checked flag lives on
 * the good itself.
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
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.net.models.GoodList;
import com.ixtavan.fresh.net.models.Measure;
import com.ixtavan.fresh.utils.ImageTools;
import com.ixtavan.fresh.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//主页菜品adapter
public class HomeAdapter extends BaseQuickAdapter<GoodList.DataBean.ListBean> {
	private OnCheckedChangeListener onCheckedChangeListener;
	private OnMainItemClickListener onMainItemClickListener;
	private boolean isEdit = false;
	private boolean isMe = false;
	/**
	 * When true, each bind sets the toggle back to unchecked and the collapsed layout; the toggle
	 * listener clears it through setRefresh(false).
	 */
	private boolean isRefresh = false;
	private Context context;
	private String baseUrl;
	private DishActionCallback callback;

	public interface DishActionCallback {
		void addAction(View anim_mask_layout, int position, int subposition);

		void reduceGood(int position, int subposition);

	}

	/**
	 * The context must be an Activity: convert casts it to inflate the stepper rows, and any other
	 * Context throws ClassCastException there.
	 */
	public HomeAdapter(List<GoodList.DataBean.ListBean> data, Context context, DishActionCallback callback) {
		super(R.layout.item_dish_home, data);
		this.context = context;
		this.callback = callback;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	public void setRefresh(boolean refresh) {
		isRefresh = refresh;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setMine(boolean me) {
		isMe = me;
	}


	public void setEdit(boolean edit) {
		isEdit = edit;
	}


	@Override
	protected void convert(final BaseViewHolder baseViewHolder, final GoodList.DataBean.ListBean goodsInfo) {
		final TextView tv_item_name = (TextView) baseViewHolder.getConvertView().findViewById(R.id.tv_item_name);
		final TextView tv_price = (TextView) baseViewHolder.getConvertView().findViewById(R.id.tv_price);
		final TextView tv_xiang = (TextView) baseViewHolder.getConvertView().findViewById(R.id.tv_xiang);
		final TextView tv_price2 = (TextView) baseViewHolder.getConvertView().findViewById(R.id.tv_price2);
		final TextView tv_xiang2 = (TextView) baseViewHolder.getConvertView().findViewById(R.id.tv_xiang2);
		final LinearLayout ll_add_view = (LinearLayout) baseViewHolder.getConvertView().findViewById(R.id.ll_add_view);
		final LinearLayout ll_add_view1 = (LinearLayout) baseViewHolder.getConvertView().findViewById(R.id.ll_add_view1);
		final LinearLayout ll_show = (LinearLayout) baseViewHolder.getConvertView().findViewById(R.id.ll_show);
		final ImageView iv_image = (ImageView) baseViewHolder.getConvertView().findViewById(R.id.iv_image);
		final CheckBox rb_button = (CheckBox) baseViewHolder.getConvertView().findViewById(R.id.rb_button);

		tv_item_name.setText(goodsInfo.getGoodsName());
		ImageTools.showImageByGlide(context, iv_image, goodsInfo.getGoodsIcon());

		int count = goodsInfo.getMeasures().size();
		// The listener of the row's previous good must not hear the setChecked calls below.
		rb_button.setOnCheckedChangeListener(null);
		// Steppers from the good this row showed before are dropped, so each bind adds exactly one
		// stepper per measure of the current good.
		ll_add_view.removeAllViews();
		ll_add_view1.removeAllViews();
		// For a good with three measures, measure 0 fills tv_price and tv_xiang, measure 1 fills
		// tv_price2 and tv_xiang2, and all three get a stepper; a good with no measures gets no
		// stepper and leaves those fields as the previous bind set them.
		for (int i = 0; i < count; i++) {
			final Measure measures = goodsInfo.getMeasures().get(i);
			if (i == 0) {
				tv_price.setText("" + measures.getPrice());
				tv_xiang.setText("/" + measures.getUnit() + Tools.toQuantity(measures.getQuantity()));
			}
			if (i == 1) {
				tv_price2.setText("" + measures.getPrice());
				tv_xiang2.setText("/" + measures.getUnit() + Tools.toQuantity(measures.getQuantity()));
			}

			final View view = ((Activity) context).getLayoutInflater().inflate(R.layout.view_add_gwc_item, null);
			final TextView tv_price3 = (TextView) view.findViewById(R.id.tv_price2);
			final TextView tv_xiang3 = (TextView) view.findViewById(R.id.tv_xiang2);
			final EditText item_good_num = (EditText) view.findViewById(R.id.item_good_num);
			final ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
			final LinearLayout asv = (LinearLayout) view.findViewById(R.id.asv);
			final ImageView item_good_reduce = (ImageView) view.findViewById(R.id.item_good_reduce);
			final ImageView item_good_add = (ImageView) view.findViewById(R.id.item_good_add);
			tv_price3.setText(Tools.getDoubleString(measures.getPrice()));
			tv_xiang3.setText("/" + measures.getUnit() + Tools.toQuantity(measures.getQuantity()));

			// The count comes from the application-wide selection store, keyed by measure id, not
			// from the good, and it is only read again when the row is bound again.
			int num = MyApplication.getInstance().selectMeasureNum(measures.getId());


			// This is set before the watcher below is attached, so this first value skips its
			// limit check.
			item_good_num.setText("" + num);


			final int subposition = i;
			iv_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iv_add.setVisibility(View.GONE);
					asv.setVisibility(View.VISIBLE);
					callback.addAction(v, baseViewHolder.getAdapterPosition(), subposition);
				}
			});


			// Runs on every later text change, including setText calls made further down in this
			// method and inside the watcher itself. Example with limit 5: entering 8 rewrites the
			// text to 5, which runs the watcher again, hits the equal branch, turns the add button
			// gray and stops there.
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

			// A count of 0 shows only the plus icon. A count at or over the limit is clamped: with
			// limit 5 and stored count 7 the text is rewritten to 5, which also runs the watcher
			// attached above.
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

			// Runs once per measure; rb_button.setChecked here does not reach the good, because
			// the row's toggle listener stays detached until after the loop.
			if (isRefresh) {
				rb_button.setChecked(false);
				rb_button.setVisibility(View.VISIBLE);
				ll_show.setVisibility(View.VISIBLE);
				ll_add_view.setVisibility(View.GONE);
			}
			// With one measure there is no toggle and the stepper goes straight into ll_add_view1.
			// With several, each stepper goes into ll_add_view, which is shown only while the good
			// is checked.
			if (goodsInfo.getMeasures().size() == 1) {
				ll_show.setVisibility(View.GONE);
				rb_button.setVisibility(View.GONE);
				ll_add_view1.addView(view);
				ll_add_view1.setVisibility(View.VISIBLE);
			} else {
				// A recycled row may come from a single-measure or an expanded good: show this
				// good's own state.
				rb_button.setChecked(goodsInfo.isChecked());
				rb_button.setVisibility(goodsInfo.isChecked() ? View.GONE : View.VISIBLE);
				ll_show.setVisibility(goodsInfo.isChecked() ? View.GONE : View.VISIBLE);
				ll_add_view.setVisibility(goodsInfo.isChecked() ? View.VISIBLE : View.GONE);
				ll_add_view1.setVisibility(View.GONE);
				ll_add_view.addView(view);
			}
			// The tap changes nothing in this row itself; it hands the current adapter position
			// and the measure index to the callback.
			item_good_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.addAction(v, baseViewHolder.getAdapterPosition(), subposition);
					}
				}
			});
			item_good_reduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.reduceGood(baseViewHolder.getAdapterPosition(), subposition);
					}
				}
			});

		}

		// Attached only after every setChecked above, so it hears user taps only. Only checking
		// changes the layout, and once checked the toggle hides itself, so the user cannot tap it
		// to uncheck.
		rb_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				goodsInfo.setChecked(isChecked);
				if (isChecked) {
					ll_add_view.setVisibility(View.VISIBLE);
					ll_show.setVisibility(View.GONE);
					rb_button.setVisibility(View.GONE);

				}
				// Clears the adapter-wide refresh flag for every later bind, not just this row's.
				setRefresh(false);

				if (onCheckedChangeListener != null) {
					onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
				}
			}
		});
		baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onMainItemClickListener != null) {
					onMainItemClickListener.OnMainItemClick(baseViewHolder.getAdapterPosition());
				}
			}
		});
	}

	public void setOnMainItemClickListener(OnMainItemClickListener onMainItemClickListener) {
		this.onMainItemClickListener = onMainItemClickListener;
	}


	public interface OnCheckedChangeListener {
		void onCheckedChanged(CompoundButton compoundButton, boolean isChecked);
	}

	public interface OnMainItemClickListener {
		void OnMainItemClick(int position);
	}
}
