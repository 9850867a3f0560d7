/*
 * Account settings screen that shows the avatar and nickname passed in the launching intent, plus
 * the app version. Taps route to the photo picker, profile, password change and logout. A picked
 * photo comes back through onActivityResult, is previewed locally at once and uploaded for the
 * stored user id. The activity registers on the default EventBus while starting and unregisters in
 * onDestroy.
 */
package com.ixtavan.fresh.ui.activities.account;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.event.FinishRefresh;
import com.ixtavan.fresh.net.cases.MeMessageCase;
import com.ixtavan.fresh.net.cases.UploadCase;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.models.base.BaseModelsData;
import com.ixtavan.fresh.net.retrofit.NetMgr;
import com.ixtavan.fresh.ui.activities.login.LoginActivity;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.ImageTools;
import com.ixtavan.fresh.utils.PreferenceUtil;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;
import com.ixtavan.fresh.widget.PhotoDialog;
import com.ixtavan.fresh.widget.RoundImageView;
import com.google.gson.JsonObject;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountCenterActivity extends BaseActivity {
    @BindView(R.id.iv_head_portrait)
    RoundImageView ivHeadPortrait;
    @BindView(R.id.tv_set_nickname)
    TextView tvSetNickname;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    private String headIconUrl = "";
    private String nickname = "";
    private int REQUESTCODE = 1;
    /**
     * Read from preferences in iniView and used for the profile and password screens and for the
     * avatar upload.
     */
    private int id;

    @Override
    protected void initIntent() {
        if (getIntent() != null) {
            headIconUrl = getIntent().getStringExtra("headIconUrl");
            nickname = getIntent().getStringExtra("nickname");
            tvSetNickname.setText(nickname);
            ImageTools.showImageByGlide(this, ivHeadPortrait, headIconUrl, R.mipmap.icon_fail_head);
            // Registration happens only inside the intent check; EventBus accepts it because of
            // the @Subscribe method at the end of the class.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void iniView() {
        initToolBar(getString(R.string.account_center));
        tvCurrentVersion.setText("V" + Tools.getVerCode(this));
        id = PreferenceUtil.getInstance(mActivity).getIntegerValue(Constant.ID);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_center;
    }

    @OnClick({R.id.iv_head_portrait, R.id.tv_set_nickname, R.id.tv_personal_information, R.id.tv_change_password, R.id.bt_logout})
    public void onClick(View view) {
        // Ignores a tap that Utility.isFastDoubleClick reports as too close to the previous one,
        // so a double tap opens only one screen.
        if (Utility.isFastDoubleClick()) return;
        Intent intent ;
        switch (view.getId()) {
            case R.id.iv_head_portrait://头像
                startActivityForResult(new Intent(this, PhotoDialog.class).putExtra(Constant.ISSINGLE, true), REQUESTCODE);
                break;
            case R.id.tv_personal_information://个人信息
                intent = new Intent(this, PersonalInformationActivity.class);
                intent.putExtra(Constant.ID, id);
                startActivity(intent);
                break;
            case R.id.tv_change_password://修改密码
                intent = new Intent(this, ChangePasswordActivity.class);
                intent.putExtra(Constant.ID, id);
                startActivity(intent);
                break;
            // Logout clears stored login data and the network cache and posts a FinishRefresh
            // tagged with MainActivity's simple name. It then opens login and finishes this
            // screen, so Back does not return here.
            case R.id.bt_logout:
                ToastUtil.showCenterToast("退出登录");
                PreferenceUtil.getInstance(mActivity).removeLogout();
                NetMgr.getInstance().clearCache();
                EventBus.getDefault().post(new FinishRefresh().setClassName(MainActivity.class.getSimpleName()));
                intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds only for this request code, the single-pick result code and non-null data; any
        // other return, such as a cancelled pick, leaves the avatar unchanged.
        if (requestCode == REQUESTCODE && resultCode == Constant.RESULTCODESINGLE && data != null) {
            String path = data.getStringExtra(Constant.PATHS);
            uploading(path);
            // The local preview is set right after the upload starts and is not reverted in
            // onError.
            ImageTools.showImageBitmap(this, ivHeadPortrait, path);
        }
    }

    private void uploading(String path) {
        // bindToLifecycle ties the subscription to the activity's lifecycle. Passing this and true
        // makes the subscriber show the loading dialog.
        new MeMessageCase().getUploadimg(id, UploadCase.upload("file", new File(path))).compose(bindToLifecycle()).subscribe(new BaseModelSubscriber<BaseModelsData<JsonObject>>(this, true) {
            @Override
            public void onError(String msg) {
                Log.e(TAG, "onError: " + msg);
                ToastUtil.showCenterToast(msg);

            }

            @Override
            public void onSuccessData(String msg, BaseModelsData<JsonObject> data) {
                Log.e(TAG, "onSuccessData: " + msg);
                // With a JsonObject payload BaseModelSubscriber delivers the whole wrapper, so the
                // server message is read from data.getMsg().
                ToastUtil.showCenterToast(data.getMsg());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void setFinishRefresh(FinishRefresh finish) {

    }
}
