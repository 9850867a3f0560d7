/*
 * Shows the goods the user saved as a list and lets each row be opened in DishDetailsActivity or
 * deleted. The adapter built in initView wraps the goods list this fragment owns, so each reload
 * changes that list in place and notifies the adapter. onResume queries the list for the user id
 * kept in preferences. A delete calls the server and on success runs the same query again instead
 * of removing the row locally. Both requests are bound to the host's lifecycle, so the host must
 * be an RxAppCompatActivity.
 */
package com.ixtavan.fresh.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.adapter.UsedListGoodsAdapter;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.net.cases.UsedListCase;
import com.ixtavan.fresh.net.extension.BaseModelListSubscriber;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.models.GoodsModel;
import com.ixtavan.fresh.net.models.base.BaseModelsData;
import com.ixtavan.fresh.ui.activities.main.DishDetailsActivity;
import com.ixtavan.fresh.ui.base.BaseFragment;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.PreferenceUtil;
import com.ixtavan.fresh.utils.ToastUtil;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用清单: the goods the user collected, reloaded each time the tab is shown.
 */
public class UsedListFragment extends BaseFragment implements UsedListGoodsAdapter.OnItemChildClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * The adapter holds this same instance; reassigning it would leave the adapter showing the old
     * list.
     */
    private List<GoodsModel> goods = new ArrayList<>();
    private UsedListGoodsAdapter adapter;

    @Override
    protected void initView() {
        adapter = new UsedListGoodsAdapter(getActivity(), goods).setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_used_list;
    }

    @Override
    public String getTitle() {
        // Reads the string through the application because NavFragment asks for the title right
        // after creating the fragment, before it is attached, when the fragment's own getString
        // would throw.
        return MyApplication.mInstance.getString(R.string.home_bottom_list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // NavFragment reattaches this fragment on every tab switch, so the list is requested again
        // each time it is shown.
        getQuery();
    }

    private void getQuery() {
        new UsedListCase().getQuery(PreferenceUtil.getInstance(getActivity()).getIntegerValue(Constant.ID))
                .compose(((RxAppCompatActivity) getContext()).<GoodsModel>bindToLifecycle())
                .subscribe(new BaseModelListSubscriber<GoodsModel>() {
                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onSuccessData(String msg, List<GoodsModel> data) {
                        // Replaces the whole list with the result; an empty result empties the
                        // screen.
                        goods.clear();
                        goods.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onItemGoodsDetailsClickListener(int goodsId) {
        Intent intent = new Intent(getActivity(), DishDetailsActivity.class);
        // Sent as a String, so goodsId 42 becomes "42".
        intent.putExtra("goodsId", "" + goodsId);
        startActivity(intent);
    }

    @Override
    public void onDeleteClickListener(int position, int id) {
        // position is not used; the row goes away only when the follow-up query returns without
        // it.
        new UsedListCase().getDel(id)
                .compose(((RxAppCompatActivity) getContext()).<BaseModelsData<String>>bindToLifecycle())
                .subscribe(new BaseModelSubscriber<BaseModelsData<String>>() {
                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onSuccessData(String msg, BaseModelsData<String> data) {
                        getQuery();
                    }
                });
    }

    /**
     * UsedListGoodsAdapter shows add controls only in SearchActivity, so these never fire here.
     */
    @Override
    public void addAction(View v, int position, GoodsModel data, int subPosition) {
    }

    @Override
    public void reduceGood(int position, GoodsModel data, int subPosition) {
    }
}
