/*
 * Shows the user's saved addresses in a pull-to-refresh list and lets the user add, edit, pick or
 * make one the default. Every onResume starts a refresh, which empties the list and reloads it
 * through AddressQueryCase. The adapter shares the addrList instance, so each change to the list
 * is followed by notifyDataSetChanged. Picking a row, or successfully setting a default, puts the
 * address fields into a RESULT_OK intent and finishes. Both network calls are bound to the
 * activity lifecycle through bindToLifecycle.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.adapter.AddressManageAdapter;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.net.cases.AddressDefaultCase;
import com.ixtavan.fresh.net.cases.AddressQueryCase;
import com.ixtavan.fresh.net.extension.BaseSubscriber;
import com.ixtavan.fresh.net.models.Address;
import com.ixtavan.fresh.net.models.SystemRequestResult;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Utility;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressManageActivity extends BaseActivity {
    private static final String TAG = "AddressManageActivity";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    //当前页数
    private int page = 1;
    private final int PAGE_SIZE = 10;

    /**
     * This is the same list object the adapter displays. It is only ever cleared or appended to in
     * place and never reassigned, so the adapter keeps seeing it.
     */
    List<Address.Addr> addrList;
    AddressManageAdapter adapter;

    @Override
    protected void iniView() {
        initToolBar("地址管理");

        // The list and the adapter must exist before initRefreshLayout, because that method
        // registers listeners on the adapter.
        addrList = new ArrayList<>();
        adapter = new AddressManageAdapter(addrList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        initRefreshLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted so the refresh starts after the layout is attached. Because it runs on every
        // resume, returning from ModifyAddressActivity reloads the list with any change made
        // there.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.startRefresh();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_addr_manage;
    }

    @Override
    protected void initIntent() {

    }

    @Override
    protected void initPresenter() {

    }

    @OnClick({R.id.tv_right})
    public void onClick(View view) {
        if (Utility.isFastDoubleClick()) {
            return;//防止按钮被连续点击
        }
        switch (view.getId()) {
            case R.id.tv_right:
                // isAdd set to true with no id is the add case; the edit path sends false plus the
                // address fields.
                Intent intent = new Intent(this, ModifyAddressActivity.class);
                intent.putExtra("isAdd", true);
                startActivity(intent);
                break;
        }
    }

    private void initRefreshLayout() {
        final ProgressLayout progressLayout = new ProgressLayout(this);
        progressLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
        refreshLayout.setHeaderView(progressLayout);
        refreshLayout.setFloatRefresh(true);

        // Sends the id (converted to a string) and each field of the row at position, so the edit
        // screen can be prefilled.
        adapter.setOnAddressManageEditClickListener(new AddressManageAdapter.OnAddressManageEditClickListener() {
            @Override
            public void onEditClick(int position) {
                Intent intent = new Intent(AddressManageActivity.this, ModifyAddressActivity.class);
                intent.putExtra("isAdd", false);
                intent.putExtra("id", addrList.get(position).getId() + "");
                intent.putExtra("consignee", addrList.get(position).getConsignee());
                intent.putExtra("telephone", addrList.get(position).getTelephone());
                intent.putExtra("province", addrList.get(position).getProvince());
                intent.putExtra("city", addrList.get(position).getCity());
                intent.putExtra("area", addrList.get(position).getArea());
                intent.putExtra("receiving_address", addrList.get(position).getReceiving_address());
                startActivity(intent);
            }
        });

        // isChecked is ignored, so any check change on a row, whether on or off, calls
        // setDefaultAddress for that row.
        adapter.setOnMyCheckedChangeListener(new AddressManageAdapter.OnMyCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, boolean isChecked) {
                setDefaultAddress(position);
            }
        });

        // Row click returns the address to the caller as the activity result and closes the
        // screen. The extra keys match those sent to the edit screen, minus isAdd.
        adapter.setOnAddressManageItemClickListener(new AddressManageAdapter.OnAddressManageItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.putExtra("id", addrList.get(position).getId() + "");
                intent.putExtra("consignee", addrList.get(position).getConsignee());
                intent.putExtra("telephone", addrList.get(position).getTelephone());
                intent.putExtra("province", addrList.get(position).getProvince());
                intent.putExtra("city", addrList.get(position).getCity());
                intent.putExtra("area", addrList.get(position).getArea());
                intent.putExtra("receiving_address", addrList.get(position).getReceiving_address());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

                // The list is cleared and the adapter notified before the query. This shows an
                // empty list while loading and stops the addAll in onNext from duplicating rows.
                // The query itself is posted to run afterwards.
                page = 1;
                addrList.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        queryAddressList();
                    }
                });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
            }
        });
    }

    /**
     * 用户地址列表
     */
    private void queryAddressList() {
        Map<String, String> map = new HashMap<>();
        // The request carries only the user id from MyApplication.user_id; no paging values are
        // sent.
        map.put("userid", MyApplication.user_id);
        new AddressQueryCase().getAddress(map)
                .compose(this.<Address>bindToLifecycle())
                .subscribe(new BaseSubscriber<Address>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the error message is shown and the spinner stopped, leaving
                        // the list empty from the earlier clear.
                        ToastUtil.showToast(e.getMessage());
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public void onNext(Address address) {
                        // Code 0 appends the returned addresses and 401 calls isLoginToken. Any
                        // other code leaves the list empty without a message. Whatever the code,
                        // the indicators are stopped afterwards, load-more is turned off and
                        // pull-to-refresh stays on.
                        if (address.getCode() == 0) {
                            addrList.addAll(address.getData());
                        } else if (address.getCode() == 401) {
                            isLoginToken();
                        }
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        adapter.notifyDataSetChanged();

                        refreshLayout.setEnableLoadmore(false);
                        refreshLayout.setEnableRefresh(true);
                    }
                });
    }

    /**
     * 设置默认地址
     */
    private void setDefaultAddress(final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", MyApplication.user_id);
        map.put("id", addrList.get(position).getId() + "");
        // The wait dialog is shown before the request and closed at the start of both onNext and
        // onError, so every outcome dismisses it.
        waitDialogShow();
        new AddressDefaultCase().setDefaultAddress(map)
                .compose(this.<SystemRequestResult>bindToLifecycle())
                .subscribe(new BaseSubscriber<SystemRequestResult>() {
                    @Override
                    public void onError(Throwable e) {
                        waitDialogClose();
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(SystemRequestResult addressDefaultResponse) {
                        waitDialogClose();
                        // A successful default change also selects that address: it returns the
                        // same extras as a row click and finishes. 401 calls isLoginToken, and
                        // other codes keep the screen open with no message.
                        if (addressDefaultResponse.getCode() == 0) {
                            Intent intent2 = new Intent();
                            intent2.putExtra("id", addrList.get(position).getId() + "");
                            intent2.putExtra("consignee", addrList.get(position).getConsignee());
                            intent2.putExtra("telephone", addrList.get(position).getTelephone());
                            intent2.putExtra("province", addrList.get(position).getProvince());
                            intent2.putExtra("city", addrList.get(position).getCity());
                            intent2.putExtra("area", addrList.get(position).getArea());
                            intent2.putExtra("receiving_address", addrList.get(position).getReceiving_address());
                            setResult(RESULT_OK, intent2);
                            finish();
                        } else if (addressDefaultResponse.getCode() == 401) {
                            isLoginToken();
                        }
                    }
                });
    }


}
