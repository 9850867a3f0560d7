/*
 * Screen for adding a new delivery address or editing an existing one, chosen by the "isAdd"
 * intent extra. In edit mode iniView fills the form from intent extras; in both modes it then
 * loads a province/city/area tree from the province.json asset into three parallel lists that feed
 * a three-level picker. A pick stores the chosen names in province, city and area, which
 * saveAddress checks along with the text inputs before sending an add or an update request. Each
 * request shows a wait dialog and closes it on response, finishes the screen on code 0 and calls
 * isLoginToken on 401.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.bean.JsonBean;
import com.ixtavan.fresh.net.cases.AddressAddCase;
import com.ixtavan.fresh.net.cases.AddressDelCase;
import com.ixtavan.fresh.net.cases.AddressUpdateCase;
import com.ixtavan.fresh.net.extension.BaseSubscriber;
import com.ixtavan.fresh.net.models.SystemRequestResult;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.GetJsonDataUtil;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;
import com.ixtavan.fresh.widget.ClearEditText;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 新增地址/修改地址
 */

public class ModifyAddressActivity extends BaseActivity {

    /**
     * Delete action, hidden in add mode, so deleteAddress is only reachable while editing.
     */
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.edit_user)
    ClearEditText edit_user;
    @BindView(R.id.edit_tel)
    ClearEditText edit_tel;
    @BindView(R.id.edit_receiving_address)
    ClearEditText edit_receiving_address;
    @BindView(R.id.text_province)
    TextView text_province;
    @BindView(R.id.text_date)
    TextView text_date;
    @BindView(R.id.text_time)
    TextView text_time;

    /**
     * Set once in iniView; it picks the toolbar title, whether delete is shown, and whether
     * saveAddress calls the add or the update case.
     */
    private boolean isAdd;
    /**
     * Server id of the address being edited, read only in edit mode; it is sent by deleteAddress
     * and by the update request.
     */
    private String id;
    /**
     * Parallel lists sharing indexes: options2Items.get(p) holds the city names of province p, and
     * options3Items.get(p).get(c) holds the area names of city c in that province.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * These hold names, not wheel indexes; they come from the intent in edit mode or from a picker
     * selection.
     */
    private String province;
    private String city;
    private String area;

    @Override
    protected void initIntent() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void iniView() {
        // A missing extra defaults to false, so the screen opens in edit mode.
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        initToolBar(isAdd ? "新增地址" : "修改地址");
        tv_right.setVisibility(isAdd ? View.GONE : View.VISIBLE);

        if(!isAdd){
            id = getIntent().getStringExtra("id");
            edit_user.setText(getIntent().getStringExtra("consignee"));
            edit_tel.setText(getIntent().getStringExtra("telephone"));
            edit_receiving_address.setText(getIntent().getStringExtra("receiving_address"));
            // Missing values become "" so that text_province does not show "null" and
            // setSelectOptions compares against an empty name. In add mode these fields stay null
            // until a pick is made.
            province = Tools.isNull(getIntent().getStringExtra("province")) ? "" : getIntent().getStringExtra("province");
            city = Tools.isNull(getIntent().getStringExtra("city")) ? "" : getIntent().getStringExtra("city");
            area = Tools.isNull(getIntent().getStringExtra("area")) ? "" : getIntent().getStringExtra("area");
            text_province.setText(province + city + area);
        }

        // Runs after the edit-mode fields are set, and fills the lists that showPickerView and
        // setSelectOptions index into.
        initJsonData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_addr;
    }

    @OnClick({R.id.tv_right, R.id.text_province, R.id.btn_save})
    public void onClick(View view) {
        // Clicks that Utility.isFastDoubleClick flags are dropped, so one tap cannot send two
        // requests.
        if (!Utility.isFastDoubleClick()) {// 防重复点击
            switch (view.getId()) {
                case R.id.tv_right:// 删除地址
                    deleteAddress();
                    break;
                case R.id.text_province:// 所在区域
                    showPickerView();
                    break;
                case R.id.btn_save:// 保存地址
                    saveAddress();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the id goes in the request; a code other than 0 or 401 just closes the dialog and
     * leaves the screen open.
     */
    private void deleteAddress(){
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        waitDialogShow();
        // bindToLifecycle ties the subscription to this activity's lifecycle, so callbacks are
        // dropped once the activity is gone.
        new AddressDelCase().delAddress(map).compose(bindToLifecycle())
                .subscribe(new BaseSubscriber<SystemRequestResult>() {

                    @Override
                    public void onError(Throwable e) {
                        waitDialogClose();
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(SystemRequestResult systemRequestResult) {
                        waitDialogClose();
                        if (systemRequestResult.getCode() == 0) {
                            ToastUtil.showToast("地址已删除！");
                            finish();
                        } else if (systemRequestResult.getCode() == 401) {
                            isLoginToken();
                        }
                    }
                });
    }

    /**
     * Checks run in order: contact, phone, region, detailed address. The first failure shows a
     * toast and returns before any dialog or request.
     */
    private void saveAddress() {
        Map<String, String> map = new HashMap<>();
        if (Tools.isNull(edit_user.getText().toString())) {
            ToastUtil.showToast("请填写联系人");
            return;
        } else {
            map.put("consignee", edit_user.getText().toString());
        }

        if (!Tools.validatePhone(edit_tel.getText().toString())) {
            ToastUtil.showToast("请填写正确的联系方式");
            return;
        } else if (Tools.isNull(edit_tel.getText().toString())) {
            ToastUtil.showToast("请填写联系方式");
            return;
        } else {
            map.put("telephone", edit_tel.getText().toString());
        }

        // The region is rejected if any one of the three names is empty, for example when an
        // edit-mode intent lacked "area".
        if (Tools.isNull(province) || Tools.isNull(city) || Tools.isNull(area)) {
            ToastUtil.showToast("请填写省市区");
            return;
        } else {
            map.put("province", province);
            map.put("city", city);
            map.put("area", area);
        }

        if (Tools.isNull(edit_receiving_address.getText().toString())) {
            ToastUtil.showToast("请填写详细地址");
            return;
        } else {
            map.put("receiving_address", edit_receiving_address.getText().toString());
        }

        // The wait dialog is shown only after every check has passed; each callback below closes
        // it.
        waitDialogShow();
        if(isAdd){
            // An add request also carries the current user's id; an update carries the address id
            // instead.
            map.put("userid", MyApplication.user_id);
            new AddressAddCase().addAddress(map).compose(bindToLifecycle())
                    .subscribe(new BaseSubscriber<SystemRequestResult>() {
                        @Override
                        public void onError(Throwable e) {
                            waitDialogClose();
                            ToastUtil.showToast(e.getMessage());
                        }

                        @Override
                        public void onNext(SystemRequestResult systemRequestResult) {
                            waitDialogClose();
                            if (systemRequestResult.getCode() == 0) {
                                ToastUtil.showToast("地址添加成功！");
                                finish();
                            } else if (systemRequestResult.getCode() == 401) {
                                isLoginToken();
                            }
                        }
                    });
        }else{
            map.put("id", id);
            new AddressUpdateCase().updateAddress(map).compose(bindToLifecycle())
                    .subscribe(new BaseSubscriber<SystemRequestResult>() {
                        @Override
                        public void onError(Throwable e) {
                            waitDialogClose();
                            ToastUtil.showToast(e.getMessage());
                        }

                        @Override
                        public void onNext(SystemRequestResult systemRequestResult) {
                            waitDialogClose();
                            if (systemRequestResult.getCode() == 0) {
                                ToastUtil.showToast("地址修改成功！");
                                finish();
                            } else if (systemRequestResult.getCode() == 401) {
                                isLoginToken();
                            }
                        }
                    });
        }
    }

    private void showPickerView() {// 弹出选择器
        // The listener gets wheel indexes, turned into names through the parallel lists. Example:
        // options1=2, options2=0, options3=1 gives options1Items[2]'s name, options2Items[2][0]
        // and options3Items[2][0][1].
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = options1Items.get(options1).getPickerViewText();
                city = options2Items.get(options1).get(options2);
                area = options3Items.get(options1).get(options2).get(options3);

                // The three names are joined with no separator, matching the edit-mode text built
                // in iniView.
                String tx = province + city + area;
                text_province.setText(tx);
            }
        })
                .setTitleText("省市区选择")
                .setDividerColor(ContextCompat.getColor(this, R.color.color_c))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(16)
                .build();
        // The data must be set before setSelectOptions, which positions wheels that need their
        // items in place.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        // Opens on the current selection; in add mode before any pick the names are null, no match
        // is found, and every wheel stays at 0.
        setSelectOptions(pvOptions, province, city, area);
        pvOptions.show();
    }

    /**
     * Looks up each name by linear search, narrowing to the chosen province and then city; a level
     * with no match falls back to index 0 and the next level is searched under that. Example:
     * province found at 5, city not found, so city is 0 and area is searched in
     * options3Items[5][0].
     */
    private void setSelectOptions(OptionsPickerView pvOptions, String province, String city, String area) {
        int position_province = 0;
        int position_city = 0;
        int position_area = 0;
        // The break keeps the first matching name.
        for(int i = 0; i < options1Items.size(); i++){
            if(options1Items.get(i).getPickerViewText().equals(province)){
                position_province = i;
                break;
            }
        }

        for(int i = 0; i < options2Items.get(position_province).size(); i++) {
            if (options2Items.get(position_province).get(i).equals(city)){
                position_city = i;
                break;
            }
        }

        for(int i = 0; i < options3Items.get(position_province).get(position_city).size(); i++){
            if(options3Items.get(position_province).get(position_city).get(i).equals(area)) {
                position_area = i;
                break;
            }
        }
        pvOptions.setSelectOptions(position_province, position_city, position_area);
    }

    /**
     * Reads and parses the asset, then for each province builds its city-name list and one area
     * list per city, appending them so index i in options2Items and options3Items matches province
     * i in options1Items.
     */
    private void initJsonData() {// 解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止数组越界
                if (jsonBean.get(i).getCityList().get(c).getArea() == null || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city with a null or empty area list gets a single "" entry, so the third
                    // wheel always has an index 0 and the area lookup in onOptionsSelect cannot go
                    // out of range.
                    City_AreaList.add("");
                } else
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());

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
     * Parses a JSON array and turns each element into a JsonBean with Gson. Any exception, such as
     * an element that is not an object (optJSONObject gives null, whose toString throws), is
     * printed and ends the loop, returning the entries read so far; bad input can yield an empty
     * list.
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
}
