/*
 * Shows the customer's earlier feedback entries fetched from the server, or an empty-state image
 * and text when there are none. initIntent loads the customer id from preferences and
 * initPresenter starts the request. The list is wired up only when a non-empty result arrives.
 * Tapping a row opens FeedbackDetailsActivity with that row's model as the "model" extra.
 */
package com.ixtavan.fresh.ui.activities.account;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.adapter.HistoricalFeedbackAdapter;
import com.ixtavan.fresh.net.cases.MeMessageCase;
import com.ixtavan.fresh.net.extension.BaseModelListSubscriber;
import com.ixtavan.fresh.net.models.HistoryFeedbackModel;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.PreferenceUtil;
import com.ixtavan.fresh.utils.ToastUtil;

import java.util.List;

/**
 * @Description: 历史反馈
 */

public class HistoricalFeedbackActivity extends BaseActivity implements HistoricalFeedbackAdapter.OnItemClickListener {

	@BindView(R.id.recycler_view)
	RecyclerView recyclerView ;
	@BindView(R.id.tv_no_feedback)
	TextView tvNoFeedback;
	@BindView(R.id.iv_no_feedback)
	ImageView ivNoFeedback;
	@BindView(R.id.view1)
	View view1;
	@BindView(R.id.clayout)
	ConstraintLayout clayout;


	private HistoricalFeedbackAdapter adapter ;
	private int id ;

	@Override
	protected void initIntent() {
		id = PreferenceUtil.getInstance(mActivity).getIntegerValue(Constant.ID);
	}

	@Override
	protected void initPresenter() {
		// The request starts from initPresenter, so it relies on initIntent having already set id.
		getHistoricalFeedback();
	}

	@Override
	protected void iniView() {
		initToolBar(getString(R.string.historical_feedback));



	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_historical_feedback;
	}


	private void getHistoricalFeedback(){
		new MeMessageCase().getHistoryFeedback(id).compose(bindToLifecycle()).subscribe(new BaseModelListSubscriber<HistoryFeedbackModel>(this,true) {
			@Override
			public void onError(String msg) {
				Log.e(TAG, "onError: "+msg );
				ToastUtil.showCenterToast(msg);
			}

			@Override
			public void onSuccessData(String msg, List<HistoryFeedbackModel> data) {
				Log.e(TAG, "onSuccessData: "+msg );
				// A null result and an empty one are handled alike: only the placeholder views are
				// shown and no adapter is created.
				if (data == null || data.size() == 0) {
					ivNoFeedback.setVisibility(View.VISIBLE);
					tvNoFeedback.setVisibility(View.VISIBLE);
				} else {
					ivNoFeedback.setVisibility(View.GONE);
					tvNoFeedback.setVisibility(View.GONE);
					// When there is data, the divider view is hidden and the container takes the
					// list-line colour as its background.
					view1.setVisibility(View.GONE);
					clayout.setBackgroundResource(R.color.listview_line);
					// Each successful load builds a new adapter and layout manager rather than
					// updating an existing one.
					adapter = new HistoricalFeedbackAdapter(data);
					recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
					recyclerView.setAdapter(adapter);
					adapter.setOnItemClickListener(HistoricalFeedbackActivity.this);
				}
			}
		});
	}

	@Override
	public void onItemClickListener(int position) {
		// Row clicks come only from the adapter created on a non-empty load, so adapter is set
		// whenever this runs.
		Intent intent = new Intent(mActivity, FeedbackDetailsActivity.class);
		intent.putExtra("model",adapter.getItem(position));
		startActivity(intent);
	}
}
