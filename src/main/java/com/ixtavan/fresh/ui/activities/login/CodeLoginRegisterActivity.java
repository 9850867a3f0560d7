/*
 * Runs the phone-number and verification-code steps for both login and registration, using one
 * EditText that first takes a phone number and, when registering, later a password. The TYPE extra
 * is compared with the login_login and login_register strings to pick the mode, and the visibility
 * of flHideDisplay marks the stage, with VISIBLE meaning the password stage. In the phone stage,
 * the next button asks the server whether the number exists and then opens SendCodeActivity.
 * Registration waits for its RESULTCODE reply, switches the field to a password, and on the next
 * press hands phone and password to StoreRegisterActivity.
 */
package com.ixtavan.fresh.ui.activities.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.event.FinishRefresh;
import com.ixtavan.fresh.net.cases.LoginRegisterCase;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.models.MobileIsExist;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.InputMethodUtil;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CodeLoginRegisterActivity extends BaseActivity {

    @BindView(R.id.iv_phone_password)
    ImageView ivPhonePassword;
    @BindView(R.id.et_phone_password)
    EditText etPhonePassword;
    @BindView(R.id.iv_hide_display)
    ImageView ivHideDisplay;
    @BindView(R.id.fl_hide_display)
    FrameLayout flHideDisplay;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.ll_register_agree_protocol)
    LinearLayout llRegisterAgreeProtocol;
    @BindView(R.id.cb_box)
    CheckBox cbBox;
    @BindView(R.id.tv_register_protocol)
    TextView tvregisterProtocol;

    /**
     * Number shown in the field at start; setIntent sets it again before the registration code
     * screen opens, so it still holds the number after the field is cleared for the password.
     */
    private String phone;
    private String type;
    private static final int REQUESTCODE = 1;      //请求码
    /**
     * Only a reply from the registration request carrying this result switches the screen to the
     * password stage.
     */
    public static final int RESULTCODE = 2;      //结果码

    /**
     * LoginActivity also uses these keys for its login request map.
     */
    public static final String MOBILE = "mobile";
    public static final String PASSWORD = "password";

    @Override
    protected void initIntent() {
        if (getIntent()!= null){
            phone = getIntent().getStringExtra("PHONE");
            type = getIntent().getStringExtra("TYPE");
            // Needed for setFinishRefresh to receive FinishRefresh events; onDestroy unregisters.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void iniView() {
        initToolBar(type);

        //默认填入上次输入的电话号码
        if (!TextUtils.isEmpty(phone)){
            etPhonePassword.setText(phone);
        }

        if (type.equals(getString(R.string.login_register))){
            llRegisterAgreeProtocol.setVisibility(View.VISIBLE);

            //注册协议字体颜色改变
            SpannableString sStr = new SpannableString(getString(R.string.register_agree_protocol));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#00A1FF"));
            // Recolors from index 8 to the end, so a 12-character string gets characters 8 through
            // 11 colored; SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the span's start take the
            // color.
            sStr.setSpan(colorSpan,8,sStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            tvregisterProtocol.setText(sStr);
        }else {
            // Login mode has no agreement step, but the text watcher and the cb_box case only
            // enable the button while cbBox is checked, so it is checked here. The number set
            // above comes in before the watcher is added at the end of this method, so its length
            // of 11 is checked by hand.
            cbBox.setChecked(true);

            //登录时手机号已满11位则使下一步按钮可用
            if (etPhonePassword.getText().length() == 11){
                //验证输入框
                btNext.setEnabled(true);
                btNext.setBackgroundResource(R.drawable.login_blue_bg);
            }
        }


        etPhonePassword.addTextChangedListener(new EditPhonePassword());
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_code_login_register;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        InputMethodUtil.hideInputMethod(etPhonePassword);
    }

    @OnClick({R.id.fl_hide_display, R.id.tv_register_protocol, R.id.bt_next, R.id.cb_box})
    public void onClick(View view) {
        // Clicks for which Utility.isFastDoubleClick returns true are dropped, so a quick repeat
        // tap cannot start a second request or screen.
        if (!Utility.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.fl_hide_display:
                    // Any input type other than the visible password, such as the hidden one set
                    // in onActivityResult, switches to visible; the visible one switches back to
                    // hidden, and the icon follows.
                    if (etPhonePassword.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                        etPhonePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        ivHideDisplay.setBackgroundResource(R.mipmap.icon_password_display);
                    } else {
                        etPhonePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        ivHideDisplay.setBackgroundResource(R.mipmap.icon_password_hide);
                    }
                    break;
                // Re-runs the enable rule when the box changes; here the phone test is a length of
                // 11 rather than Tools.validatePhone.
                case R.id.cb_box:
                    //条件判断
                    if ( etPhonePassword.getText().length() == 11 && cbBox.isChecked()){
                        btNext.setEnabled(true);
                        btNext.setBackgroundResource(R.drawable.login_blue_bg);
                    }else {
                        btNext.setEnabled(false);
                        btNext.setBackgroundResource(R.drawable.login_gray_bg);
                    }
                    break;
                case R.id.tv_register_protocol:
                    //点击注册协议
                    ToastUtil.showToast(0+"");
                    break;
                case R.id.bt_next:
                    setBtNext();

                   break;
            }
        }
    }

    /**
     * In the password stage no server check is needed: setIntent reaches its last branch because
     * flHideDisplay is not GONE.
     */
    private void setBtNext() {
        //密码注册
        if (flHideDisplay.getVisibility() == View.VISIBLE) {
            setIntent();
        } else {    //输入手机号
            // bindToLifecycle ties the subscription to this activity's lifecycle.
            new LoginRegisterCase().checkMobileIsExist(etPhonePassword.getText().toString())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseModelSubscriber<MobileIsExist>(mActivity, true) {
                        @Override
                        public void onError(String msg) {
                            Log.e(TAG, "onError: " + msg);
                            ToastUtil.showCenterToast(msg);
                        }

                        @Override
                        public void onSuccessData(String msg, MobileIsExist data) {
                            Log.e(TAG, "onNext: " + msg);
                            Log.e(TAG, "onNext: " + data.isExist());
                            // Login needs an existing number and registration a new one; the other
                            // outcome only shows a toast, and a mode matching neither string does
                            // nothing.
                            if (type.equals(getString(R.string.login_login))) {
                                if (!data.isExist()) {
                                    ToastUtil.showCenterToast(getString(R.string.phone_no_register));
                                } else {
                                    //已注册的手机号则跳转至获取验证码界面
                                    setIntent();
                                }
                            } else if (type.equals(getString(R.string.login_register))
                                    && flHideDisplay.getVisibility() == View.GONE) {
                                if (data.isExist()) {
                                    ToastUtil.showCenterToast(getString(R.string.phone_true_register));
                                } else {
                                    //跳转至验证码界面
                                    setIntent();
                                }
                            }
                        }
                    });
        }
    }

    //设置页面跳转
    private void setIntent() {
        Intent sendCode = new Intent(this, SendCodeActivity.class);
        sendCode.putExtra("PHONE", etPhonePassword.getText().toString());
        sendCode.putExtra("TYPE", type);
        // Login opens the code screen without waiting; registration in the phone stage first saves
        // the number in phone, because onActivityResult clears the field and the last branch sends
        // phone as MOBILE. The remaining case is the password stage.
        if (type.equals(getString(R.string.login_login))) {
            //跳转至获取验证码界面
            startActivity(sendCode);
        } else if (type.equals(getString(R.string.login_register))
                && flHideDisplay.getVisibility() == View.GONE) {
            //跳转至验证码界面
            phone = etPhonePassword.getText().toString();
            startActivityForResult(sendCode, REQUESTCODE);
        } else {
            //跳转至登记注册界面
            Intent storeRegister = new Intent(this, StoreRegisterActivity.class);
            // The field now holds the password, so the number comes from the saved phone field.
            storeRegister.putExtra(PASSWORD, etPhonePassword.getText().toString());
            storeRegister.putExtra(MOBILE, phone);
            startActivity(storeRegister);
            // Finishing drops this screen, so going back from StoreRegisterActivity does not
            // return to the password stage.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other reply, such as SendCodeActivity closing with the default canceled result,
        // leaves the screen in the phone stage.
        if (requestCode == REQUESTCODE && resultCode == RESULTCODE) {
            //验证码页面返回后，切换为密码输入界面
            ivPhonePassword.setBackgroundResource(R.mipmap.icon_password);
            etPhonePassword.setText("");
            etPhonePassword.setHint(R.string.put_password);
            // setFilters then replaces any existing filters with a single 20-character limit.
            etPhonePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            //设置EditText输入限制
            etPhonePassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            etPhonePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Showing flHideDisplay is the flag that setBtNext, setIntent and the text watcher
            // read as the password stage.
            flHideDisplay.setVisibility(View.VISIBLE);
            llRegisterAgreeProtocol.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        InputMethodUtil.showInputMethod(etPhonePassword, 500);
    }

    private class EditPhonePassword implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Enables the button for a valid phone with the box checked, or a valid password in
            // the password stage; otherwise it is disabled and grayed, so the button follows every
            // edit.
            if ((Tools.validatePhone(etPhonePassword.getText().toString())
                    && cbBox.isChecked())
                    || (Tools.validatePassword(etPhonePassword.getText().toString()) && flHideDisplay.getVisibility() == View.VISIBLE)) {
                //验证输入框
                btNext.setEnabled(true);
                btNext.setBackgroundResource(R.drawable.login_blue_bg);
            } else {
                btNext.setEnabled(false);
                btNext.setBackgroundResource(R.drawable.login_gray_bg);
            }
        }
    }

    @Subscribe
    public void setFinishRefresh(FinishRefresh finish){
        // TAG comes from BaseActivity; only an event naming this class closes it.
        if (finish.getClassName().equals(TAG)){
            finish();
        }
    }
}
