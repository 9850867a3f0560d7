/*
 * Binds the view fields of HistoricalFeedbackActivity to views in its layout and clears them again
 * on unbind, on top of the bindings made by BaseActivity_ViewBinding.
 */
package com.ixtavan.fresh.ui.activities.account;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.base.BaseActivity_ViewBinding;

public class HistoricalFeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {
	private HistoricalFeedbackActivity target ;

	@UiThread
	public HistoricalFeedbackActivity_ViewBinding(HistoricalFeedbackActivity target) {
		// Uses the window's decor view as the root for the view lookups.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public HistoricalFeedbackActivity_ViewBinding(HistoricalFeedbackActivity target, View source) {
		super(target, source);

		this. target = target;

		// Required lookups throw if a view is missing or has the wrong type, so layout ids must
		// stay in step with these fields.
		target. clayout = Utils.findRequiredViewAsType(source, R.id. clayout, "field 'clayout'", ConstraintLayout.class);
		target. recyclerView = Utils.findRequiredViewAsType(source, R.id. recycler_view, "field 'recyclerView'", RecyclerView.class);
		target. tvNoFeedback = Utils.findRequiredViewAsType(source, R.id. tv_no_feedback, "field 'tvNoFeedback'", TextView.class);
		target. ivNoFeedback = Utils.findRequiredViewAsType(source, R.id. iv_no_feedback, "field 'ivNoFeedback'", ImageView.class);
		// view1 is only hidden, so it is bound as a plain View with no type cast.
		target. view1 = Utils.findRequiredView(source, R.id. view1, "field 'view1'");
	}

	@Override
	public void unbind() {
		HistoricalFeedbackActivity target = this. target;
		// A second unbind fails at once instead of running again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this. target = null;

		target. clayout = null;
		target. recyclerView = null;
		target. tvNoFeedback = null;
		target. ivNoFeedback = null;
		target. view1 = null;

		// The base bindings are released after this class's own fields are cleared.
		super.unbind();
	}
}
