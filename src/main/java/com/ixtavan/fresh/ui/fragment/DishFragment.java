/*
 * Shows the goods of one top category and lets the user change counts in place. onResume, or a
 * pick in the DishTypeWindow, calls showTopCategory, which loads the sub-categories and then calls
 * getGoods for the first; a click on a sub-category calls getGoods again. Each plus or minus
 * changes the count held by MyApplication at once and restarts a 500 ms timer, after which
 * putCarts sends the counts of all shown goods. If the server rejects them, queryCart reloads the
 * counts from the server cart. Network calls are bound to the host activity's lifecycle, so the
 * host must be an RxAppCompatActivity.
 */
package com.ixtavan.fresh.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.adapter.HomeAdapter;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.net.cases.CartCase;
import com.ixtavan.fresh.net.cases.DishCase;
import com.ixtavan.fresh.net.extension.BaseModelListSubscriber;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.extension.BaseSubscriber;
import com.ixtavan.fresh.net.models.Carts;
import com.ixtavan.fresh.net.models.GoodCategory;
import com.ixtavan.fresh.net.models.GoodList;
import com.ixtavan.fresh.net.models.HomeCategory;
import com.ixtavan.fresh.net.models.Measure;
import com.ixtavan.fresh.net.models.PutCart;
import com.ixtavan.fresh.net.models.UnifiedResult;
import com.ixtavan.fresh.ui.activities.main.DishDetailsActivity;
import com.ixtavan.fresh.ui.base.BaseFragment;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.widget.DishTypeWindow;
import com.google.gson.Gson;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Goods by category: the top category MyApplication.dish_type_postion (switched in DishTypeWindow),
 * its sub-categories on the left and the goods of the chosen one on the right.
 */
public class DishFragment extends BaseFragment implements HomeAdapter.DishActionCallback {
    @BindView(R.id.tv_category)
    TextView tv_category;
    @BindView(R.id.list_category)
    ListView list_category;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Filled in place by showTopCategory; the sub-category click listener indexes it.
     */
    private List<GoodCategory> categories = new ArrayList<>();
    /**
     * The one list HomeAdapter holds; it is cleared and refilled but never replaced, so the
     * adapter stays in step.
     */
    private List<GoodList.DataBean.ListBean> goods = new ArrayList<>();
    private HomeAdapter adapter;
    /**
     * Index of the top category on screen; -1 means none, so the first onResume with categories
     * loads one. For example, dish_type_postion 2 with shownPosition -1 leads to showTopCategory.
     */
    private int shownPosition = -1;
    /**
     * Created on the thread that builds the fragment, so putCartsTask runs on that thread too.
     */
    private Handler handler = new Handler();
    /**
     * One shared Runnable, so removeCallbacks can cancel the send still pending.
     */
    private Runnable putCartsTask = new Runnable() {
        @Override
        public void run() {
            putCarts();
        }
    };

    @Override
    protected void initView() {
        adapter = new HomeAdapter(goods, getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Change animations would rebind a changed row into a fresh, collapsed holder.
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnMainItemClickListener(new HomeAdapter.OnMainItemClickListener() {
            @Override
            public void OnMainItemClick(int position) {
                Intent intent = new Intent(getActivity(), DishDetailsActivity.class);
                // The id is sent as a String extra.
                intent.putExtra("goodsId", "" + goods.get(position).getId());
                startActivity(intent);
            }
        });
        list_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads the goods of the clicked sub-category; the top category stays.
                getGoods(categories.get(position).getId());
            }
        });
    }

    /**
     * Empty: loading waits for onResume, which also runs on the first show.
     */
    @Override
    protected void initData() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dish;
    }

    @Override
    public String getTitle() {
        return MyApplication.mInstance.getString(R.string.home_bottom_dish);
    }

    /**
     * Runs each time the tab is shown: the home grid may have chosen another top category
     * (MainFragment fills MyApplication.categoryList), and counts may have changed elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        // With no top categories loaded yet, nothing is fetched; the rows are only redrawn so that
        // counts changed elsewhere show.
        if (shownPosition != MyApplication.dish_type_postion && !MyApplication.categoryList.isEmpty()) {
            showTopCategory();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a send still pending, since putCarts needs getContext() of an attached fragment.
        handler.removeCallbacks(putCartsTask);
    }

    @OnClick(R.id.tv_category)
    public void onClick(View view) {
        final DishTypeWindow window = new DishTypeWindow(getActivity(), view, MyApplication.categoryList);
        window.setSortOnItemClickListener(new DishTypeWindow.OnSortItemClickListener() {
            @Override
            public void onItemClick(int position, HomeCategory.Data data) {
                window.dismiss();
                // Stored globally so the choice holds on the next onResume; showTopCategory then
                // sets shownPosition, so onResume does not load it again.
                MyApplication.dish_type_postion = position;
                showTopCategory();
            }
        });
    }

    /**
     * Shows the top category at dish_type_postion and loads its sub-categories; the first one is
     * chosen.
     */
    private void showTopCategory() {
        // Set before the request, so an onResume during loading does not start a second one.
        shownPosition = MyApplication.dish_type_postion;
        // dish_type_postion must be a valid index into categoryList.
        HomeCategory.Data top = MyApplication.categoryList.get(shownPosition);
        tv_category.setText(top.getCategoryName());
        Map<String, String> map = new HashMap<>();
        map.put("categoryId", "" + top.getId());
        // Bound to the host activity's lifecycle, not the fragment's, so the request lives as long
        // as the activity.
        new DishCase().getGoodsCategory(map)
                .compose(((RxAppCompatActivity) getContext()).<GoodCategory>bindToLifecycle())
                .subscribe(new BaseModelListSubscriber<GoodCategory>() {
                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onSuccessData(String msg, List<GoodCategory> data) {
                        categories.clear();
                        categories.addAll(data);
                        List<String> names = new ArrayList<>();
                        for (GoodCategory category : categories) {
                            names.add(category.getCategoryName());
                        }
                        list_category.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_dish_category, names));
                        // The old category's goods are cleared at once; if the new one has no
                        // sub-categories, the goods list stays empty.
                        goods.clear();
                        adapter.notifyDataSetChanged();
                        if (!categories.isEmpty()) {
                            // Marks and loads the first sub-category, as a click on it would.
                            list_category.setItemChecked(0, true);
                            getGoods(categories.get(0).getId());
                        }
                    }
                });
    }

    private void getGoods(int categoryId) {
        Map<String, String> map = new HashMap<>();
        map.put("categoryId", "" + categoryId);
        new DishCase().getGoodsList(map)
                .compose(((RxAppCompatActivity) getContext()).<GoodList>bindToLifecycle())
                .subscribe(new BaseSubscriber<GoodList>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(GoodList goodList) {
                        // Code 0 replaces the goods; 401 goes to isLoginToken; any other code
                        // shows msg and keeps the old goods.
                        if (goodList.getCode() == 0) {
                            goods.clear();
                            goods.addAll(goodList.getData().getList());
                            adapter.setRefresh(true);
                            adapter.notifyDataSetChanged();
                            // A new list starts at its top row.
                            recyclerView.scrollToPosition(0);
                        } else if (goodList.getCode() == 401) {
                            isLoginToken();
                        } else {
                            ToastUtil.showToast(goodList.getMsg());
                        }
                    }
                });
    }

    @Override
    public void addAction(View view, int position, int subposition) {
        Measure measure = goods.get(position).getMeasures().get(subposition);
        // Compares the local count with the limit before adding: with measureLimit 5, a count of 4
        // may still be raised, while a count of 5 only shows the toast.
        if (MyApplication.getInstance().selectMeasureNum(measure.getId()) >= measure.getMeasureLimit()) {
            ToastUtil.showToast("超过该商品最大数量！");
            return;
        }
        changeNum(measure, true, position);
    }

    @Override
    public void reduceGood(int position, int subposition) {
        Measure measure = goods.get(position).getMeasures().get(subposition);
        // A count of 0 is left alone, so a minus tap at 0 schedules no send.
        if (MyApplication.getInstance().selectMeasureNum(measure.getId()) != 0) {
            changeNum(measure, false, position);
        }
    }

    /**
     * Changes the local count at once; the server gets the counts 500 ms after the last change.
     */
    private void changeNum(Measure measure, boolean isAdd, int position) {
        MyApplication.getInstance().updateMeasureNum(measure.getId(), isAdd);
        // Only the tapped goods row is redrawn.
        adapter.notifyItemChanged(position);
        // Restarting the timer batches taps: taps at 0, 200 and 400 ms give one send at 900 ms
        // that carries all three changes.
        handler.removeCallbacks(putCartsTask);
        handler.postDelayed(putCartsTask, 500);
    }

    /**
     * Sends the local count of every measure of the goods shown, zero counts included.
     */
    private void putCarts() {
        // Covers only the goods on screen, in their order, with one entry per measure.
        List<PutCart.SsuListBean> list = new ArrayList<>();
        for (GoodList.DataBean.ListBean good : goods) {
            // Zero counts are sent too, so a count brought down to 0 reaches the server.
            for (Measure measure : good.getMeasures()) {
                PutCart.SsuListBean bean = new PutCart.SsuListBean();
                bean.setUnique_id(measure.getId());
                bean.setNum(MyApplication.getInstance().selectMeasureNum(measure.getId()));
                list.add(bean);
            }
        }
        PutCart putCart = new PutCart();
        putCart.setUserid(MyApplication.user_id);
        putCart.setSsu_list(list);
        // The body is the PutCart object as JSON, with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(putCart));
        new CartCase().putCarts(body)
                .compose(((RxAppCompatActivity) getContext()).<UnifiedResult>bindToLifecycle())
                .subscribe(new BaseModelSubscriber<UnifiedResult>() {
                    @Override
                    public void onError(String msg) {
                        // After a rejection the local counts may differ from the server's, so they
                        // are reloaded.
                        ToastUtil.showToast(msg);
                        queryCart();
                    }

                    // Nothing to do: the local counts already show the change.
                    @Override
                    public void onSuccessData(String msg, UnifiedResult data) {
                    }
                });
    }

    /**
     * Reloads the local counts from the server cart after a rejected change.
     */
    private void queryCart() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", MyApplication.user_id);
        new CartCase().getCarts(map)
                .compose(((RxAppCompatActivity) getContext()).<Carts>bindToLifecycle())
                .subscribe(new BaseSubscriber<Carts>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Carts carts) {
                        if (carts.getCode() == 0) {
                            // Refills the local counts from the cart goods, then redraws every
                            // row.
                            MyApplication.getInstance().addCartMeasure(carts.getData().getGoods_info());
                            adapter.notifyDataSetChanged();
                        } else if (carts.getCode() == 401) {
                            isLoginToken();
                        }
                    }
                });
    }
}
