/*
 * Shows the user's cart as a list of goods groups, each holding one or more CartMeasure rows, and
 * keeps that list in step with the server through CartCase calls. Every resume starts a
 * pull-to-refresh that clears the list and refills it from getCarts. After that, each add, reduce,
 * delete or selection sync that gets a success code replaces the list with the goods info the
 * server returns, and the title, total price and empty-state views are redrawn from the reply. The
 * flag is_edit switches the screen between two modes: in checkout mode the row and select-all
 * boxes set each group's checked flag and send it to the server, and in edit mode they set a local
 * delete mark used by the batch delete. Network calls are bound to the host's lifecycle, so the
 * host must be an RxAppCompatActivity, and the tab switch and cart animation also cast it to
 * MainActivity.
 */
package com.ixtavan.fresh.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.adapter.ShoppingCartAdapter;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.bean.CartMeasure;
import com.ixtavan.fresh.net.cases.CartCase;
import com.ixtavan.fresh.net.extension.BaseSubscriber;
import com.ixtavan.fresh.net.models.Carts;
import com.ixtavan.fresh.net.models.IsCheckCart;
import com.ixtavan.fresh.net.models.PutCart;
import com.ixtavan.fresh.net.models.SystemRequestResult;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.ui.activities.order.OrderCommitActivity;
import com.ixtavan.fresh.ui.base.BaseFragment;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Utility;
import com.ixtavan.fresh.widget.ShoppingCartAnimationView;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Func:购物车
 */
public class ShoppingCartFragment extends BaseFragment implements ShoppingCartAdapter.ShoppingCartActionCallback {
    private static final String TAG = "ShoppingCartFragment";
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.point)
    TextView point;
    @BindView(R.id.cb_all)
    CheckBox cb_all;
    @BindView(R.id.ll_no_good)
    LinearLayout ll_no_good;
    @BindView(R.id.ll_shop_cart)
    LinearLayout ll_shop_cart;
    @BindView(R.id.tv_total_tip)
    TextView tv_total_tip;

    /**
     * Built over goodsInfoList in initView; the list is only cleared and refilled in place, never
     * reassigned, so the instance handed to the adapter is always the one being changed before
     * each notifyDataSetChanged.
     */
    ShoppingCartAdapter adapter;
    /**
     * One entry per goods group; each group carries both a checkout flag (ischecked) and a delete
     * mark (del), and its getLsDetail list holds the CartMeasure rows that child positions index
     * into.
     */
    List<Carts.Data.GoodsInfo> goodsInfoList;
    /**
     * Selects which group flag the check boxes, getCheckTotal and the pay button act on: false
     * means the checked flag and checkout, true means the delete mark and deletion.
     */
    private boolean is_edit = false;
    private int page = 1;
    private final int PAGE_SIZE = 10;
    /**
     * Runs the delayed ischeckedCarts; what is still pending is dropped in onDestroy.
     */
    private Handler handler = new Handler();
    @Override
    protected void initView() {
        goodsInfoList = new ArrayList<>();
        adapter = new ShoppingCartAdapter(goodsInfoList, getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Must come after the adapter is created, because initRefreshLayout registers the check
        // and delete listeners on it.
        initRefreshLayout();

        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the delete mark (edit mode) or the checked flag of every group to match the
                // box and redraws; a changed checkout selection is synced to the server.
                for (int i = 0; i < goodsInfoList.size(); i++) {
                        // In edit mode only the local delete marks change; the checkout flags and
                        // the server stay untouched.
                        if (is_edit) goodsInfoList.get(i).setDel(cb_all.isChecked());
                        else goodsInfoList.get(i).setIschecked(cb_all.isChecked());
                }
                adapter.notifyDataSetChanged();
                // Unlike a single row change, select-all syncs at once, with no 500 ms delay.
                if (!is_edit) ischeckedCarts();
            }
        });

    }

    @Override
    protected void initData() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_shopping_cart;
    }


    @Override
    public String getTitle() {
        return MyApplication.mInstance.getString(R.string.home_bottom_me);
    }

    @OnClick({R.id.tv_edit, R.id.tv_pay,R.id.btn_go_buy})
    public void onClick(View view) {
        // A click the utility reports as too fast is dropped entirely, for all three buttons.
        if (Utility.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_edit:
                // Leaving edit mode restores the checkout labels and the price row; delete marks
                // set while editing stay on the groups but are no longer counted.
                if (is_edit) {
                    is_edit = false;
                    tv_edit.setText("编辑");
                    tv_pay.setText("结算");
                    adapter.setEdit(false);
                    tv_total_tip.setVisibility(View.VISIBLE);
                    tv_price.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    is_edit = true;
                    tv_edit.setText("完成");
                    tv_pay.setText("删除");
                    tv_total_tip.setVisibility(View.INVISIBLE);
                    tv_price.setVisibility(View.INVISIBLE);
                    adapter.setEdit(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_pay:
                // getCheckTotal counts whichever flag matches the current mode, so this one guard
                // stops both an empty checkout and an empty delete.
                if (getCheckTotal(goodsInfoList) == 0) {
                    ToastUtil.showToast("请先选择商品");
                    return;
                }

                if (is_edit) {
                    showDelDialog();
                } else {
                    checkShoppingCart();

                }

                break;
            case R.id.btn_go_buy:
                ((MainActivity) getContext()).setTab(1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting defers startRefresh to the view's message queue, and because this runs on every
        // resume the cart is reloaded each time the fragment comes back.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.startRefresh();
            }
        });

    }

    private void initRefreshLayout() {
        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);

        adapter.setOnMyCheckedChangeListener(new ShoppingCartAdapter.OnMyCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int groupPosition, boolean isChecked) {
                // The row box writes the flag for its whole group, chosen by mode; select-all is
                // then recomputed from the group count.
                if (is_edit) {
                    goodsInfoList.get(groupPosition).setDel(isChecked);
                    cb_all.setChecked(goodsInfoList.size() == getCheckTotal(goodsInfoList));
                    // With no groups, size and count are both 0, so the line above would tick
                    // select-all; this resets it to unchecked.
                    if (goodsInfoList.size() == 0){
                        cb_all.setChecked(false);
                    }
                    // The pay button turns gray when no group carries the current mode's flag.
                    tv_pay.setBackgroundResource(getCheckTotal(goodsInfoList) == 0 ? R.color.gray_del : R.drawable.square_button_background);
                } else {
                    goodsInfoList.get(groupPosition).setIschecked(isChecked);
                    cb_all.setChecked(goodsInfoList.size() == getCheckTotal(goodsInfoList));
                    if (goodsInfoList.size() == 0){
                        cb_all.setChecked(false);
                    }
                    tv_pay.setBackgroundResource(getCheckTotal(goodsInfoList) == 0 ? R.color.gray_del : R.drawable.square_button_background);
                    //防抖
                    if (!Utility.isFastDoubleClick(500)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ischeckedCarts();
                            }
                        }, 500);
                    }
                }
            }
        });
        adapter.setOnShoppingCartDelClickListener(new ShoppingCartAdapter.OnShoppingCartDelClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition) {
                // Passes real positions, so delShoppingCartList deletes just that one CartMeasure
                // instead of the marked groups.
                delShoppingCartList(groupPosition, childPosition);
            }
        });


        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // queryShoppingCartList appends with addAll and never clears, so clearing here is
                // what keeps a refresh from doubling the list.
                goodsInfoList.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        queryShoppingCartList();
                    }
                });
            }

            // Load-more does nothing; every successful load or delete turns it off again.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }


        });
    }
    /**
     * Sends the checkout flag of every group as one entry per CartMeasure, and all entries of a
     * group share its status. For example, a checked group with measures 7 and 9 and an unchecked
     * group with measure 4 yield entries (7,1), (9,1) and (4,0). On success the reply replaces the
     * list, so the rows and total shown come from the server's answer.
     */
    private void ischeckedCarts() {
        IsCheckCart isCheckCart =new IsCheckCart();
        isCheckCart.setUserid(MyApplication.user_id);
        List<IsCheckCart.SsuList> ssuList = new ArrayList<>();
        for (int i = 0; i < goodsInfoList.size(); i++) {
            Carts.Data.GoodsInfo goodsList = goodsInfoList.get(i);
            for (int j = 0; j < goodsList.getLsDetail().size(); j++) {
                CartMeasure measure = goodsList.getLsDetail().get(j);
                IsCheckCart.SsuList ssubean = new IsCheckCart.SsuList();
                ssubean.setId(measure.getId());
                ssubean.setStatus(goodsList.isIschecked()?1:0);
                ssuList.add(ssubean);
            }
        }
        isCheckCart.setSsu_list(ssuList);
        // The wait dialog opened here is closed in both onError and onNext.
        waitDialogShow();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(isCheckCart));
        // bindToLifecycle ties the request to the host activity, which must be an
        // RxAppCompatActivity for this cast to work.
        new CartCase().ischeckedCarts(requestBody)
                .compose(((RxAppCompatActivity) getContext()).<Carts>bindToLifecycle())
                .subscribe(new BaseSubscriber<Carts>() {
                    @Override
                    public void onError(Throwable e) {
                        waitDialogClose();
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Carts result) {
                        waitDialogClose();
                        // Only code 0 replaces the list. After a 401 or any other code the old
                        // list stays, but the title, price and views below are still redrawn from
                        // the result.
                        if (result.getCode() == 0) {
                            goodsInfoList.clear();
                            goodsInfoList.addAll(result.getData().getGoods_info());
                            MyApplication.getInstance().addCartMeasure(result.getData().getGoods_info());
                        }else if (result.getCode()==401){
                            isLoginToken();
                        }

                        tv_title.setText("购物车(" + goodsInfoList.size() + ")");
                        tv_price.setText("￥" + result.getData().getTotal_amount());
                        adapter.notifyDataSetChanged();
                        // An empty cart hides the bottom bar and the edit button and shows the
                        // empty-cart view instead; the same three lines follow every list reply.
                        ll_shop_cart.setVisibility(goodsInfoList.size() == 0 ? View.GONE : View.VISIBLE);
                        tv_edit.setVisibility(goodsInfoList.size() == 0 ? View.GONE : View.VISIBLE);
                        ll_no_good.setVisibility(goodsInfoList.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });


    }
    //删除购物车列表
    private void delShoppingCartList(int groupPosition, int childPosition) {
        // The id parameter names either one row or every row of the delete-marked groups, as
        // chosen by groupPosition.
        Map<String, String> params = new HashMap<>();
        params.put("userid", MyApplication.user_id);
        String cartId = "";
        if (groupPosition == -1) { //代表着是批量删除或者全选删除

            // Joins the ids of every CartMeasure in every delete-marked group, each followed by a
            // comma. For example, a marked group with ids 3 and 4 and an unmarked one with id 5
            // build "3,4,", which is cut to "3,4" once the last group has been visited.
            for (int k = 0; k < goodsInfoList.size(); k++) {

                Carts.Data.GoodsInfo goodsList1 = goodsInfoList.get(k);

                for (int i = 0; i < goodsList1.getLsDetail().size(); i++) {
                    CartMeasure measure = goodsList1.getLsDetail().get(i);
                    if (goodsList1.isDel())
                        cartId += measure.getId() + ",";
                }
                // The trailing comma is cut only once, after the last group, whether or not that
                // group was marked.
                if (k == goodsInfoList.size() - 1) {
                    cartId = cartId.substring(0, cartId.length() - 1);
                }
            }
        } else {
            // Single delete: childPosition picks one measure in the group, and only its id is
            // sent.
            CartMeasure measure = goodsInfoList.get(groupPosition).getLsDetail().get(childPosition);
            cartId += measure.getId();
        }

        params.put("id", cartId);
        new CartCase().delCarts(params)
                .compose(((RxAppCompatActivity) getContext()).<Carts>bindToLifecycle())
                .subscribe(new BaseSubscriber<Carts>() {
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Carts result) {
                        if (result.getCode() == 0) {
                            goodsInfoList.clear();
                            goodsInfoList.addAll(result.getData().getGoods_info());
                            MyApplication.getInstance().addCartMeasure(result.getData().getGoods_info());
                        }else if (result.getCode()==401){
                            isLoginToken();
                        }
                        // Whatever the result code, a delete reply ends edit mode and restores the
                        // checkout labels and price row.
                        is_edit = false;
                        tv_edit.setText("编辑");
                        tv_pay.setText("结算");
                        adapter.setEdit(false);
                        tv_total_tip.setVisibility(View.VISIBLE);
                        tv_price.setVisibility(View.VISIBLE);
                        tv_title.setText("购物车(" + goodsInfoList.size() + ")");
                        tv_price.setText("￥" + result.getData().getTotal_amount());
                        // Both indicators are stopped and load-more is disabled again, while
                        // pull-to-refresh stays available.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        adapter.notifyDataSetChanged();

                        refreshLayout.setEnableLoadmore(false);
                        refreshLayout.setEnableRefresh(true);
                        ll_shop_cart.setVisibility(goodsInfoList.size() == 0 ? View.GONE : View.VISIBLE);
                        tv_edit.setVisibility(goodsInfoList.size() == 0 ? View.GONE : View.VISIBLE);
                        ll_no_good.setVisibility(goodsInfoList.size() == 0 ? View.VISIBLE : View.GONE);

                    }
                });
    }

    //获取购物车商品列表
    private void queryShoppingCartList() {
        // Sends only the user id; this is the one reply that appends rather than replaces, so it
        // relies on onRefresh having cleared the list first.
        Map<String, String> params = new HashMap<>();
        params.put("userid", MyApplication.user_id);
        new CartCase().getCarts(params)
                .compose(((RxAppCompatActivity) getContext()).<Carts>bindToLifecycle())
                .subscribe(new BaseSubscriber<Carts>() {
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        // On failure the refresh indicator is stopped, and the list stays empty
                        // after onRefresh's clear.
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public void onNext(Carts result) {

                        if (result.getCode() == 0) {
                            goodsInfoList.addAll(result.getData().getGoods_info());
                            MyApplication.getInstance().addCartMeasure(result.getData().getGoods_info());
                        }else if (result.getCode()==401){
                            isLoginToken();
                        }
                        ll_shop_cart.setVisibility(goodsInfoList.size() == 0 ? View.GONE : View.VISIBLE);
                        tv_edit.setVisibility(goodsInfoList.size() == 0 ? View.GONE : View.VISIBLE);
                        ll_no_good.setVisibility(goodsInfoList.size() == 0 ? View.VISIBLE : View.GONE);
                        tv_title.setText("购物车(" + goodsInfoList.size() + ")");
                        tv_price.setText("￥" + result.getData().getTotal_amount());
                        // Select-all is recomputed with the current mode's flag on the reloaded
                        // groups.
                        cb_all.setChecked(goodsInfoList.size() == getCheckTotal(goodsInfoList));
                        if (goodsInfoList.size() == 0){
                            cb_all.setChecked(false);
                        }
                        tv_pay.setBackgroundResource(getCheckTotal(goodsInfoList) == 0 ? R.color.gray_del : R.drawable.square_button_background);
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        adapter.notifyDataSetChanged();

                        refreshLayout.setEnableLoadmore(false);
                        refreshLayout.setEnableRefresh(true);
                    }
                });
    }

    //提交购物车的商品信息
    private void checkShoppingCart() {
        // Sends only the user id; the selection reaches the server solely through ischeckedCarts,
        // so a sync still waiting out its 500 ms delay has not been sent when this request goes.
        Map<String, String> params = new HashMap<>();
        params.put("userid", MyApplication.user_id);

        new CartCase().checkCarts(params)
                .compose(((RxAppCompatActivity) getContext()).<SystemRequestResult>bindToLifecycle())
                .subscribe(new BaseSubscriber<SystemRequestResult>() {
                    @Override
                    public void onError(Throwable e) {

                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(SystemRequestResult result) {

                        if (result.getCode() == 0) {
                            // Code 0 opens OrderCommitActivity with a plain Intent carrying no
                            // extras; other codes either go to the login check or show the
                            // server's message.
                            startActivity(new Intent(getActivity(), OrderCommitActivity.class));
                        } else if (result.getCode()==401){
                            isLoginToken();
                        }else {
                            ToastUtil.showToast(result.getMsg());
                        }
                    }
                });
    }

    //修改购物车
    private void modifyCarts(CartMeasure measure, boolean isAdd) {
        PutCart putCart = new PutCart();
        putCart.setUserid(MyApplication.user_id);
        List<PutCart.SsuListBean> ssuList = new ArrayList<>();
        PutCart.SsuListBean ssuListBean = new PutCart.SsuListBean();
        // The request carries the new absolute count, not a step: a measure at goods_number 3
        // sends 4 when adding and 2 when reducing.
        ssuListBean.setNum(isAdd ? measure.getGoods_number() + 1 : measure.getGoods_number() - 1);
        // The measure's id is sent as unique_id, so each request touches exactly one row.
        ssuListBean.setUnique_id(measure.getId());
        ssuList.add(ssuListBean);
        putCart.setSsu_list(ssuList);
        waitDialogShow();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(putCart));
        new CartCase().modifyCarts(requestBody)
                .compose(((RxAppCompatActivity) getContext()).<Carts>bindToLifecycle())
                .subscribe(new BaseSubscriber<Carts>() {
                    @Override
                    public void onError(Throwable e) {
                        waitDialogClose();
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Carts result) {
                        waitDialogClose();
                        // As in the other replies, only code 0 replaces the list; otherwise the
                        // old counts stay, though the title, price and views are still redrawn.
                        if (result.getCode() == 0) {
                            goodsInfoList.clear();
                            goodsInfoList.addAll(result.getData().getGoods_info());
                            MyApplication.getInstance().addCartMeasure(result.getData().getGoods_info());
                        }else if (result.getCode()==401){
                            isLoginToken();
                        }

                        tv_title.setText("购物车(" + goodsInfoList.size() + ")");
                        tv_price.setText("￥" + result.getData().getTotal_amount());
                        adapter.notifyDataSetChanged();
                        ll_shop_cart.setVisibility(goodsInfoList.size() == 0 ? View.GONE : View.VISIBLE);
                        tv_edit.setVisibility(goodsInfoList.size() == 0 ? View.GONE : View.VISIBLE);
                        ll_no_good.setVisibility(goodsInfoList.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });


    }

    @Override
    public void addAction(View v, final int groupPosition, final int childPosition) {
        final CartMeasure good = goodsInfoList.get(groupPosition).getLsDetail().get(childPosition);
        // A measure already at or above measure_limit is refused with a toast and no request. With
        // a limit of 5, a count of 5 blocks the add, while a count of 4 goes to 5.
        if (good.getGoods_number() >= good.getMeasure_limit()) {
            ToastUtil.showToast("超过该商品最大数量！");
        } else {
            //执行购物车动画
            final ShoppingCartAnimationView animationView = new ShoppingCartAnimationView(getActivity());
            // The animation runs from the tapped view's window position to the point view's
            // position; it is added to the window's decor view so it is drawn above the fragment's
            // own layout.
            int loc[] = new int[2];
            v.getLocationInWindow(loc);
            animationView.setStartPosition(new Point(loc[0], loc[1]));

            // 获取最外层布局layout，并将ShoppingCartAnimationView 添加进去
            ViewGroup layout = (ViewGroup) getActivity().getWindow().getDecorView();
            layout.addView(animationView);

            int[] finalLocation = new int[2];
            ((MainActivity) getActivity()).getShoppingCartView();
            point.getLocationInWindow(finalLocation);
            animationView.setEndPosition(new Point(finalLocation[0], finalLocation[1]));
            animationView.startBeizerAnimation();
            // The server update starts right away, in parallel with the animation, and its reply
            // redraws the list.
            modifyCarts(good, true);

        }
    }

    @Override
    public void reduceGood(int groupPosition, int childPosition) {
        final CartMeasure good = goodsInfoList.get(groupPosition).getLsDetail().get(childPosition);
        // Only a zero count sends nothing, so a count of 1 still goes out as 0 through
        // modifyCarts.
        if (good.getGoods_number() == 0) return;

        modifyCarts(good, false);
    }

    /**
     * Counts groups, not CartMeasure rows, using the delete mark in edit mode and the checked flag
     * otherwise. Three groups with two marked give 2, and the same number fills the delete prompt.
     */
    private int getCheckTotal(List<Carts.Data.GoodsInfo> goodsInfos) {
        int total = 0;
        for (int i = 0; i < goodsInfos.size(); i++) {
            if (is_edit) {
                if (goodsInfos.get(i).isDel()) total++;
            } else {
                if (goodsInfos.get(i).isIschecked()) total++;
            }
        }
        Log.e(TAG, "getCheckTotal: " + total);
        return total;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null as the token removes every callback and message this handler holds.
        handler.removeCallbacksAndMessages(null);
    }


    private void showDelDialog() {

        // Built anew on each call from dialog_del_confirm; setCancelable(false) below means only
        // its two buttons close it.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View view = View.inflate(getActivity(), R.layout.dialog_del_confirm, null);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        tv_tip.setText("确认删除选中的" + getCheckTotal(goodsInfoList) + "件商品吗？");
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 selects the batch branch of delShoppingCartList, which deletes every
                // delete-marked group; the 0 is not read there.
                delShoppingCartList(-1, 0);
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
        // The window size is set after show(), with both sides passed through Utility.dp2px.
        dialog.getWindow().setLayout(Utility.dp2px(getActivity(), 270), Utility.dp2px(getActivity(), 160));
    }
}
