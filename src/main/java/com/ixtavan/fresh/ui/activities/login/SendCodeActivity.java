/*
 * Drives the SMS-code step of login or registration, and the mode comes from the "TYPE" extra
 * compared with the login_login string. The user asks for a code, which starts a 60-second
 * countdown on the resend text. The Next button only works once exactly six characters are typed.
 * In login mode Next signs in with the code and opens MainActivity; in any other mode it only
 * verifies the code and returns CodeLoginRegisterActivity.RESULTCODE to the caller. The activity
 * registers with EventBus in initIntent and unregisters in onDestroy, and it closes itself when a
 * FinishRefresh event names its TAG.
 */
package com.ixtavan.fresh.ui.activities.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.event.FinishRefresh;
import com.ixtavan.fresh.net.cases.LoginRegisterCase;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.models.LoginModel;
import com.ixtavan.fresh.net.models.base.BaseModelsData;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.InputMethodUtil;
import com.ixtavan.fresh.utils.PreferenceUtil;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SendCodeActivity extends BaseActivity {

    @BindView(R.id.tv_code_phone)
    TextView tvCodePhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.bt_next)
    Button btNext;
    /**
     * Read from the "PHONE" and "TYPE" extras; type picks the mode, the request type code and the
     * toolbar title, and each use calls equals on it.
     */
    private String phone;
    private String type;
    /**
     * A new timer is made on each gainCode call; onFinish and onDestroy both cancel it and null
     * this field.
     */
    private CodeDownTime codeDownTime;

    @Override
    protected void initIntent() {
        if (getIntent() != null) {
            phone = getIntent().getStringExtra("PHONE");
            type = getIntent().getStringExtra("TYPE");
            // This registration lets setFinishRefresh close the screen; onDestroy undoes it.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void iniView() {
        initToolBar(type);
        if (!TextUtils.isEmpty(phone)) {
            tvCodePhone.setText(setHidePhone(phone));
        }
        // Only login mode relabels the button; other modes keep the layout's label.
        if (type.equals(getString(R.string.login_login))) {

            btNext.setText(getString(R.string.login_true));
        }
        // The watcher keeps the Next button disabled until the code field holds six characters.
        etCode.addTextChangedListener(new EditPhone());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_send_code;
    }

    @OnClick({R.id.bt_next, R.id.tv_send_code})
    public void onClick(View view) {
        // Utility.isFastDoubleClick filters out quick repeat taps, so one tap cannot send two
        // requests.
        if (!Utility.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.bt_next:
                    setBtNext();
                    break;
                case R.id.tv_send_code:
                    gainCode();
                    break;
            }
        }
    }

    /**
     * 配置手机号显示格式
     */
    private String setHidePhone(String phone) {
        // Masks the middle four of eleven digits in a row, e.g. "13812345678" becomes
        // "138****5678"; a string with no run of eleven digits comes back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }


    private void gainCode() {
        // The countdown starts before the request is sent, so the resend text stays disabled for
        // the full minute even if the request fails.
        codeDownTime = new CodeDownTime();
        codeDownTime.start();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("deviceId", getIMEI());
        // The server gets type 2 for a login code and 1 for any other mode.
        map.put("type", type.equals(getString(R.string.login_login)) ? 2 : 1);
        new LoginRegisterCase().smsCode(map)
                .compose(bindToLifecycle())
                .subscribe(new BaseModelSubscriber<BaseModelsData>() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                        ToastUtil.showCenterToast(msg);
                    }

                    @Override
                    public void onSuccessData(String msg, BaseModelsData data) {
                        Log.e(TAG, "onNext: " + msg);
                        Log.e(TAG, "onNext: " + data);
                        // On success the keyboard opens on the code field so the user can type the
                        // code at once.
                        InputMethodUtil.showInputMethod(etCode);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        InputMethodUtil.hideInputMethod(etCode);
        // Cancelling here stops later ticks from writing to views of a destroyed activity.
        if (codeDownTime != null) {
            codeDownTime.cancel();
            codeDownTime = null;
        }
    }

    /**
     * 校验验证码
     */
    private void checkSmsCode() {
        // Non-login path: it sends only the typed code and the device ID. On success the caller
        // gets RESULTCODE and handles the next step.
        InputMethodUtil.hideInputMethod(etCode);
        waitDialogShow();
        Map<String, Object> map = new HashMap<>();
        map.put("code", etCode.getText().toString()); // 验证码
        map.put("deviceId", getIMEI());
        new LoginRegisterCase().checkSmsCode(map)
                .compose(bindToLifecycle())
                .subscribe(new BaseModelSubscriber<BaseModelsData>() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                        ToastUtil.showCenterToast(msg);
                        // The wait dialog is closed on both the error and the success path.
                        waitDialogClose();
                    }

                    @Override
                    public void onSuccessData(String msg, BaseModelsData data) {
                        Log.e(TAG, "onNext: " + msg);
                        Log.e(TAG, "onNext: " + data);
                        waitDialogClose();
                        setResult(CodeLoginRegisterActivity.RESULTCODE);
                        finish();
                    }
                });
    }

    private void setBtNext() {
        if (type.equals(getString(R.string.login_login))) {
            login();
        } else {
            checkSmsCode();
        }
    }

    /**
     * 获取手机IMEI
     */
    public String getIMEI() {
        TelephonyManager TelephonyMgr = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
        // The value from TelephonyManager.getDeviceId is sent as "deviceId" in all three requests
        // on this screen.
        String szImei = TelephonyMgr.getDeviceId();
        return szImei;
    }

    /**
     * 验证码登录
     */
    private void login() {
        // Login path: it sends the mobile, device ID and typed code as strings. The subscriber
        // gets this activity and true, unlike the other two requests.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("deviceId", getIMEI());
        map.put("code", etCode.getText().toString());
        new LoginRegisterCase().getLoginValidateCode(map)
                .compose(bindToLifecycle())
                .subscribe(new BaseModelSubscriber<LoginModel>(SendCodeActivity.this, true) {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                        ToastUtil.showCenterToast(msg);
                    }

                    @Override
                    public void onSuccessData(String msg, LoginModel data) {
                        Log.e(TAG, "onSuccessData: " + data);
                        // It saves the login model and opens MainActivity. It then posts
                        // FinishRefresh for the two earlier login screens and finishes itself, so
                        // back navigation skips the whole login flow.
                        PreferenceUtil.getInstance(mActivity).setLogin(data);
                        startActivity(new Intent(mActivity, MainActivity.class));
                        EventBus.getDefault().post(new FinishRefresh().
                                setClassName(CodeLoginRegisterActivity.class.getSimpleName()));
                        EventBus.getDefault().post(new FinishRefresh().setClassName(LoginActivity.class.getSimpleName()));
                        finish();
                    }
                });

    }

    private class EditPhone implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // It checks the exact length, so five or seven characters both leave the button gray
            // and disabled.
            if (etCode.getText().length() == 6) {
                btNext.setEnabled(true);
                btNext.setBackgroundResource(R.drawable.login_blue_bg);
            } else {
                btNext.setEnabled(false);
                btNext.setBackgroundResource(R.drawable.login_gray_bg);
            }
        }
    }

    private class CodeDownTime extends CountDownTimer {

        public CodeDownTime() {
            // The timer runs 60000 ms in total with a tick every 999 ms.
            super(60000, 999);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.e(TAG, "onTick: " + millisUntilFinished);
            tvSendCode.setEnabled(false);
            // Integer division truncates, so a tick at 59998 ms left shows 59.
            tvSendCode.setText((millisUntilFinished / 1000) + getString(R.string.wait_send_code));
        }

        @Override
        public void onFinish() {
            tvSendCode.setEnabled(true);
            tvSendCode.setText(getString(R.string.resend_code));
            // Clearing the field here leaves nothing for onDestroy to cancel once the countdown
            // has ended.
            if (codeDownTime != null) {
                codeDownTime.cancel();
                codeDownTime = null;
            }
        }
    }

    @Subscribe
    public void setFinishRefresh(FinishRefresh finish) {
        // It closes only when the event's class name equals this activity's TAG.
        if (finish.getClassName().equals(TAG)) {
            finish();
        }
    }
}
