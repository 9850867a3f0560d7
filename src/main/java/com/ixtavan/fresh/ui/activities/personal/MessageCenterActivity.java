/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more, and marks a
 * message read when it is tapped. A refresh resets pageNo to 1 and load-more increments it. Both
 * end in getListMessage, which requests that page and either rebuilds the adapter for page 1 or
 * appends to it. Tapping an item sends the read request, which posts UnReadCountEvent on success,
 * and after a short delay shows a toast or opens the related order. A FinishRefresh event naming
 * this screen closes it.
 */
package com.ixtavan.fresh.ui.activities.personal;

import android.content.Intent;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.adapter.MessageCenterAdapter;
import com.ixtavan.fresh.event.FinishRefresh;
import com.ixtavan.fresh.event.UnReadCountEvent;
import com.ixtavan.fresh.net.cases.MessageCase;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.models.MessageModel;
import com.ixtavan.fresh.net.models.base.BaseModelsData;
import com.ixtavan.fresh.ui.activities.order.OrderDetailsActivity;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.ToastUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity implements MessageCenterAdapter.OnItemChildClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * One-based page index shared by the refresh listener and the response handler, which uses it
     * to choose between replacing the list and appending to it.
     */
    private int pageNo = 1;

    private int pageSize = 10;
    /**
     * Created anew on each non-empty page-1 response and reused for later pages.
     */
    MessageCenterAdapter adapter;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.cl_no_data)
    ConstraintLayout clNoData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.bt_refresh)
    TextView btRefresh;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;


    @Override
    protected void initIntent() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void iniView() {
        initToolBar("消息中心");
        tvNoData.setText("暂无消息~");
        // The empty view on this screen has no retry button, only the text and icon.
        btRefresh.setVisibility(View.GONE);
        ivNoData.setBackgroundResource(R.mipmap.icon_no_message);

        initRefreshLayout();
        //开始加载数据
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs from the view's message queue after iniView returns; starting the refresh
                // calls onRefresh and so loads the first page.
                refreshLayout.startRefresh();
            }
        });
    }

    private void initRefreshLayout() {
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
        refreshLayout.setHeaderView(headerView);
        //设置刷新加载控件相关属性
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // pageNo is advanced before the request and is not rolled back if the page comes
                // back empty or fails, so the next load-more asks for the page after it.
                pageNo++;
                getContent();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refresh always restarts at the first page; the next load-more then asks for page
                // 2.
                pageNo = 1;
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getContent();
                    }
                });
            }
        });
    }

    /**
     * 从网络获取数据，结束刷新和加载
     */
    private void getContent() {
        // The request is asynchronous, so both indicators close as soon as it is sent, not when
        // its response arrives.
        getListMessage();
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefreshing();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_center;
    }

    /**
     * 获取消息列表
     */
    private void getListMessage() {
        // Sent as paging parameters, e.g. pageNo=2 and pageSize=10 after one load-more.
        Map<String, Integer> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        // bindToLifecycle ties the subscription to this activity's lifecycle, so a response
        // arriving after the screen goes away is not delivered.
        new MessageCase().getListMessage(map)
                .compose(MessageCenterActivity.this.bindToLifecycle())
                .subscribe(new BaseModelSubscriber<MessageModel>() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onSuccessData(String msg, MessageModel data) {
                        Log.e(TAG, "onSuccessData: " + msg);
                        // An empty page 1 shows the no-data view; an empty later page changes
                        // nothing on screen.
                        if (data.getList() == null || data.getList().size() == 0) {
                            if (pageNo == 1) clNoData.setVisibility(View.VISIBLE);
                        } else {
                            clNoData.setVisibility(View.GONE);
                            // Page 1 gets a fresh adapter and layout manager, which drops earlier
                            // items; later pages append to the existing list.
                            if (pageNo == 1) {
                                adapter = new MessageCenterAdapter(data.getList(), mActivity);
                                recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.addData(data.getList());
                            }
                            // The end-of-list toast appears only from page 2 onward, so when the
                            // first page is already the last one, no toast is shown.
                            if (pageNo > 1 && data.isIsLastPage()) {
                                ToastUtil.showCenterToast("没有消息了");
                            }
                        }
                    }
                });
    }

    private void getHaveRead(int messageId) {
        new MessageCase().getHaveRead(messageId)
                .compose(MessageCenterActivity.this.bindToLifecycle())
                .subscribe(new BaseModelSubscriber<BaseModelsData<String>>() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onSuccessData(String msg, BaseModelsData<String> data) {
                        Log.e(TAG, "onSuccessData: " + msg);
                        //发一个message read更新消息中心消息数
                        EventBus.getDefault().post(new UnReadCountEvent());

                    }
                });
    }

    @Override
    public void onItemClickListener(final MessageModel.ListBean bean) {
        //设置消息为已读
        getHaveRead(bean.getId());
        // The read request and the navigation are not chained; the 300 ms delay runs whether or
        // not the request succeeds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Type 1 only shows a toast, types 2 to 4 open the order's details, and any other
                // type does nothing.
                switch (bean.getType()) {
                    case 1: //系统消息
                        ToastUtil.showCenterToast("系统消息");
                        break;

                    case 2:
                    case 3:
                    case 4:
                        Intent intent3 = new Intent(mActivity, OrderDetailsActivity.class);
                        intent3.putExtra("orderId", bean.getOrderId());
                        startActivity(intent3);
                        break;
                }
            }
        }, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void setFinishRefresh(FinishRefresh finish) {
        // Only an event carrying this screen's TAG closes it.
        if (finish.getClassName().equals(TAG)) {
            finish();
        }
    }
}
