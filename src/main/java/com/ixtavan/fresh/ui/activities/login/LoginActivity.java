/*
 * Password login screen: the phone and password fields each get a watcher, and the login button is
 * enabled only while both pass the Tools checks. The code-login and register links open
 * CodeLoginRegisterActivity with the current phone text and the matching mode string. Login sends
 * mobile and password to the server. On success it stores the returned LoginModel through
 * PreferenceUtil, opens MainActivity and finishes.
 */
package com.ixtavan.fresh.ui.activities.login;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.event.FinishRefresh;
import com.ixtavan.fresh.net.cases.LoginRegisterCase;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.models.LoginModel;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.PreferenceUtil;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {
	@BindView(R.id.et_phone)
	EditText etPhone;
	@BindView(R.id.et_password)
	EditText etPassword;
	@BindView(R.id.iv_hide_display)
	ImageView ivHideDisplay;
	@BindView(R.id.bt_login)
	Button btLogin;
	@BindView(R.id.tv_code_login)
	TextView tvCodeLogin;
	@BindView(R.id.tv_register)
	TextView tvRegister;

	/**
	 * Extra keys that CodeLoginRegisterActivity reads as PHONE and TYPE.
	 */
	public final static String INTENTPHONE = "PHONE";
	public final static String INTENTTYPE = "TYPE";

	@Override
	protected void initIntent() {
		// Lets setFinishRefresh receive FinishRefresh events; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void iniView() {
		// Every watcher checks both fields, so editing either one updates the button.
		etPhone.addTextChangedListener(new EditPhonePassword(R.id.et_phone));
		etPassword.addTextChangedListener(new EditPhonePassword(R.id.et_password));
	}

	@Override
	protected void initPresenter() {
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_login;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@OnClick({ R.id.fl_hide_display, R.id.tv_code_login, R.id.tv_register, R.id.bt_login })
	public void onClick(View view) {
		// Clicks for which Utility.isFastDoubleClick returns true are ignored, so a double tap
		// cannot send two login requests.
		if (!Utility.isFastDoubleClick()) {
			switch (view.getId()) {
			case R.id.fl_hide_display:
				// Anything but the visible password type becomes visible and the visible type
				// becomes hidden, with the icon swapped to match.
				if (etPassword.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
					etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					ivHideDisplay.setBackgroundResource(R.mipmap.icon_password_display);
				} else {
					etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					ivHideDisplay.setBackgroundResource(R.mipmap.icon_password_hide);
				}
				break;
			case R.id.tv_code_login:    //验证码登陆
				Intent intentCode = new Intent(this, CodeLoginRegisterActivity.class);
				// The typed phone, even empty or partial, is passed so the code screen can prefill
				// it.
				intentCode.putExtra(INTENTPHONE, etPhone.getText().toString());
				intentCode.putExtra(INTENTTYPE, getString(R.string.login_login));
				startActivity(intentCode);
				break;
			case R.id.tv_register:      //注册
				Intent intentRegister = new Intent(this, CodeLoginRegisterActivity.class);
				intentRegister.putExtra(INTENTPHONE, etPhone.getText().toString());
				intentRegister.putExtra(INTENTTYPE, getString(R.string.login_register));
				startActivity(intentRegister);
				break;
			case R.id.bt_login: //登录
				login();
				break;
			}
		}
	}

	private void login() {
		Map<String, String> map = new HashMap<>();
		// The keys reuse CodeLoginRegisterActivity's MOBILE and PASSWORD constants, so both
		// screens use the same names.
		map.put(CodeLoginRegisterActivity.MOBILE, etPhone.getText().toString());
		map.put(CodeLoginRegisterActivity.PASSWORD, etPassword.getText().toString());
		new LoginRegisterCase().getLoginNamePassword(map)
				.compose(bindToLifecycle())
				.subscribe(new BaseModelSubscriber<LoginModel>(this, true) {
					@Override
					public void onError(String msg) {
						Log.e(TAG, "onError: " + msg);
						ToastUtil.showCenterToast(msg);
					}

					@Override
					public void onSuccessData(String msg, LoginModel data) {
						Log.e(TAG, "onSuccessData: "+ data);
						// The login is stored before MainActivity starts, and finish removes this
						// screen from the back stack.
						PreferenceUtil.getInstance(mActivity)
								.setLogin(data);

						startActivity(new Intent(mActivity, MainActivity.class));
						finish();

					}
				});
	}

	private class EditPhonePassword implements TextWatcher {
		private int id;

		public EditPhonePassword(int id) {
			this.id = id;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			switch (id) {
			case R.id.et_phone:
				break;
			case R.id.et_password:
				break;
			}

			// Any edit that breaks either check disables the button and grays it again.
			if (Tools.validatePhone(etPhone.getText().toString())
					&& Tools.validatePassword(etPassword.getText().toString())) {
				//验证输入框
				btLogin.setEnabled(true);
				btLogin.setBackgroundResource(R.drawable.login_blue_bg);
			} else {
				btLogin.setEnabled(false);
				btLogin.setBackgroundResource(R.drawable.login_gray_bg);
			}
		}
	}

	@Subscribe
	public void setFinishRefresh(FinishRefresh finish) {
		// TAG comes from BaseActivity; only an event naming this class closes it.
		if (finish.getClassName().equals(TAG)) {
			finish();
		}
	}
}
