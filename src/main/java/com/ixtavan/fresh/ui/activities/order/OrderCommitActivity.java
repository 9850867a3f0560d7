/*
 * Order confirmation screen. On view setup it loads the user's trade info through TradeCase and
 * fills a default address block, the total price, a goods count and a RecyclerView of goods. The
 * user can replace the address through AddressManageActivity and pick a receive day and time from
 * a two-level picker. Submitting sends the chosen address id and time, then opens OrderPayActivity
 * with the returned order id and closes this screen. Both requests are bound to the activity
 * lifecycle, open a wait dialog and close it in each callback, and treat code 0 as success and 401
 * as a login-token case.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.adapter.TradeInfoAdapter;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.net.cases.TradeCase;
import com.ixtavan.fresh.net.extension.BaseSubscriber;
import com.ixtavan.fresh.net.models.OrderSubmitResult;
import com.ixtavan.fresh.net.models.TradeInfo;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderCommitActivity extends BaseActivity {
    @BindView(R.id.text_user)
    TextView text_user;
    @BindView(R.id.tv_tel)
    TextView tv_tel;
    @BindView(R.id.text_addr)
    TextView text_addr;
    @BindView(R.id.text_time)
    TextView text_time;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_xiang)
    TextView tv_xiang;
    @BindView(R.id.rl_add_addr)
    RelativeLayout rl_add_addr;
    @BindView(R.id.ll_addr)
    LinearLayout ll_addr;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Request code for AddressManageActivity; onActivityResult reads the returned address only
     * when this code comes back with RESULT_OK.
     */
    private static final int REQUESTCODE = 1;    //收货地址请求
    /**
     * Only pvDateOptions is assigned here; showDatePop creates it on first use and reuses it
     * afterwards.
     */
    private OptionsPickerView pvOptions,pvDateOptions;
    /**
     * Address id sent on submit, filled either from the default address in initData or from the
     * address screen result; while it is empty, submitOrder shows a prompt and sends nothing.
     */
    private String addr_id;

    @Override
    protected void initIntent() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void iniView() {
        initToolBar("提交订单");
        // The list and adapter must exist before getOrder, because its success path clears and
        // refills this same list and notifies the adapter.
        goodsInfoList=new ArrayList<>();
        adapter=new TradeInfoAdapter(goodsInfoList,this);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);
        getOrder();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_commit;
    }

    @OnClick({R.id.text_time,R.id.rl_add_addr,R.id.ll_addr,R.id.tv_commit})
    public void onClick(View view){
        // A click that Utility.isFastDoubleClick flags is dropped, so one tap cannot start two
        // submits or open the address screen twice.
        if(Utility.isFastDoubleClick()){
            return;
        }
        switch (view.getId()){
            case R.id.text_time:
                showDatePop();
                break;
            case R.id.rl_add_addr:
            // Both the empty add-address row and the filled address block open the same address
            // screen, so an existing address can also be replaced.
            case R.id.ll_addr:
                startActivityForResult(new Intent(this,AddressManageActivity.class),REQUESTCODE);
                break;
            case R.id.tv_commit:
                submitOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned address is used only if it carries an id; otherwise the address block and
        // addr_id stay as they were.
        if(resultCode==RESULT_OK&&requestCode==REQUESTCODE){
            if(!Tools.isNull(data.getStringExtra("id"))){
                ll_addr.setVisibility(View.VISIBLE);
                rl_add_addr.setVisibility(View.GONE);
                addr_id=data.getStringExtra("id");
                text_user.setText("收货人： "+data.getStringExtra("consignee"));
                tv_tel.setText(data.getStringExtra("telephone"));
                // Province, city and area are each dropped when empty and the rest are joined with
                // no separator, then the street address is appended unchecked.
                text_addr.setText("收货地址： "+(Tools.isNull(data.getStringExtra("province"))?"":data.getStringExtra("province")) +
                        (Tools.isNull(data.getStringExtra("city"))?"":data.getStringExtra("city")) +
                        (Tools.isNull(data.getStringExtra("area"))?"":data.getStringExtra("area")) +
                        data.getStringExtra("receiving_address"));
            }
        }
    }

    private void getOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", MyApplication.user_id);
        waitDialogShow();
        new TradeCase().tradInfoCase(map).compose(bindToLifecycle()).subscribe(new BaseSubscriber<TradeInfo>() {
            @Override
            public void onError(Throwable e) {
                waitDialogClose();
                ToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onNext(TradeInfo tradeInfo) {
                waitDialogClose();
                // 0 fills the screen, 401 hands over to isLoginToken, and any other code shows the
                // server message.
                if (tradeInfo.getCode() == 0) {
                    initData(tradeInfo.getData());
                }else if(tradeInfo.getCode() == 401){
                    isLoginToken();
                }else{
                    ToastUtil.showToast(tradeInfo.getMsg());
                }
            }
        });
    }

    private void submitOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", MyApplication.user_id);
        if(Tools.isNull(addr_id)){
            ToastUtil.showToast("请先选择收货地址！");
        }else{
            map.put("address_id", addr_id);
            // An empty time field is sent as an empty receive_time rather than left out of the
            // map.
            map.put("receive_time",Tools.isNull(text_time.getText().toString())?"":text_time.getText().toString());
            waitDialogShow();
            new TradeCase().submitInfoCase(map).compose(bindToLifecycle()).subscribe(new BaseSubscriber<OrderSubmitResult>() {
                @Override
                public void onError(Throwable e) {
                    waitDialogClose();
                    ToastUtil.showToast(e.getMessage());
                }

                @Override
                public void onNext(OrderSubmitResult orderSubmitResult) {
                    waitDialogClose();
                    if (orderSubmitResult.getCode() == 0) {
                        ToastUtil.showToast("订单提交成功！");
                        Intent intent=new Intent(OrderCommitActivity.this,OrderPayActivity.class);
                        intent.putExtra("order_id", orderSubmitResult.getData().getOrder_id());
                        startActivity(intent);
                        // This screen is finished after payment opens, so going back from payment
                        // does not return here.
                        OrderCommitActivity.this.finish();
                    }else if(orderSubmitResult.getCode() == 401){
                        isLoginToken();
                    }else{
                        ToastUtil.showToast(orderSubmitResult.getMsg());
                    }
                }
            });
        }
    }

    private void initData(TradeInfo.Data orderInfo) {
        // A user without a default address gets none: the add-address row stays.
        if(orderInfo.getAddress()!=null){
            ll_addr.setVisibility(View.VISIBLE);
            rl_add_addr.setVisibility(View.GONE);
            // The numeric id is turned into a string with +"" so it matches what the address
            // screen returns in its "id" extra.
            addr_id=orderInfo.getAddress().getId()+"";
            text_user.setText("收货人： "+orderInfo.getAddress().getConsignee());
            tv_tel.setText(orderInfo.getAddress().getTelephone());
            text_addr.setText("收货地址： "+(Tools.isNull(orderInfo.getAddress().getProvince())?"":orderInfo.getAddress().getProvince()) +
                    (Tools.isNull(orderInfo.getAddress().getCity())?"":orderInfo.getAddress().getCity()) +
                    (Tools.isNull(orderInfo.getAddress().getArea())?"":orderInfo.getAddress().getArea()) +
                    orderInfo.getAddress().getReceiving_address());
        }
        tv_price.setText("￥"+orderInfo.getTotal_amount());
        // The count is the number of goods entries in the response, not the sum of their
        // quantities.
        tv_xiang.setText("（共"+orderInfo.getGoods_info().size()+"类商品）");
        // The list is cleared before refilling so a repeated load replaces the goods rather than
        // appending a second copy.
        if(goodsInfoList.size()!=0){
            goodsInfoList.clear();
        }
        goodsInfoList.addAll(orderInfo.getGoods_info());
        adapter.notifyDataSetChanged();
    }

    TradeInfoAdapter adapter;
    List<TradeInfo.Data.GoodsInfo> goodsInfoList;


    /**
     * Both picker lists are built once when the activity instance is created, so the offered days
     * and times stay fixed for the screen's life; setPicker.get(i) holds the times for day
     * setDatePicker.get(i).
     */
    private List<String> setDatePicker= Tools.getReceivingGoodsDate();
    private ArrayList<ArrayList<String>> setPicker= Tools.getReceivingGoodsTime();
    protected void showDatePop() {
        if (pvDateOptions == null) {
            pvDateOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    text_time.setText(setDatePicker.get(options1) +"-"+ setPicker.get(options1).get(option2));
                }
            })
                    .setSubmitText("完成")//确定按钮文字
                    .setSubmitColor(Color.parseColor("#00A1FF"))//确定按钮文字颜色
                    .setSubCalSize(14)//确定和取消文字大小
                    .setCancelColor(Color.parseColor("#FF666666"))//取消按钮文字颜色
                    .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                    .setBgColor(Color.parseColor("#F8F9F9"))//滚轮背景颜色
                    .build();
            pvDateOptions.setPicker(setDatePicker, setPicker);

        }
        // The isShowing check keeps a click during the open picker from calling show on it again.
        if (!pvDateOptions.isShowing()) {
            pvDateOptions.show();
        }
    }
}
