/*
 * Shows each past feedback entry as its content and formatted creation time, and passes the tapped
 * row's adapter position to the listener set through setOnItemClickListener.
 */
package com.ixtavan.fresh.adapter;

import android.view.View;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.net.models.HistoryFeedbackModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HistoricalFeedbackAdapter extends BaseQuickAdapter<HistoryFeedbackModel> {
	private OnItemClickListener onItemClickListener;

	public HistoricalFeedbackAdapter(List<HistoryFeedbackModel> data) {
		super(R.layout.item_historical_feedback, data);


	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, HistoryFeedbackModel model) {
		// A null model leaves the recycled row's earlier text and click handler in place.
		if (model != null) {
			baseViewHolder.setText(R.id.tv_title, model.getFeedbackContent());
			baseViewHolder.setText(R.id.tv_time, model.getFmtCreateTimeStr());

			baseViewHolder.getView(R.id.clayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener field is read when the row is clicked, so setting it after
					// binding still takes effect.
					onItemClickListener.onItemClickListener(baseViewHolder.getAdapterPosition());
				}
			});
		}


	}

	public interface OnItemClickListener {
		void onItemClickListener(int position);
	}
}
