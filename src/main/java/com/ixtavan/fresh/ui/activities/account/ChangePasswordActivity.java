/*
 * Password change screen that checks three text fields in a fixed order and shows the first
 * failing rule as a toast. It then sends the user id with the old, new and confirmation passwords,
 * and closes itself once the server reports success.
 */
package com.ixtavan.fresh.ui.activities.account;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.net.cases.MeMessageCase;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.models.base.BaseModelsData;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_true_new_pwd)
    EditText etTrueNewPwd;
    private String oldPwd, newPwd, trueNewPwd;
    private int id;

    @Override
    protected void initIntent() {
        if (getIntent() != null) {
            // Falls back to -1 when the launching intent carries no id; that value is sent
            // unchanged as "id".
            id = getIntent().getIntExtra(Constant.ID, -1);
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void iniView() {
        initToolBar(getString(R.string.change_password));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_password;
    }

    @OnClick({R.id.bt_save})
    public void onClick(View view) {
        if (Utility.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.bt_save:
                beforeUpdate();
                break;
            default:
                break;
        }
    }

    private void beforeUpdate() {
        oldPwd = etOldPwd.getText().toString();
        newPwd = etNewPwd.getText().toString();
        trueNewPwd = etTrueNewPwd.getText().toString();
        // Checks run top to bottom and stop at the first failure, so an empty field is reported
        // before any comparison.
        if (Tools.isNull(oldPwd)) {
            ToastUtil.showCenterToast(getString(R.string.put_old_password));
        } else if (Tools.isNull(newPwd)) {
            ToastUtil.showCenterToast(getString(R.string.put_new_password));
        } else if (Tools.isNull(trueNewPwd)) {
            ToastUtil.showCenterToast(getString(R.string.true_new_password));
        } else if (oldPwd.equals(newPwd) && oldPwd.equals(trueNewPwd)) {
            ToastUtil.showCenterToast(getString(R.string.new_old_password_equal));
        } else if (!newPwd.equals(trueNewPwd)) {
            ToastUtil.showCenterToast(getString(R.string.true_no_password));
        } else {
            updatePassword();
        }
    }

    private void updatePassword() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("oldPswd", oldPwd);
        map.put("newPswd", newPwd);
        map.put("newPswdConfirm", trueNewPwd);
        // A String payload makes BaseModelSubscriber deliver the whole wrapper, so the toast text
        // comes from data.getData(). The loading dialog shows while waiting.
        new MeMessageCase().getUpatepassword(map).compose(bindToLifecycle()).subscribe(new BaseModelSubscriber<BaseModelsData<String>>(this, true) {
            @Override
            public void onError(String msg) {
                Log.e(TAG, "onError: " + msg);
                ToastUtil.showCenterToast(msg);
            }

            @Override
            public void onSuccessData(String msg, BaseModelsData<String> data) {
                Log.e(TAG, "onSuccessData: " + data.getData());
                ToastUtil.showCenterToast(data.getData());
                // The screen closes only on success; after an error the fields keep their input
                // for another try.
                finish();
            }
        });
    }

}
