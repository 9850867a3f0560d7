/*
 * Registers a new store account from the mobile and password passed in by the caller. On start it
 * loads the server's store list and shows a dialog, and onTrueClick records the chosen index.
 * Store type and salesman are picked in StoreTypeSalesmanActivity, which reports back through
 * result codes. The region comes from a three-level picker built from assets/province.json.
 * storeTrue checks the form, including that the picked region matches the chosen store, and then
 * getRegister submits it, saves the login and opens MainActivity.
 */
package com.ixtavan.fresh.ui.activities.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.bean.JsonBean;
import com.ixtavan.fresh.event.FinishRefresh;
import com.ixtavan.fresh.net.cases.LoginRegisterCase;
import com.ixtavan.fresh.net.extension.BaseModelListSubscriber;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.models.LoginModel;
import com.ixtavan.fresh.net.models.StoreInfo;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.GetJsonDataUtil;
import com.ixtavan.fresh.utils.PreferenceUtil;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;
import com.ixtavan.fresh.widget.SelectStoreDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class StoreRegisterActivity extends BaseActivity implements SelectStoreDialog.OnDialogTrueClickListener {

    /**
     * onActivityResult compares the returned result code with these constants to tell a store-type
     * pick from a salesman pick.
     */
    public static final int RESULTCODE_STORE_TYPE = 4; // 门店类型 后台获取
    public static final int RESULTCODE_SALESMAN = 6; //业务员
    public static final int RESULTCODE_LOCATION = 5; // 地址
    /**
     * Extra keys shared with StoreTypeSalesmanActivity: RESULT and RESULTID carry the picked name
     * and id back, and TYPE and STOREID go out with the request.
     */
    public static final String RESULTID = "resultid"; // id
    public static final String RESULT = "result";
    public static final String TYPE = "type";
    public static final String STOREID = "storeId";
    /**
     * Both pickers use this one request code, so the result code alone tells the two results
     * apart.
     */
    private static final int REQUESTCODE = 3; // 请求码
    @BindView(R.id.et_store_name)
    EditText etStoreName;
    @BindView(R.id.et_store_contacts)
    EditText etStoreContacts;
    @BindView(R.id.et_contact_phone)
    EditText etContactPhone;
    @BindView(R.id.tv_select_location)
    TextView tvSelectLocation;
    @BindView(R.id.et_detailed_address)
    EditText etDetailedAddress;
    @BindView(R.id.tv_select_store_type)
    TextView tvSelectStoreType;
    @BindView(R.id.tv_select_salesman)
    TextView tvSelectSalesman;


    /**
     * Both come from the intent and go unchanged into the registration request.
     */
    private String passworad;
    private String mobile;
    private String type; // 门店类型的返回值
    private String man; // 业务员的返回值
    /**
     * It stays 0 until a salesman is picked and becomes -1 if the result carries no id;
     * getRegister only sends a salesman when this is above 0.
     */
    private int manId; // 业务员id
    private int typeId; // 门店类型id
    /**
     * It stays null until the server list arrives, and storePosition stays 0 until the dialog
     * confirms a choice, so the first store is used by default.
     */
    private List<StoreInfo> storeInfo; // 服务器返回的后台地址
    private int storePosition; // 选择门店对话框确定返回的位置

    /**
     * These are set only by the picker and stay null before the first pick. showPickerView uses
     * them to preselect the last choice, and storeTrue matches them against the store's region.
     */
    private String province;
    private String city;
    private String area;

    /**
     * Nested lists indexed [province][city][area]; all three must have matching shapes so the
     * picker's indices line up.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void initIntent() {
        if (getIntent() != null) {
            passworad = getIntent().getStringExtra("password");
            mobile = getIntent().getStringExtra("mobile");
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initPresenter() {

        // The store list is requested at startup, because the dialog, the salesman picker and
        // validation all need it.
        getStoreInfo();
    }

    @Override
    protected void iniView() {
        initToolBar(getString(R.string.login_register));
        // The region data is parsed at once from assets, so the picker has its data before the
        // first tap.
        initJsonData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store_register;
    }

    @OnClick({R.id.tv_select_store_type, R.id.tv_select_location, R.id.tv_select_salesman, R.id.bt_store_true})
    public void onClick(View view) {
        if (!Utility.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.tv_select_store_type:
                    //选择门店类型
                    Intent selectStoreType = new Intent(this, StoreTypeSalesmanActivity.class);
                    // The same screen serves both pickers; the TYPE extra string tells it which
                    // list to show.
                    selectStoreType.putExtra(TYPE, getString(R.string.store_type));
                    startActivityForResult(selectStoreType, REQUESTCODE);
                    break;
                case R.id.tv_select_location:
                    //选择地址
                    showPickerView();
                    break;
                case R.id.tv_select_salesman:
                    // Salesmen belong to a branch store: none to pick before the store list is in.
                    if (storeInfo == null) {
                        // Nothing happens on a tap until the store list has loaded.
                        break;
                    }
                    //选择所属业务员
                    Intent selectStoreSalesman = new Intent(this, StoreTypeSalesmanActivity.class);
                    selectStoreSalesman.putExtra(TYPE, getString(R.string.select_salesmans));
                    // The id of the currently selected store is sent with the request, so the
                    // salesman list can belong to that store.
                    selectStoreSalesman.putExtra(STOREID, storeInfo.get(storePosition).getId());
                    startActivityForResult(selectStoreSalesman, REQUESTCODE);
                    break;
                case R.id.bt_store_true:
                    //确定添加——注册门店
                    storeTrue();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than the two handled here, such as a cancel, change nothing.
        if (requestCode == REQUESTCODE) {
            switch (resultCode) {
                case RESULTCODE_STORE_TYPE:

                    type = data.getStringExtra(RESULT);
                    typeId = data.getIntExtra(RESULTID, -1);
                    tvSelectStoreType.setText(type);
                    break;
                case RESULTCODE_SALESMAN:

                    man = data.getStringExtra(RESULT);
                    manId = data.getIntExtra(RESULTID, -1);
                    tvSelectSalesman.setText(man);
                    break;
            }
        }
    }

    @Override
    public void onTrueClick(int position) {
        // Called by SelectStoreDialog on confirm; every later lookup in storeInfo uses this index.
        storePosition = position;
    }

    /**
     * 确定添加
     */
    private void storeTrue() {
        // The first failing check shows its toast and stops, and getRegister runs only when every
        // check passes.
        if (TextUtils.isEmpty(etStoreName.getText())) {
            ToastUtil.showCenterToast(getString(R.string.put_store_name));
        } else if (TextUtils.isEmpty(tvSelectStoreType.getText())) {
            ToastUtil.showCenterToast(getString(R.string.select_store_type));
        } else if (TextUtils.isEmpty(etStoreContacts.getText())) {
            ToastUtil.showCenterToast(getString(R.string.put_store_contacts));
        } else if (!Tools.validatePhone(etContactPhone.getText().toString())) {
            ToastUtil.showCenterToast(getString(R.string.put_true_contact_phone));
        } else if (TextUtils.isEmpty(tvSelectLocation.getText())) {
            ToastUtil.showCenterToast(getString(R.string.select_location));
        } else if (TextUtils.isEmpty(etDetailedAddress.getText())) {
            ToastUtil.showCenterToast(getString(R.string.detailed_address));
        } else if (storeInfo == null || Tools.isNull(storeInfo.get(storePosition).getProvince()) || Tools.isNull(storeInfo.get(storePosition).getCity()) || Tools.isNull(storeInfo.get(storePosition).getCounty())) {
            ToastUtil.showCenterToast("门店地址错误");
        } else if (!(province.contains(storeInfo.get(storePosition).getProvince()) && city.contains(storeInfo.get(storePosition).getCity()) && area.contains(storeInfo.get(storePosition).getCounty()))) {
            ToastUtil.showCenterToast("请选择正确的地区");
        } else {
            getRegister();
        }
    }

    /**
     * 获取后台地址
     */
    private void getStoreInfo() {
        new LoginRegisterCase().getStoreInfo().compose(bindToLifecycle()).subscribe(new BaseModelListSubscriber<StoreInfo>() {
            @Override
            public void onError(String msg) {
                Log.e(TAG, "onError: " + msg);
                // The screen closes on error because a store is required to register.
                finish();
            }

            @Override
            public void onSuccessData(String msg, List<StoreInfo> data) {
                Log.e(TAG, "onSuccessData: " + data);
                // A null or empty list leaves nothing to select from, so the screen closes as it
                // does on error.
                if (data == null || data.isEmpty()) {
                    finish();
                    return;
                }
                storeInfo = data;
                // The dialog shows the list, and storePosition stays 0 until onTrueClick reports a
                // choice.
                new SelectStoreDialog(mActivity,storeInfo).setOnDialogTrueClickListener(StoreRegisterActivity.this).show();
            }
        });
    }

    @Subscribe
    public void setFinishRefresh(FinishRefresh finish) {
    }

    /**
     * 注册门店
     */
    private void getRegister() {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", passworad);
        map.put("storeName", etStoreName.getText().toString());
        map.put("storeTypeId", typeId);
        map.put("storeType", type);
        map.put("storeAddr", etDetailedAddress.getText().toString()); // 门店详细地址
        map.put("contacts", etStoreContacts.getText().toString());
        map.put("contactInfo", etContactPhone.getText().toString());
        // The store id and region are taken from the server's store record, not from the picker;
        // the picker only served to validate them.
        map.put("storeId", storeInfo.get(storePosition).getId());
        map.put("province", storeInfo.get(storePosition).getProvince());
        map.put("city", storeInfo.get(storePosition).getCity());
        map.put("county", storeInfo.get(storePosition).getCounty());
        // The salesman is optional and is sent only when both a positive id and a non-empty name
        // came back from the picker.
        if (manId > 0 && !TextUtils.isEmpty(man)) {
            map.put("saleId", manId);
            map.put("saleName", man);
        }
        new LoginRegisterCase().getRegister(map).compose(bindToLifecycle()).subscribe(new BaseModelSubscriber<LoginModel>() {
            @Override
            public void onError(String msg) {
                Log.e(TAG, "onError: " + msg);
                ToastUtil.showCenterToast(msg);
            }

            @Override
            public void onSuccessData(String msg, LoginModel data) {
                Log.e(TAG, "onSuccessData: " + data);
                ToastUtil.showCenterToast(getString(R.string.register_true_login));
                PreferenceUtil.getInstance(mActivity).setLogin(data);
                startActivity(new Intent(mActivity, MainActivity.class));
                // It closes LoginActivity through EventBus before finishing, so back does not
                // return to the login flow.
                EventBus.getDefault().post(new FinishRefresh().
                        setClassName(LoginActivity.class.getSimpleName()));
                finish();
            }
        });
    }

    //弹出三级联动
    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = options1Items.get(options1).getPickerViewText();
                // The three indices select from the parallel lists: city from the province's city
                // list, area from that city's area list.
                city = options2Items.get(options1).get(options2);
                area = options3Items.get(options1).get(options2).get(options3);
                // The names are joined with no separator for display, and the separate fields keep
                // them for validation and preselection.
                String tx = province + city + area;
                tvSelectLocation.setText(tx);
            }
        })
                .setTitleText("省市区选择")
                .setDividerColor(getResources().getColor(R.color.color_c))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(16)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        // It reopens the picker on the previous choice, if there was one.
        setSelectOptions(pvOptions, province, city, area);
        pvOptions.show();
    }

    private void setSelectOptions(OptionsPickerView pvOptions, String province, String city, String area) {
        // A name that is not found keeps its index 0. On first open all three are null,
        // equals(null) is always false, and the picker starts at 0, 0, 0.
        int position_province = 0;
        int position_city = 0;
        int position_area = 0;
        for (int i = 0; i < options1Items.size(); i++) {
            if (options1Items.get(i).getPickerViewText().equals(province)) {
                position_province = i;
                break;
            }
        }
        // The city is searched only in the found province's list, and the area only in that city's
        // list.
        for (int i = 0; i < options2Items.get(position_province).size(); i++) {
            if (options2Items.get(position_province).get(i).equals(city)) {
                position_city = i;
                break;
            }
        }
        for (int i = 0; i < options3Items.get(position_province).get(position_city).size(); i++) {
            if (options3Items.get(position_province).get(position_city).get(i).equals(area)) {
                position_area = i;
                break;
            }
        }
        pvOptions.setSelectOptions(position_province, position_city, position_area);
    }


    /**
     * It fills options2Items and options3Items to the same shape as the parsed provinces.
     */
    private void initJsonData() {//解析数据

        /**
         * 关键逻辑在于循环体
         */
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // The empty-string entry keeps each city's area list non-empty, so index 0 is
                    // always valid for the picker.
                    City_AreaList.add("");
                } else {

                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * Each array element is converted to JsonBean on its own. Any exception, such as a non-object
     * element whose optJSONObject result is null, stops the loop, and the list built so far
     * (possibly empty) is returned.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in initIntent.
        EventBus.getDefault().unregister(this);

    }
}
