/*
 * Order list screen with five tabs, each an OrderListFragment told its tab index and title through
 * arguments; the "type" intent extra picks the starting tab. As
 * OrderListFragment.PendingCountListterner it takes pending-payment and pending-receipt counts
 * from the fragments and shows them as badges on the first three tabs.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;

import butterknife.BindView;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.ui.fragment.OrderListFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements OrderListFragment.PendingCountListterner{

    private static final String TAG = "MyOrderActivity";
    @BindView(R.id.indicator)
    SlidingTabLayout indicator;
    @BindView(R.id.pager)
    ViewPager pager;
    /**
     * Position matters: tab i's fragment gets article_type i, and getPendingCount badges tabs 0 to
     * 2 on that basis.
     */
    private final String[] mTitles = {"全部", "待付款", "待收货", "已完成", "已取消"};
    /**
     * mLists and arrayList are filled in the same loop, so adapter position i gives both the
     * fragment and its title.
     */
    public List<Fragment> mLists = new ArrayList<>();
    private List<String> arrayList = new ArrayList<>();

    @Override
    protected void initIntent() {
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void iniView() {
        initToolBar("我的订单");
        initIndicator(getIntent().getIntExtra("type", 0));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_order;
    }
    private void initIndicator(int type) {
        Log.d(TAG, "-------type = " + type);

        for (int i = 0; i < mTitles.length; i++) {
            arrayList.add(mTitles[i]);
            OrderListFragment mfragment = new OrderListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("article_type", i);
            bundle.putString("article_title", mTitles[i]);
            mfragment.setArguments(bundle);
            mLists.add(mfragment);
        }
        // A limit of length - 1 (4) keeps all five pages alive once created, so switching tabs
        // does not rebuild them.
        pager.setOffscreenPageLimit(mTitles.length - 1);
        pager.setAdapter(new TabPageIndicatorAdapter(getSupportFragmentManager()));
        indicator.setViewPager(pager);// 关联ViewPager,必须在viewpager.setAdapter()后面执行
        // 默认为0，表示全部，
        // 1，表示待付款，需要跳到待付款的tab
        pager.setCurrentItem(type);
        // Both the pager and the tab strip are moved to the starting tab; the default of 0 opens
        // the "all" tab.
        indicator.setCurrentTab(type);

    }

    /**
     * Serves the prebuilt fragments and titles by position instead of creating fragments on
     * demand.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return arrayList.get(position);
        }
        @Override
        public Fragment getItem(int position) {
            return mLists.get(position);
        }
        @Override
        public int getCount() {
            return mLists.size();
        }
    }

    @Override
    public void getPendingCount(int pendingPaymentCount, int pendingReceiptCount) {
        for (int i = 0; i < 3; i++) {
            indicator.showMsg(i, i == 0 ? pendingPaymentCount + pendingReceiptCount : i == 1 ? pendingPaymentCount : pendingReceiptCount);// 设置消息数量
            // Wider numbers move the badge left: tab 0 uses 15 once the sum passes 99, and tabs 1
            // and 2 use 6 from 10 upward, with 8 as the vertical margin.
            indicator.setMsgMargin(i,
                    i == 0 ? (pendingPaymentCount + pendingReceiptCount) > 99 ? 15f : 20f : i == 1 ? pendingPaymentCount >= 10 ? 6f : 11f : pendingReceiptCount >= 10 ? 6f : 11f, 8);// 设置圆圈在tab上的位置
            MsgView msgView = indicator.getMsgView(i);
            // getMsgView may return null, so styling is skipped when there is no badge view.
            if (msgView != null) {
                msgView.setTextSize(10);// 设置消息文字大小
                // A badge turns white, blending away, when its own count is zero or less (tab 0
                // only when both are), and colorPrimary otherwise.
                msgView.setBackgroundColor(
                        ContextCompat.getColor(mActivity, (pendingPaymentCount <= 0 && pendingReceiptCount <= 0)
                                || (pendingPaymentCount <= 0 && i == 1) || (pendingReceiptCount <= 0 && i == 2)
                                ? R.color.white : R.color.colorPrimary));// 设置圆圈背景颜色
            }
        }
    }
}
