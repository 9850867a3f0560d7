/*
 * Drives the home screen by fetching banners, categories and paged recommended goods into lists
 * held by the fragment and showing them through adapters. Pull-down reloads all three and resets
 * paging; pull-up asks for the next page while hasNextPage holds. Cart counts live in
 * MyApplication: add and reduce actions from the dish adapter change them at once, then a delayed
 * putCarts sends the count of every shown unit and reloads the cart if the push fails. An
 * unread-message badge is refreshed at start and whenever an UnReadCountEvent arrives through
 * EventBus.
 */
package com.ixtavan.fresh.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.adapter.MainDishAdapter;
import com.ixtavan.fresh.adapter.MainDishGridViewAdapter;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.bean.ADInfo;
import com.ixtavan.fresh.event.UnReadCountEvent;
import com.ixtavan.fresh.net.cases.CartCase;
import com.ixtavan.fresh.net.cases.HomePageCase;
import com.ixtavan.fresh.net.cases.MessageCase;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.extension.BaseSubscriber;
import com.ixtavan.fresh.net.models.Carts;
import com.ixtavan.fresh.net.models.HomeBanner;
import com.ixtavan.fresh.net.models.HomeCategory;
import com.ixtavan.fresh.net.models.HomeRecommend;
import com.ixtavan.fresh.net.models.Measure;
import com.ixtavan.fresh.net.models.PutCart;
import com.ixtavan.fresh.net.models.UnifiedResult;
import com.ixtavan.fresh.ui.activities.main.DishDetailsActivity;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.ui.activities.personal.MessageCenterActivity;
import com.ixtavan.fresh.ui.activities.search.SearchActivity;
import com.ixtavan.fresh.ui.base.BaseFragment;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Utility;
import com.ixtavan.fresh.widget.ShoppingCartAnimationView;
import com.ixtavan.fresh.widget.banner.CycleViewPager;
import com.ixtavan.fresh.widget.banner.ViewFactory;
import com.ixtavan.fresh.widget.pullableview.PullToRefreshLayout;
import com.google.gson.Gson;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * App首页：轮播图、分类与推荐商品列表
 */
public class MainFragment extends BaseFragment implements MainDishAdapter.DishActionCallback {
    /**
     * Used by both ways of opening DishDetailsActivity, the list item click and the banner click,
     * so onActivityResult treats them alike.
     */
    private static final int REQUESTCODE = 8;
    private static final String TAG = "MainFragment";
    @BindView(R.id.point)
    TextView point;
    @BindView(R.id.gridView)
    GridView mainDishGV;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;//上拉下拉刷新加载
    @BindView(R.id.list_recommend)
    ListView list_recommend;
    @BindView(R.id.view_msg)
    View viewMsg;
    private CycleViewPager cycleViewPager;
    /**
     * Banner pages in display order: a copy of the last image, every image in order, then a copy
     * of the first. Cleared and rebuilt by initBanner on each non-empty banner load.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * One ADInfo per banner entry in server order; index i here matches page i + 1 in views
     * because of the leading copy.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    MainDishAdapter adapter;
    MainDishGridViewAdapter categoryAdapter;
    /**
     * Backs the category grid; replaced whole on each successful category load and copied into
     * MyApplication.categoryList at the same time.
     */
    List<HomeCategory.Data> categoryList = new ArrayList<>();
    /**
     * Backs the recommended list; a page-0 reply replaces it, later pages are appended.
     * setListViewHeight and putCarts both walk it by index.
     */
    List<HomeRecommend.Data.Good> goodList = new ArrayList<>();

    /**
     * Starts at 0; refresh sets it back to 0, pull-up adds one before asking, and a failed request
     * takes that one back.
     */
    private int page = 0;//网络请求的页数 0 表示第一页
    /**
     * Stays -1 until the first item click; once set, every return from another activity redraws
     * the list.
     */
    private int goodsPosition = -1; //表示位置
    private final int PAGE_SIZE = 5;//网络请求的 size
    /**
     * Copied from each successful page reply; pull-up only sends a request while it is true, and
     * refresh sets it back to true.
     */
    private boolean hasNextPage = true;//是否有下一页 默认为true
    /**
     * Runs the delayed putCarts; what is still pending is dropped in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected void initView() {
        //广告轮播图
        cycleViewPager = (CycleViewPager) getChildFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        //category
        categoryAdapter = new MainDishGridViewAdapter(getContext(), categoryList);
        // The grid shares categoryList with the adapter, so getCategory only has to refill the
        // list and notify.
        mainDishGV.setAdapter(categoryAdapter);
        mainDishGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped index is stored in MyApplication before MainActivity switches to tab
                // 1, so the index is already set when the tab changes.
                MyApplication.dish_type_postion = position;
                ((MainActivity) getActivity()).setTab(1);
            }
        });

        //上拉下拉加载显示效果控制
        refresh_view.autoRefresh();//第一次进入页面
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                //下拉刷新
                getBanner();
                getCategory();
                // Page 0 makes queryRecommend replace goodList instead of appending to it.
                page = 0;//当前页数
                hasNextPage = true;//有下一页
                // Banner, category and goods requests run independently; only the goods reply ends
                // the refresh animation.
                queryRecommend();//商品的加载
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //上拉加载
                if (hasNextPage){
                    // Incremented before the request; a failed request rolls it back.
                    page++;
                    queryRecommend();
                }else {
                    // With no further pages no request is sent, but loadmoreFinish(0) is still
                    // called so the pull-up gesture ends.
                    ToastUtil.showToast("没有数据了");
                    refresh_view.loadmoreFinish(0);
                }
            }
        });
        // Loads the server cart into MyApplication so the counts drawn in the list start from the
        // server's values.
        queryShoppingCartList();
    }

    @Override
    protected void initData() {
        // First fill of the unread badge; later updates come through setUnReadCount.
        getUnReadCount();
        // Read messages post UnReadCountEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);

       // 显示商品信息
        adapter = new MainDishAdapter(goodList, getActivity(), this);
        // The adapter shares goodList, so queries only change the list and notify.
        list_recommend.setAdapter(adapter);
        //  动态的设置listView的高度
        setListViewHeight(list_recommend);

        // 展开/收起后刷新列表并重新计算高度
        adapter.setOnCheckedChangeListener(new MainDishAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged() {
                // Passes false here, while a page-0 reply passes true, then redraws and resizes
                // because an expanded good changes its row height.
                adapter.setRefresh(false);
                adapter.notifyDataSetChanged();
                setListViewHeight(list_recommend);
            }
        });

        //点击条目：转到商品详情
        adapter.setOnMainDishItemClickListener(new MainDishAdapter.OnMainDishItemClickListener() {
            @Override
            public void OnMainDishItemClick(int position) {
                Intent intent = new Intent(getActivity(), DishDetailsActivity.class);
                // The goods id is sent as a String built from the numeric id.
                intent.putExtra("goodsId", "" + goodList.get(position).getId());
                // Remembered so onActivityResult knows an item has been opened and redraws the
                // list.
                goodsPosition = position;
                startActivityForResult(intent, REQUESTCODE);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_main;
    }

    @Override
    public String getTitle() {
        return MyApplication.mInstance.getString(R.string.home_bottom_main);
    }
   //带入 pageNo 和 pageSize 参数去后台获取商品数据
    private void queryRecommend() {
        Map<String, String> map = new HashMap<>();
        // Page numbers start at 0: after a refresh, the third pull-up sends pageNo 3 with pageSize
        // 5.
        map.put("pageNo", "" + page);
        map.put("pageSize", "" + PAGE_SIZE);
        new HomePageCase().getRecommend(map)
                .compose(((RxAppCompatActivity) getContext()).<HomeRecommend>bindToLifecycle())
                .subscribe(new BaseSubscriber<HomeRecommend>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.getMessage());
                        // A failed pull-up gives its page back, so the next one asks for it again.
                        if (page > 0) page--;
                        // The same query serves both refresh and pull-up, so both finish calls are
                        // made; 1 here against 0 on success.
                        refresh_view.refreshFinish(1);
                        refresh_view.loadmoreFinish(1);
                    }

                    @Override
                    public void onNext(HomeRecommend homeRecommend) {
                        // Code 0 fills the list; 401 goes to isLoginToken; any other code changes
                        // nothing.
                        if (homeRecommend.getCode() == 0) {
                            // Page 0 means a refresh, so the old goods are dropped before the new
                            // page is added.
                            if (page == 0) {
                                goodList.clear();
                                adapter.setRefresh(true);
                            }
                            goodList.addAll(homeRecommend.getData().getList());
                            // The server's flag decides whether the next pull-up sends a request
                            // or only shows the no-more-data toast.
                            hasNextPage = homeRecommend.getData().isHasNextPage();
                            adapter.notifyDataSetChanged();
                            //动态的设置ListView的高度
                            setListViewHeight(list_recommend);
                            //刷新完成，最后需要调
                            refresh_view.refreshFinish(0);
                            // Both finish calls are made for the same reason as in onError.
                            refresh_view.loadmoreFinish(0);

                        } else if (homeRecommend.getCode() == 401) {
                            isLoginToken();
                        }
                    }
                });
    }

    @OnClick({R.id.img_msg, R.id.ll_search})
    public void onClick(View view) {
        //防止快速重复点击
        if (!Utility.isFastDoubleClick()) {
            // Clicks that Utility.isFastDoubleClick reports as a fast repeat are ignored before
            // reaching this switch.
            switch (view.getId()) {
                case R.id.ll_search://搜索界面
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                    break;
                case R.id.img_msg://消息中心
                    startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from details moves MainActivity to tab 3; any other result leaves the tab as
        // it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE) {
            ((MainActivity) getActivity()).setTab(3);
        }
        // Redraws with the current MyApplication counts once any item has been opened.
        if (goodsPosition >= 0) {
            adapter.notifyDataSetChanged();
        }
    }

    private void getBanner() {
        // Sent with no parameters.
        Map<String, String> map = new HashMap<>();
        new HomePageCase().getBanner(map)
                .compose(((RxAppCompatActivity) getContext()).<HomeBanner>bindToLifecycle())
                .subscribe(new BaseSubscriber<HomeBanner>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(HomeBanner homeBanner) {
                        if (homeBanner.getCode() == 0) {
                            // Only code 0 rebuilds the banner; 401 goes to isLoginToken.
                            initBanner(homeBanner.getData());
                        } else if (homeBanner.getCode() == 401) {
                            isLoginToken();
                        }
                    }
                });
    }

    private void getUnReadCount() {
        new MessageCase().getUnReadCount()
                .compose(((RxAppCompatActivity) getContext()).<UnReadCountEvent>bindToLifecycle())
                .subscribe(new BaseModelSubscriber<UnReadCountEvent>() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg );
                    }

                    @Override
                    public void onSuccessData(String msg, UnReadCountEvent data) {
                        Log.e(TAG, "onSuccessData: " + data.getUnReadCount());
                        // The badge shows only for a count above zero; zero or less hides it.
                        viewMsg.setVisibility(data.getUnReadCount() > 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Called by EventBus; the event's own count is not used, and the count is fetched from the
     * server again.
     */
    @Subscribe
    public void setUnReadCount(UnReadCountEvent event) {
        getUnReadCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the EventBus registration made in initData.
        EventBus.getDefault().unregister(this);
        // A null token removes every pending putCarts runnable, so none runs after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void getCategory() {
        // Sent with no parameters.
        Map<String, String> map = new HashMap<>();
        new HomePageCase().getCategory(map)
                .compose(((RxAppCompatActivity) getContext()).<HomeCategory>bindToLifecycle())
                .subscribe(new BaseSubscriber<HomeCategory>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(HomeCategory homeCategory) {
                        if (homeCategory.getCode() == 0) {
                            // Codes other than 0, 401 included, leave the grid unchanged.
                            categoryList.clear();
                            categoryList.addAll(homeCategory.getData());
                            // The global copy is updated together with the grid's list, so both
                            // hold the same categories.
                            MyApplication.categoryList.clear();
                            MyApplication.categoryList.addAll(homeCategory.getData());
                            categoryAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    //提交购物车中各商品单位的数量
    private void putCarts() {
        PutCart putCart = new PutCart();
        putCart.setUserid(MyApplication.user_id);
        List<PutCart.SsuListBean> listBeans = new ArrayList<>();
        // Every unit of every good in goodList is sent, zero counts included, not just the unit
        // that changed. For example, two goods with 3 and 1 units give 4 entries.
        for (int i = 0; i < goodList.size(); i++) {//有多少个商品
            HomeRecommend.Data.Good good = goodList.get(i);
            for (int j = 0; j < good.getMeasures().size(); j++) {//每个商品有多少单位
                Measure measures = good.getMeasures().get(j);
                // The count comes from MyApplication by unit id, so taps made during the 500 ms
                // delay are included.
                int num = MyApplication.getInstance().selectMeasureNum(measures.getId());
                PutCart.SsuListBean ssuListBean = new PutCart.SsuListBean();
                ssuListBean.setNum(num);
                ssuListBean.setUnique_id(measures.getId());
                listBeans.add(ssuListBean);
            }
        }
        putCart.setSsu_list(listBeans);

        // The PutCart object is sent as a JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(putCart));
        new CartCase().putCarts(body)
                .compose(((RxAppCompatActivity) getContext()).<UnifiedResult>bindToLifecycle())
                .subscribe(new BaseSubscriber<UnifiedResult>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.getMessage());
                        queryShoppingCartList();
                    }

                    @Override
                    public void onNext(UnifiedResult unifiedResult) {
                        if (unifiedResult.getCode() == 0) {
                            // A successful push only redraws; the counts in MyApplication are
                            // already up to date.
                            adapter.notifyDataSetChanged();
                        } else if (unifiedResult.getCode() == 401) {
                            isLoginToken();
                        } else {
                            ToastUtil.showToast(unifiedResult.getMsg());
                            // On a rejected or failed update the cart is reloaded from the server,
                            // so local counts match what the server kept.
                            queryShoppingCartList();
                        }

                    }
                });
    }

    @SuppressLint("NewApi")
    private void initBanner(List<HomeBanner.Data> datas) {
        // An empty list leaves the banner that is already shown.
        if (datas.size() == 0) {
            return;
        } else {
            views.clear();
            infos.clear();
            // Copies each server entry into an ADInfo for the pager and for click handling.
            for (int i = 0; i < datas.size(); i++) {
                HomeBanner.Data data = datas.get(i);
                ADInfo info = new ADInfo();
                info.setUrl(data.getImageUrl());
                info.setId(data.getId());
                info.setLinkUrl(data.getLinkUrl());
                info.setTitle(data.getTitle());
                info.setGoodsId(data.getGoodsId());
                infos.add(info);
            }
            // 将最后一个ImageView添加进来
            views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
            for (int i = 0; i < infos.size(); i++) {
                views.add(ViewFactory.getImageView(getContext(), infos.get(i).getUrl()));
            }
            // 将第一个ImageView添加进来
            views.add(ViewFactory.getImageView(getContext(), infos.get(0).getUrl()));


            // 设置循环，在调用setData方法前调用
            cycleViewPager.setCycle(true);

            // 设置数据
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
            //设置轮播
            if (infos.size() == 1) {
                // A single banner is not rotated automatically; two or more are.
                cycleViewPager.setWheel(false);
            } else {
                cycleViewPager.setWheel(true);
            }

            // 设置轮播时间
            cycleViewPager.setTime(4000);
            //设置圆点指示图标组居中显示
            cycleViewPager.setIndicatorCenter();
        }
    }

    /**
     * 动态改变listView的高度问题
     */
    public void setListViewHeight(ListView listView) {
        // Makes the list tall enough to show every row at once. Each row is measured
        // unconstrained, 130 per unit is added for each expanded good, and dividers between rows
        // are added. Two rows of 200, the second expanded with 2 units, and divider 1 give 200 +
        // 200 + 260 + 1 = 661.
        int totalHeight = 0;//总高度
        // Any exception, such as the one from a list with no adapter, is printed and leaves the
        // height unchanged.
        try {
            ListAdapter adapter = listView.getAdapter();
            int len = adapter.getCount();//listVIew children 的个数
            //遍历所有的子项 对子项进行测量
            for (int i = 0; i < len; i++) {
                //填充布局，在列表中是一项一项加载的
                View listItem = adapter.getView(i, null, listView);
                //测量该项View的高度
                listItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // A MeasureSpec of 0 is UNSPECIFIED, so the row reports its natural size with no
                // parent limit.
                listItem.measure(0, 0);
                Log.d(TAG, "------" + i + "---listView.getMeasuredHeight = " + listItem.getMeasuredHeight());
                totalHeight += listItem.getMeasuredHeight();
                // An expanded good adds 130 per unit to its measured row; a collapsed good adds
                // nothing.
                int measureHeight = goodList.get(i).getMeasures().size() * 130;
                totalHeight += (goodList.get(i).isChecked() ? 1 : 0) * measureHeight;
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // There is one divider fewer than rows, so a single row adds no divider.
            params.height = totalHeight + (listView.getDividerHeight() * (listView.getCount() - 1));
            listView.setLayoutParams(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Click handler passed to the pager by initBanner; it opens details for the banner's goods id.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // Details open only while cycling is on, and initBanner turns cycling on before it
            // sets the data.
            if (cycleViewPager.isCycle()) {
                Intent intent = new Intent(getActivity(), DishDetailsActivity.class);
                intent.putExtra("goodsId", "" + info.getGoodsId());
                startActivityForResult(intent, REQUESTCODE);
            }
        }
    };

    @Override
    public void addAction(View view, int item, int subPosition) {
        // item selects the good in goodList, and subPosition selects one of its units.
        final Measure measure = goodList.get(item).getMeasures().get(subPosition);
        int num = MyApplication.getInstance().selectMeasureNum(measure.getId());
        // At or above the unit's limit the tap is refused before any animation or count change.
        if (num >= measure.getMeasureLimit()) {
            ToastUtil.showToast("超过该商品最大数量！");
            return;
        }

        //动画效果
        ShoppingCartAnimationView shoppingCartAnimationView = new ShoppingCartAnimationView(getActivity()); // 创建动画对象

        //设置起始位置
        int[] position = new int[2];
        // Window coordinates are used for both ends, matching the decor view the animation is
        // added to.
        view.getLocationInWindow(position);//获取点击位置
        shoppingCartAnimationView.setStartPosition(new Point(position[0], position[1]));

        //添加组件,加入组件到视图中
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        // Adding to the decor view lets the animation draw across the whole window, outside this
        // fragment's bounds.
        rootView.addView(shoppingCartAnimationView);

        //设置结束位置
        int[] endPosition = new int[2];
        ((MainActivity) getActivity()).getShoppingCartView();//底部购物车的view
        // The path ends at the point view.
        point.getLocationInWindow(endPosition);//获取购物车位置
        shoppingCartAnimationView.setEndPosition(new Point(endPosition[0], endPosition[1]));

        //开始执行动画
        shoppingCartAnimationView.startBeizerAnimation();

        // The count changes on every accepted tap, even one that schedules no push.
        MyApplication.getInstance().updateMeasureNum(measure.getId(), true);

        // A push is scheduled only when this tap is not reported as a fast repeat within 500 ms;
        // the push reads all counts when it runs, so skipped taps are still sent.
        if (!Utility.isFastDoubleClick(500)) {
            // 修改数量后延迟提交购物车
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    putCarts();
                }
            }, 500);
        }
    }

    @Override
    public void reduceGood(int position, int subPosition) {
        Measure measure = goodList.get(position).getMeasures().get(subPosition);
        // A unit already at zero is ignored: no count change, redraw or push.
        if (MyApplication.getInstance().selectMeasureNum(measure.getId()) != 0) {
            MyApplication.getInstance().updateMeasureNum(measure.getId(), false);
            adapter.notifyDataSetChanged();

            if (!Utility.isFastDoubleClick(500)) {
                // Same delayed push as addAction, with the same fast-repeat check.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        putCarts();
                    }
                }, 500);
            }

        }

    }

    /**
     * Reads the server cart for the current user.
     */
    private void queryShoppingCartList() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", MyApplication.user_id);
        new CartCase().getCarts(map)
                .compose(((RxAppCompatActivity) getContext()).<Carts>bindToLifecycle())
                .subscribe(new BaseSubscriber<Carts>() {
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Carts carts) {
                        if (carts.getCode() == 0) {
                            // Only code 0 loads the server's goods into MyApplication's counts;
                            // 401 goes to isLoginToken.
                            MyApplication.getInstance().addCartMeasure(carts.getData().getGoods_info());
                            adapter.notifyDataSetChanged();
                        } else if (carts.getCode() == 401) {
                            isLoginToken();
                        }
                    }
                });
    }

}
