/*
 * Lets the signed-in customer write a feedback text, attach photos and upload both in one
 * multipart request. initIntent reads the customer id from preferences before iniView adds an
 * "add" placeholder to the photo grid. Paths returned through onActivityResult are inserted at the
 * front of listPath, so the placeholder stays last. submitFeedback leaves out the placeholder and
 * turns the other paths into files. The toolbar's right-hand text opens
 * HistoricalFeedbackActivity.
 */
package com.ixtavan.fresh.ui.activities.account;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.adapter.PhotoAdapter;
import com.ixtavan.fresh.net.cases.MeMessageCase;
import com.ixtavan.fresh.net.cases.UploadCase;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.models.base.BaseModelsData;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.ImageTools;
import com.ixtavan.fresh.utils.PreferenceUtil;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;
import com.ixtavan.fresh.widget.PhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 问题反馈
 */

public class FeedbackProblemActivity extends BaseActivity implements PhotoAdapter.OnItemClickListener {

	@BindView(R.id.recycler_view)
	RecyclerView recyclerView ;
	@BindView(R.id.et_change)
	EditText etChange ;
	@BindView(R.id.tv_number_change)
	TextView tvNumberChange ;
	@BindView(R.id.tv_right)
	TextView tvRight ;

	private PhotoAdapter adapter ;
	/**
	 * Request code checked in onActivityResult; results that come back with any other code are
	 * ignored.
	 */
	private int REQUESTCODE = 2 ;
	private int id ;

	/**
	 * Backs the photo grid: chosen paths followed by the literal "add" entry for the add cell.
	 * That string must match the one filtered out in submitFeedback.
	 */
	private ArrayList<String> listPath = new ArrayList<>();

	@Override
	protected void initIntent() {
		id = PreferenceUtil.getInstance(mActivity).getIntegerValue(Constant.ID);
	}

	@Override
	protected void initPresenter() {

	}

	@Override
	protected void iniView() {

		initToolBar(getString(R.string.feedback_problem));

		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(getString(R.string.historical_feedback));

		listPath.add("add");
		adapter = new PhotoAdapter(mActivity,listPath);

		// Three columns, with nested scrolling off so the grid moves with its parent instead of
		// scrolling on its own.
		recyclerView.setLayoutManager(new GridLayoutManager(mActivity,3));
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setAdapter(adapter);
		adapter.setOntItemClickListener(this);

		etChange.addTextChangedListener(new EditChange());
	}

	private class EditChange implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// The counter updates only while the text is 200 characters or fewer. Past that, the
			// counter keeps its last value and a toast appears, but the text itself is not
			// trimmed.
			if (editable.toString().length()<=200){
				tvNumberChange.setText(editable.toString().length()+"/200");
			}else{
				ToastUtil.showCenterToast("输入不能超过200字");
			}

		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_feedback_problem;
	}

	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result with no Intent is dropped, so a cancelled picker leaves the list unchanged.
		if (requestCode == REQUESTCODE&& null != data){
			if (resultCode == Constant. RESULTCODESINGLE) {
				//单选
				String path = data.getStringExtra(Constant. PATHS);
				Log. e(TAG, "onActivityResult: "+ path);
				if (!Tools.isNull(path)){
					// Inserting at index 0 keeps "add" at the end of the list.
					listPath.add(0,path);
				}
				adapter.setNewData(listPath);
			}
			if (resultCode == Constant. RESULTCODMULTISELECT) {
				//多选
				ArrayList<String> paths = data.getStringArrayListExtra(Constant. PATHS);
				Log. e(TAG, "onActivityResult: "+(paths!=null&&paths.size()>0 ? paths.get(0) : null));
				if (paths!=null&&paths.size()>0){
					// A multi-select batch keeps its own order and goes in front of photos picked
					// earlier.
					listPath.addAll(0,paths);
				}
				adapter.setNewData(listPath);
			}
		}
	}

	@Override
	public void onItemClickListener(int possition) {
		ImageTools.initImageView(this, listPath.get(possition));
	}

	@Override
	public void onAddItemClickListener(int possition) {
		// Photos are inserted before the placeholder, so the add cell's position equals the number
		// of photos already chosen and remain is how many more may be picked. With two photos the
		// add cell is at 2 and remain is 1.
		startActivityForResult(new Intent(mActivity, PhotoDialog.class).putExtra(Constant.ISSINGLE, true).putExtra("remain", 3-possition), REQUESTCODE);
	}

	@Override
	public void onDeleteItemClickListener(int possition) {
		adapter.remove(possition);
	}

	@OnClick({R.id.tv_right, R.id.tv_submit_feedback})
	public void onClick(View view) {
		// Taps that follow the previous one too quickly are ignored, which stops a second submit
		// from firing.
		if (!Utility.isFastDoubleClick()) {
			switch (view.getId()){
				case R. id.tv_right:
					Intent intent = new Intent(mActivity,HistoricalFeedbackActivity.class);
					startActivity(intent);
					break;
				case R. id.tv_submit_feedback:
					submitFeedback();
					break;
				default:
					break;
			}
		}
	}

	private void submitFeedback(){
		// An empty description blocks the request. Photos are optional, and an empty fileList is
		// passed on as it is.
		if (Tools.isNull(etChange.getText().toString())){
			ToastUtil.showCenterToast("请详细描述问题或建议");
		}else {
			Map<String, Object> map = new HashMap<>();
			map.put("feedbackContent", etChange.getText().toString());
			map.put("customerId", id);

			List<File> fileList = new ArrayList<>();
			for (String s : listPath) {
				if (!s.equals("add"))
					fileList.add(new File(s));
			}
			// bindToLifecycle ties the subscription to this activity. On success the server's data
			// string is shown as a toast and the screen stays open.
			new MeMessageCase().getSubmitFeedback(map, UploadCase.upload("multipartFile", fileList)).compose(bindToLifecycle()).subscribe(new BaseModelSubscriber<BaseModelsData<String>>(this, true) {
				@Override
				public void onError(String msg) {
					Log.e(TAG, "onError: " + msg);
					ToastUtil.showCenterToast(msg);
				}

				@Override
				public void onSuccessData(String msg, BaseModelsData<String> data) {
					Log.e(TAG, "onSuccessData: " + msg);
					ToastUtil.showCenterToast(data.getData());
				}
			});
		}
	}
}
