/*
 * Runs a single-choice list whose source and answer depend on the type extra. initIntent reads the
 * extras, iniView titles the screen and attaches the adapter, initPresenter loads the list, and a
 * row click selects that row, sets the result and closes. The type is compared with string
 * resources, so a caller must pass the exact resource text. The list field is both what the
 * adapter shows and what a click indexes.
 */
package com.ixtavan.fresh.ui.activities.login;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.adapter.StoreTypeAdapter;
import com.ixtavan.fresh.net.cases.LoginRegisterCase;
import com.ixtavan.fresh.net.cases.RefundCase;
import com.ixtavan.fresh.net.extension.BaseModelListSubscriber;
import com.ixtavan.fresh.net.models.StoreTypeMan;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The shared single-choice picker. The "type" extra names the list and is the title: store types
 * answer result 4 and salesmen of the "storeId" branch result 6, both with "result" and
 * "resultid"; any other type lists the refund or cancel reasons and answers result 7 with
 * "result".
 */
public class StoreTypeSalesmanActivity extends BaseActivity implements StoreTypeAdapter.OnSelectItemClickListener {

    /**
     * Answered for every type that is neither store type nor salesman.
     */
    private static final int RESULTCODE_REASON = 7;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private String type;
    private int storeId;
    private StoreTypeAdapter adapter;
    private List<StoreTypeMan> list = new ArrayList<>();

    @Override
    protected void initIntent() {
        type = getIntent().getStringExtra(StoreRegisterActivity.TYPE);
        // 0 when the caller passes no storeId; it is used only for the salesman list.
        storeId = getIntent().getIntExtra(StoreRegisterActivity.STOREID, 0);
    }

    @Override
    protected void iniView() {
        initToolBar(type);
        adapter = new StoreTypeAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setOnSelectItemClickListener(this);
    }

    @Override
    protected void initPresenter() {
        Observable<StoreTypeMan> observable;
        if (getString(R.string.store_type).equals(type)) {
            observable = new LoginRegisterCase().getStoreType();
        } else if (getString(R.string.select_salesmans).equals(type)) {
            observable = new LoginRegisterCase().getSalesMan(storeId);
        } else {
            observable = new RefundCase().getFinallreason();
        }
        // The subscription ends with this activity's lifecycle, so a late answer does not touch a
        // destroyed screen.
        observable.compose(bindToLifecycle()).subscribe(new BaseModelListSubscriber<StoreTypeMan>(this, true) {
            @Override
            public void onError(String msg) {
                Log.e(TAG, "onError: " + msg);
                ToastUtil.showCenterToast(msg);
            }

            @Override
            public void onSuccessData(String msg, List<StoreTypeMan> data) {
                // The field is replaced rather than filled, so onItemClickListener reads the same
                // list the adapter now shows.
                list = data;
                adapter.setNewData(list);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store_type_salesman;
    }

    @Override
    public void onItemClickListener(int position) {
        // Clearing every row before marking one keeps a single selection.
        for (StoreTypeMan item : list) {
            item.setSelect(false);
        }
        StoreTypeMan picked = list.get(position);
        picked.setSelect(true);
        adapter.notifyDataSetChanged();

        Intent intent = new Intent();
        // Store type and salesman both send value and id; only the result code tells the caller
        // which of the two it was.
        if (getString(R.string.store_type).equals(type) || getString(R.string.select_salesmans).equals(type)) {
            intent.putExtra(StoreRegisterActivity.RESULT, picked.getValue());
            intent.putExtra(StoreRegisterActivity.RESULTID, picked.getId());
            setResult(getString(R.string.store_type).equals(type)
                    ? StoreRegisterActivity.RESULTCODE_STORE_TYPE : StoreRegisterActivity.RESULTCODE_SALESMAN, intent);
        } else {
            // A reason row sends only its reason text, with no id.
            intent.putExtra(StoreRegisterActivity.RESULT, picked.getReason());
            setResult(RESULTCODE_REASON, intent);
        }
        finish();
    }
}
