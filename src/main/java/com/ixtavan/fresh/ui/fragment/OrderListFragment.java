/*
 * Shows one page-by-page list of the customer's orders, filtered by the status in the
 * "article_type" argument. Loading waits until the view data is initialised and the page is
 * visible, which two flags track. Pull to refresh and load more both move the shared page counter
 * and call getFindorderbystatus, which fills the adapter and reports pending payment and receipt
 * counts to the host activity. Each order's bottom buttons post a review, re-buy, confirm receipt,
 * or open the payment or detail screens. A FinishRefresh event reloads from page 1.
 */
package com.ixtavan.fresh.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.adapter.OnItemBottomClickListener;
import com.ixtavan.fresh.adapter.OrderAdapter;
import com.ixtavan.fresh.adapter.OrderAllAdapter;
import com.ixtavan.fresh.event.FinishRefresh;
import com.ixtavan.fresh.net.cases.MyOrdersCase;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.models.FindordersAllModel;
import com.ixtavan.fresh.net.models.FindordersModel;
import com.ixtavan.fresh.net.models.base.BaseModelsData;
import com.ixtavan.fresh.ui.activities.order.OrderDetailsActivity;
import com.ixtavan.fresh.ui.activities.order.OrderPayActivity;
import com.ixtavan.fresh.ui.base.BaseFragment;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.PreferenceUtil;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.widget.CommonDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListFragment extends BaseFragment implements OnItemBottomClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.bt_refresh)
    TextView btRefresh;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.cl_no_data)
    ConstraintLayout clNoData;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    /**
     * A 1-based page number shared by refresh, load more, the error rollback and the response
     * callbacks.
     */
    private int page=1;
    private final int PAGE_SIZE = 10;
    /**
     * Stays -1 until initData reads the argument. Only values above 0 add a status filter.
     */
    private int articleType = -1;
    /**
     * Null until lazyLoad runs; a response that arrives before then takes the no-data path.
     */
    private OrderAdapter adapter = null;
    private PendingCountListterner listterner;
    /**
     * isStartFragmen records that the page is visible. isStartFragmenData records that initData
     * has run and no load has happened since. lazyLoad clears it, so later visibility changes do
     * not reload.
     */
    private boolean isStartFragmen = false;
    private boolean isStartFragmenData = false;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // The arguments must be present. A missing key makes getInt return 0, which means no
        // status filter.
        articleType = getArguments().getInt("article_type");
        // Empty-state text and button label are set here for every status tab.
        tvNoData.setText("老板，您还没有订单，快去下单吧！");
        btRefresh.setText("去购买");
        isStartFragmenData = true;
        // Covers the case where the page became visible before initData ran.
        if (isStartFragmen) {
            lazyLoad();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isStartFragmen = true;
            // isStartFragmen was just set, so only the data flag decides here.
            if ((isStartFragmen && isStartFragmenData)) {
                lazyLoad();
            }
        } else {
            isStartFragmen = false;
            onInvisible();
        }
    }

    /**
     * Builds a new empty adapter, then starts a refresh. The refresh is posted so it runs on a
     * later pass of the UI thread. It triggers onRefresh, which sets page to 1 and loads.
     */
    protected void lazyLoad() {
        isStartFragmenData = false;
        adapter = new OrderAdapter(null, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemBottomClickListener(this);
        initRefreshLayout();
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.startRefresh();
            }
        });
    }

    /**
     * Empty hook for when the page is hidden.
     */
    protected void onInvisible() {
    }

    private void initRefreshLayout(){
        // Without an attached activity, no header or listener is installed, so pulling loads
        // nothing.
        if(getActivity()!=null){
            ProgressLayout headerView = new ProgressLayout(getActivity());
            headerView.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary),
                    ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            refreshLayout.setHeaderView(headerView);
            refreshLayout.setFloatRefresh(true);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                    // The page advances before the request and is rolled back on an error or an
                    // empty result.
                    page++;
                    queryOrderList();
                }
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    // Reset so the response replaces the list instead of appending to it.
                    page =1;
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            queryOrderList();
                        }
                    });
                }
            });
        }
    }

    /**
     * Both spinners are stopped before the request is sent, so they never wait for the network;
     * both gestures are then re-enabled.
     */
    private void queryOrderList(){
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefreshing();
        getFindorderbystatus();
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @OnClick(R.id.bt_refresh)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_refresh:
                // Finishes the host activity with RESULT_OK; MeFragment reacts to that by
                // switching MainActivity to tab 1.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvaluateClick(final int orderId) {
        new CommonDialog(getActivity()).shows()
                .setTitleMsg("服务评价").serviceEvaluation()
                .setSubmit(new CommonDialog.Submit() {
                    @Override
                    public void submiting(boolean isOk, String scores) {
                        if (isOk){
                            getCommitorderreview(orderId,scores+"");
                        }
                    }
                });
    }

    @Override
    public void onRepurchaseClick(int orderId) {
        getBuyagain(orderId);
    }

    @Override
    public void onConfirmReceiptClick(int orderId) {
        getConfirmreceive(orderId);
    }

    @Override
    public void onToPayClick(int orderId) {
        Intent intent = new Intent(getContext(), OrderPayActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    @Override
    public void onDetailsClick(int orderId) {
        startActivity(new Intent(getActivity(), OrderDetailsActivity.class).putExtra("orderId", orderId));
    }

    /**
     * Requests all orders for the customer with no status. On page 1 it installs an
     * OrderAllAdapter in place of the current adapter.
     */
    private void getOrders() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("pageSize", PAGE_SIZE);
        new MyOrdersCase().getFindordersbycustomerid(map)
                .compose(((RxAppCompatActivity) getContext()).bindToLifecycle())
                .subscribe(new BaseModelSubscriber<FindordersAllModel>() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onSuccessData(String msg, FindordersAllModel data) {
                        Log.e(TAG, "onSuccessData: " + msg);
                        // A null or empty list returns early, so the current adapter stays as it
                        // is.
                        if (data.getList() == null || data.getList().size() == 0) {
                            return;
                        }
                        boolean success = false;
                        OrderAllAdapter allAdapter = null;
                        if (page == 1) {
                            allAdapter = new OrderAllAdapter(data.getList(), getActivity());
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recyclerView.setAdapter(allAdapter);
                            allAdapter.setOnItemBottomClickListener(OrderListFragment.this);
                        } else if (success) {
                            allAdapter.addData(data.getList());
                        }
                    }
                });
    }

    private void getFindorderbystatus() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("pageSize", PAGE_SIZE);
        // For example, type 2 sends status=2, while 0 or -1 sends no status at all.
        if (articleType>0){
            map.put("status", articleType);
        }
        new MyOrdersCase().getFindorderbystatus(map)
                .compose(((RxAppCompatActivity) getContext()).bindToLifecycle())
                .subscribe(new BaseModelSubscriber<FindordersModel>() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                        // A failed load more rolls back. For example, if loading page 3 fails,
                        // page returns to 2 and the next pull asks for 3 again.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onSuccessData(String msg, FindordersModel data) {
                        Log.e(TAG, "onSuccessData: " + msg);
                        // Counts go to the host on every success, before the list is checked.
                        // listterner is set in onAttach and cleared in onDetach.
                        listterner.getPendingCount(data.getPendingPaymentCount(), data.getPendingReceiptCount());
                        List<FindordersModel.PageInfoBean.ListBean> listBeans = data.getPageInfo().getList();
                        // An empty first page shows the no-data view. An empty later page changes
                        // nothing on screen and gives its page back.
                        if (adapter == null || listBeans == null || listBeans.size() == 0) {
                            if (page == 1) {
                                clNoData.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                page--;
                            }
                            return;
                        }
                        // Page 1 replaces the list and swaps the no-data view back out; later
                        // pages append.
                        if (page == 1) {
                            recyclerView.setVisibility(View.VISIBLE);
                            clNoData.setVisibility(View.GONE);
                            adapter.setNewData(listBeans);
                        }else{
                            adapter.addData(listBeans);
                        }
                        // Shown only on later pages that the server marks as the last page.
                        if (page > 1 && data.getPageInfo().isIsLastPage()) {
                            ToastUtil.showCenterToast("没有消息了");
                        }
                    }
                });
    }

    private void getCommitorderreview(final int orderId, String scores) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("scores", scores);
        new MyOrdersCase().getCommitorderreview(map)
                .compose(((RxAppCompatActivity) getActivity()).bindToLifecycle())
                .subscribe(new BaseModelSubscriber<BaseModelsData<String>>(getActivity(), true) {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                        ToastUtil.showCenterToast(msg);
                    }

                    @Override
                    public void onSuccessData(String msg, BaseModelsData<String> data) {
                        Log.e(TAG, "onSuccessData: " + msg);
                        // Shows the message string the server returned.
                        ToastUtil.showCenterToast(data.getData());
                    }
                });
    }

    private void getBuyagain(int orderId) {
        new MyOrdersCase().getBuyagain(orderId)
                .compose(((RxAppCompatActivity) getActivity()).bindToLifecycle())
                .subscribe(new BaseModelSubscriber<BaseModelsData<String>>() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onSuccessData(String msg, BaseModelsData<String> data) {
                        Log.e(TAG, "onSuccessData: " + msg);
                        ToastUtil.showCenterToast("加入购物车");
                    }
                });
    }

    private void getConfirmreceive(final int orderId) {
        new MyOrdersCase().getConfirmreceive(orderId)
                .compose(((RxAppCompatActivity) getActivity()).bindToLifecycle())
                .subscribe(new BaseModelSubscriber<BaseModelsData<String>>() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onSuccessData(String msg, BaseModelsData<String> data) {
                        Log.e(TAG, "onSuccessData: " + msg);
                        ToastUtil.showCenterToast("确认收货");
                        // The key is the constant followed by the id, so order 42 gets its own
                        // flag. The list then reloads from the first page.
                        PreferenceUtil.getInstance(getActivity()).setObjectValue(Constant.CONFIRMRECEIVEORDERID+orderId,true);
                        page=1;
                        getFindorderbystatus();
                    }
                });
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public OrderListFragment() {
    }

    /**
     * Host activities implement this to receive the pending-payment and pending-receipt counts
     * from each list response.
     */
    public interface PendingCountListterner {
        void getPendingCount(int pendingPaymentCount, int pendingReceiptCount);

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must implement PendingCountListterner; attaching to any other context throws
        // IllegalArgumentException.
        if (activity instanceof PendingCountListterner) {
            listterner = (PendingCountListterner) activity;
        } else {
            throw new IllegalArgumentException("activity must implements PendingPaymentCountListterner");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listterner = null;
        // Pairs with the EventBus registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void setFinishRefresh(FinishRefresh refresh){
        page=1;
        getFindorderbystatus();
    }
}
