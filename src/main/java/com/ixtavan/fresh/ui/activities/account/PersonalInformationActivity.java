/*
 * Shows a store's profile, lets the user edit it and saves it back. The id comes from an intent
 * extra, getMeMessage fetches the profile, and a successful fetch is kept in model and copied into
 * the fields. setEtEnabled switches between read-only and edit mode, and tvRight's visibility
 * serves as the mode flag. The back button and the toolbar read that flag to cancel an edit and
 * refill the fields from model. A store type chosen in StoreTypeSalesmanActivity comes back
 * through onActivityResult, and a successful save writes the field values into model so a later
 * cancel shows what was saved.
 */
package com.ixtavan.fresh.ui.activities.account;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.net.cases.MeMessageCase;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.models.FindCustomerModel;
import com.ixtavan.fresh.net.models.base.BaseModelsData;
import com.ixtavan.fresh.ui.activities.login.StoreTypeSalesmanActivity;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Utility;
import com.ixtavan.fresh.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * desc:个人信息
 */
public class PersonalInformationActivity extends BaseActivity {

    @BindView(R.id.et_store_name)
    ClearEditText etStoreName;
    @BindView(R.id.et_detailed_address)
    ClearEditText etDetailedAddress;
    @BindView(R.id.et_store_contacts)
    ClearEditText etStoreContacts;
    @BindView(R.id.et_contact_phone)
    ClearEditText etContactPhone;
    @BindView(R.id.tv_select_store_type)
    TextView tvSelectStoreType;
    @BindView(R.id.bt_save)
    TextView btSave;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_arrow_go)
    ImageView ivArrowGo;
    /**
     * Serves as both the request code for the store-type picker and the result code this screen
     * accepts from it.
     */
    private static final int REQUESTCODE = 4;
    private String type;    //店铺类型
    private int typeId;     //店铺类型id
    /**
     * Stays -1 when the extra is absent, and that value is still sent as "id" on save.
     */
    private int id = -1;    //每个人的id
    /**
     * Null until the fetch succeeds, so cancelling before then restores nothing.
     */
    private FindCustomerModel model;    //查询到的个人信息

    @Override
    protected void initIntent() {
        if (getIntent() !=null){
            id = getIntent().getIntExtra(Constant.ID,-1);   //从另一个intent传递过来的 id
        }

    }

    @Override
    protected void initPresenter() {
        getMeMessage();

    }

    @Override
    protected void iniView() {
        initToolBar(getString(R.string.personal_information));
        // Starts in read-only mode with tvRight visible, so back closes the screen until edit is
        // tapped.
        setEtEnabled(false);

        // ToolBar返回按钮监听
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 可以编辑状态
                if (tvRight.getVisibility() == View.GONE) {
                    tv_title.setText(getString(R.string.personal_information));
                    setEtEnabled(false);
                    // Overwrites any unsaved typing with the last loaded or saved values, and does
                    // nothing if model is still null.
                    setFindCustomerModel(model);
                } else { // 返回上一级页面
                    finish();
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_information;
    }


    @OnClick({R.id.tv_right, R.id.bt_save, R.id.tv_select_store_type})
    public void onClick(View view) {
        // Drops the click when Utility.isFastDoubleClick() reports true.
        if (Utility.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_right:  // 编辑
                tv_title.setText(getString(R.string.modify_personal_information));
                setEtEnabled(true);
                break;
            case R.id.bt_save:     //保存
                // Saves with the id taken from the intent, which may be -1.
                setMeMessage(id);
                break;
            case R.id.tv_select_store_type: // 选择店铺类型
                Intent intentType = new Intent(this, StoreTypeSalesmanActivity.class);
                // The picker receives the localized store_type label under the "type" extra.
                intentType.putExtra("type", getString(R.string.store_type));
                startActivityForResult(intentType, REQUESTCODE);

                break;

        }
    }

    @Override
    public void onBackPressed() {
        // 可以编辑状态
        if (tvRight.getVisibility() == View.GONE) {
            tv_title.setText(getString(R.string.personal_information));
            setEtEnabled(false);
            setFindCustomerModel(model);
            // A type picked during the cancelled edit is dropped with it.
            typeId = 0;
        } else { // 返回上一级页面
            super.onBackPressed();
        }
    }

    /**
     * 是否可以编辑
     *
     * @param isEnabled
     */
    private void setEtEnabled(boolean isEnabled) {
        // The label is always "edit"; only visibility changes, and GONE means edit mode.
        tvRight.setText(getString(R.string.edit));
        tvRight.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
        btSave.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        ivArrowGo.setVisibility(isEnabled ? View.VISIBLE : View.GONE);

        // Fields are left-aligned while editing and right-aligned while read-only.
        int gravity = Gravity.LEFT;
        if (!isEnabled) {
            gravity = Gravity.RIGHT;
        }

        etStoreName.setGravity(gravity);
        etDetailedAddress.setGravity(gravity);
        etStoreContacts.setGravity(gravity);
        etContactPhone.setGravity(gravity);
        tvSelectStoreType.setGravity(gravity);

        // Focus is turned off as well as enabled state, so read-only fields cannot take the
        // keyboard.
        etStoreName.setEnabled(isEnabled);
        etStoreName.setFocusable(isEnabled);
        etStoreName.setFocusableInTouchMode(isEnabled);

        etDetailedAddress.setEnabled(isEnabled);
        etDetailedAddress.setFocusable(isEnabled);
        etDetailedAddress.setFocusableInTouchMode(isEnabled);

        etStoreContacts.setEnabled(isEnabled);
        etStoreContacts.setFocusable(isEnabled);
        etStoreContacts.setFocusableInTouchMode(isEnabled);

        etContactPhone.setEnabled(isEnabled);
        etContactPhone.setFocusable(isEnabled);
        etContactPhone.setFocusableInTouchMode(isEnabled);

        tvSelectStoreType.setEnabled(isEnabled);

        // Calls each field's onFocusChange directly with the mode value instead of waiting for a
        // real focus event.
        etStoreName.onFocusChange(etStoreName, isEnabled);
        etDetailedAddress.onFocusChange(etDetailedAddress, isEnabled);
        etContactPhone.onFocusChange(etContactPhone, isEnabled);
        etStoreContacts.onFocusChange(etStoreContacts, isEnabled);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only when both request and result code equal REQUESTCODE; any other
        // result, such as a cancelled picker, leaves type and typeId as they were.
        switch (requestCode) {
            case REQUESTCODE:           //请求码
                switch (resultCode) {   //结果码
                    case REQUESTCODE:   //结果码与请求码相同
                        type = data.getStringExtra("result"); //接收返回的字符串
                        // A missing id gives -1, which fails the typeId > 0 check on save, so no
                        // type is sent.
                        typeId = data.getIntExtra("resultid", -1);
                        tvSelectStoreType.setText(type);
                        //可编辑状态
                        setEtEnabled(true);
                        break;
                }
                break;
        }
    }

    //查询个人信息的数据请求
    private void getMeMessage() {
        // bindToLifecycle ties the request to the activity's lifecycle so callbacks stop once it
        // ends.
        new MeMessageCase().getFindcustomer()
                .compose(bindToLifecycle())
                .subscribe(new BaseModelSubscriber<FindCustomerModel>(this, true) {

                    @Override
                    public void onError(String msg) {
                        // A failed fetch is only logged; the fields stay empty and model stays
                        // null.
                        Log.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onSuccessData(String msg, FindCustomerModel data) {
                        model = data;
                        setFindCustomerModel(data);
                    }
                });
    }

    /**
     * 填充数据
     *
     * @param data
     */
    private void setFindCustomerModel(FindCustomerModel data) {
        // 个人信息尚未加载成功
        if (data == null) {
            return;
        }
        // The type is shown as text from the model; typeId is not taken from it, so it stays 0
        // unless the picker sets it.
        etStoreName.setText(data.getStoreName());
        tvSelectStoreType.setText(data.getStoreType());
        etDetailedAddress.setText(data.getStoreAddr());
        etStoreContacts.setText(data.getContacts());
        etContactPhone.setText(data.getContactInfo());
    }

    /**
     * 保存的方法
     *
     * @param id
     */
    private void setMeMessage(Integer id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("storeName", etStoreName.getText().toString());
        // For example, with typeId 0 (no pick, or reset by back) both type keys are left out;
        // after picking id 3 the map carries storeTypeId 3 and the type text.
        if (typeId > 0) {
            map.put("storeTypeId", typeId);
            map.put("storeType", type);
        }
        map.put("storeAddr", etDetailedAddress.getText().toString());
        map.put("contacts", etStoreContacts.getText().toString());
        map.put("contactInfo", etContactPhone.getText().toString());

        new MeMessageCase().getUpdatecustomerinfo(map)
                .compose(bindToLifecycle())
                .subscribe(new BaseModelSubscriber<BaseModelsData<String>>(this, true) {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                        ToastUtil.showCenterToast(msg);
                    }

                    @Override
                    public void onSuccessData(String msg, BaseModelsData<String> data) {

                        Log.e(TAG, "onSuccessData: " + data.getData());

                        // The toast shows the data string from the response rather than msg.
                        ToastUtil.showCenterToast(data.getData());
                        tv_title.setText(getString(R.string.personal_information));
                        // Returns to read-only mode only after the server confirms; a failure
                        // keeps the screen in edit mode with the typed values.
                        setEtEnabled(false);

                        // Updates the cached profile so a later cancel restores the saved values,
                        // not the ones loaded at start.
                        if (model != null) {
                            model.setStoreName(etStoreName.getText().toString());
                            model.setStoreAddr(etDetailedAddress.getText().toString());
                            model.setContacts(etStoreContacts.getText().toString());
                            model.setContactInfo(etContactPhone.getText().toString());
                            // The type is updated only when one was picked, matching what the
                            // request sent.
                            if (typeId > 0) {
                                model.setStoreTypeId(typeId);
                                model.setStoreType(type);
                            }
                        }
                    }
                });
    }

}
