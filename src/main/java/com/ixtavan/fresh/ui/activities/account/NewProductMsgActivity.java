/*
 * Collects a new-product request with name, brand, specification, monthly demand, description and
 * up to three photos, and uploads them in one multipart request. The customer id comes from
 * preferences in initIntent. iniView adds an "add" placeholder to the photo grid, and picked paths
 * are inserted before it in onActivityResult. After photos are added, the name field is made
 * unfocusable when it is mostly off screen. The next scroll makes it focusable again.
 */
package com.ixtavan.fresh.ui.activities.account;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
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
 * @Description: 新品提报
 */

public class NewProductMsgActivity extends BaseActivity implements PhotoAdapter.OnItemClickListener{

	@BindView(R.id.recycler_view)
	RecyclerView recyclerView ;
	@BindView(R.id.et_change)
	EditText etChange ;
	@BindView(R.id.tv_number_change)
	TextView tvNumberChange ;
	@BindView(R.id.nested_scrollView)
	NestedScrollView nestedScrollView ;
	@BindView(R.id.et_name)
	EditText etName ;
	@BindView(R.id.et_brand)
	EditText etBrand ;
	@BindView(R.id.et_spec)
	EditText etSpec ;
	@BindView(R.id.et_monthly_demand)
	EditText etMonthlyDemand ;

	private PhotoAdapter adapter ;
	/**
	 * Request code 3 for this screen's picker; results with any other code are ignored.
	 */
	private int REQUESTCODE = 3 ;
	private int id ;

	/**
	 * Chosen photo paths with the literal "add" entry last. submit filters out that exact string
	 * before building files.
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

		initToolBar(getString(R.string.new_product_msg));

		listPath.add("add");
		adapter = new PhotoAdapter(mActivity,listPath);

		recyclerView.setLayoutManager(new GridLayoutManager(mActivity,3));
		// Nested scrolling is off so the grid scrolls with the enclosing NestedScrollView.
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setAdapter(adapter);
		adapter.setOntItemClickListener(this);

		etChange.addTextChangedListener(new EditChange());

		// Any scroll makes the name field focusable again, undoing the block set in
		// onActivityResult.
		nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
				etName.setFocusable(true);
				etName.setFocusableInTouchMode(true);
			}
		});

	}



	@Override
	protected int getLayoutResId() {
		return R.layout.activity_new_product_msg;
	}

	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no Intent is dropped, so a cancelled picker changes nothing.
		if (requestCode == REQUESTCODE&& null != data){
			if (resultCode == Constant. RESULTCODESINGLE) {
				//单选
				String path = data.getStringExtra(Constant. PATHS);
				Log. e(TAG, "onActivityResult: "+ path);
				if (!Tools.isNull(path)){
					// Inserting at index 0 keeps the "add" placeholder at the end.
					listPath.add(0,path);
				}
				adapter.setNewData(listPath);
			}
			if (resultCode == Constant. RESULTCODMULTISELECT) {
				if (data==null){
					return;
				}
				//多选
				ArrayList<String> paths = data.getStringArrayListExtra(Constant. PATHS);
				Log. e(TAG, "onActivityResult: "+(paths!=null&&paths.size()>0 ? paths.get(0) : null));
				if (paths!=null&&paths.size()>0){
					listPath.addAll(0,paths);
				}
				adapter.setNewData(listPath);
			}
			// Runs after either result type. While the name field is mostly hidden it cannot take
			// focus until the user scrolls.
			if (isCover(etName)) {
				etName.setFocusable(false);
				etName.setFocusableInTouchMode(false);
			}
		}
	}

	/**
	 * Returns true when the view has no visible part, or when its visible rectangle is narrower
	 * than its measured width or shorter than half its measured height. For a field 100 pixels
	 * tall with 40 visible, 40 < 50 gives true.
	 */
	protected boolean isCover(View target) {
		Rect rect = new Rect();
		boolean isCover = target.getGlobalVisibleRect(rect);
		if (isCover) {
			// 可见区域不足完整宽度或一半高度时视为被遮挡
			return rect.width() < target.getMeasuredWidth() || rect.height() < target.getMeasuredHeight() / 2
					|| !isCover;
		}
		return true;
	}

	@Override
	public void onItemClickListener(int possition) {
		ImageTools.initImageView(this,listPath.get(possition));
	}

	@Override
	public void onAddItemClickListener(int possition) {
		// The add cell's position equals the number of photos already chosen, so remain is 3 minus
		// that count. With one photo, remain is 2.
		startActivityForResult(new Intent(mActivity, PhotoDialog.class).putExtra(Constant.ISSINGLE, true).putExtra("remain", 3-possition), REQUESTCODE);
	}

	@Override
	public void onDeleteItemClickListener(int possition) {
		adapter.remove(possition);
	}

	@OnClick({R.id.tv_submit})
	public void onClick(View view) {
		// Taps that follow the previous one too quickly are ignored, so one press sends one
		// request.
		if (!Utility.isFastDoubleClick()) {
			switch (view.getId()){
				case R.id.tv_submit:
					submit();
					break;
				default:
					break;
			}
		}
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
			// At 200 characters or fewer the counter updates. Beyond that only a toast appears and
			// the text is not trimmed.
			if (editable.toString().length()<=200){
				tvNumberChange.setText(editable.toString().length()+"/200");
			}else{
				ToastUtil.showCenterToast("输入不能超过200字");
			}

		}
	}

	private void submit(){
		// No field is checked before sending. Each text field goes as a string, empty ones
		// included, and customerId is the int read in initIntent.
		Map<String,Object> map = new HashMap<>();

		map.put("customerId",id);
		map.put("goodsName",etName.getText().toString());
		map.put("brand",etBrand.getText().toString());
		map.put("specification",etSpec.getText().toString());
		map.put("demandsPerMonth",etMonthlyDemand.getText().toString());
		map.put("description",etChange.getText().toString());



		List<File> fileList = new ArrayList<>();
		// Every entry except the "add" placeholder becomes a File. With no photos, the list is
		// empty.
		for (String s : listPath) {
			if (!s.equals("add"))
				fileList.add(new File(s));
		}


		// The subscription is bound to this activity's lifecycle. On success the server's data
		// string is shown as a toast and the screen stays open.
		new MeMessageCase().getAddDemand(map, UploadCase.upload("multipartFile", fileList)).compose(bindToLifecycle()).subscribe(new BaseModelSubscriber<BaseModelsData<String>>(this,true) {
			@Override
			public void onError(String msg) {
				Log.e(TAG, "onError: "+msg );
				ToastUtil.showCenterToast(msg);
			}

			@Override
			public void onSuccessData(String msg, BaseModelsData<String> data) {
				Log.e(TAG, "onSuccessData: "+msg );
				ToastUtil.showCenterToast(data.getData());
			}
		});

	}



}
