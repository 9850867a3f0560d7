/*
 * Runs a product search screen. On creation it loads past search terms from the server and shows
 * them as tappable chips in a flow layout. Submitting the keyboard's search action or tapping a
 * chip runs a goods search, and a non-empty result hides the history area and fills the list with
 * a new adapter. Adding or reducing a measure changes a per-measure count held by the application
 * object, redraws the row and schedules a delayed upload of every count in the list as one JSON
 * cart body. That body carries the user id that onCreate reads from preferences, so onCreate must
 * run before any upload.
 */
package com.ixtavan.fresh.ui.activities.search;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.adapter.UsedListGoodsAdapter;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.net.cases.CartCase;
import com.ixtavan.fresh.net.cases.SearchCase;
import com.ixtavan.fresh.net.extension.BaseModelListSubscriber;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.extension.BaseSubscriber;
import com.ixtavan.fresh.net.models.GoodsModel;
import com.ixtavan.fresh.net.models.PutCart;
import com.ixtavan.fresh.net.models.SearchGoodsModel;
import com.ixtavan.fresh.net.models.SearchMode;
import com.ixtavan.fresh.net.models.UnifiedResult;
import com.ixtavan.fresh.net.models.base.BaseModelsData;
import com.ixtavan.fresh.ui.activities.main.DishDetailsActivity;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.PreferenceUtil;
import com.ixtavan.fresh.utils.SystemBarTintManager;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;
import com.ixtavan.fresh.widget.FlowLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends Activity implements UsedListGoodsAdapter.OnItemChildClickListener {
    /**
     * Pixel width of the default display, filled by initScreenWidthHeight during onCreate; it
     * stays 0 until then.
     */
    protected int screenWidth = 0;          //屏幕宽度
    protected int screenHeight = 0;          //屏幕高度
    /**
     * Log tag built from the runtime class name, so a subclass would log under its own name.
     */
    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.et_search)
    EditText            et_search;
    @BindView(R.id.flowlayout)
    FlowLayout          flowLayout;
    @BindView(R.id.recycler_view)
    RecyclerView        recyclerView;
    @BindView(R.id.rl_historical)
    RelativeLayout      rlHistorical;
    private UsedListGoodsAdapter adapter;
    /**
     * Points at the adapter that was current at the most recent add or reduce tap; putCarts
     * redraws a row in it when an upload fails, even if a newer search has since replaced adapter.
     */
    private UsedListGoodsAdapter oldAdapter;
    /**
     * Last text submitted through the keyboard search action.
     */
    private String content;
    /**
     * Request code used to open the goods detail screen; onActivityResult does nothing with it
     * beyond calling super.
     */
    private static final int REQUESTCODE = 10;

    public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000; //需要自己定义标志

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same value is passed as flags and mask, so only that top bit changes and the other
        // window flags stay as they are.
        getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED, FLAG_HOMEKEY_DISPATCHED);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initScreenWidthHeight();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setStatusBarColor(R.color.white);
        // requestWindowFeature has to come before this call, because Android rejects window
        // features requested after content is set.
        setContentView(R.layout.activity_search);
        // Binding must follow setContentView, since the annotated views exist only once the layout
        // is inflated.
        ButterKnife.bind(this);
        // Cached user id that putCarts sends as userid in every cart upload.
        id = PreferenceUtil.getInstance(this).getIntegerValue(Constant.ID);
        MyApplication.getInstance().addActivity(this);
        // Runs after binding because its callback fills flowLayout.
        getHistoryList();
        // Consumes only the IME search action, returning true so the key is treated as handled.
        // Other actions return false and get default handling, and empty text closes the keyboard
        // without searching.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    result = true;
                    Tools.hideKeyboard(SearchActivity.this);
                    content = et_search.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        getHistorySearch(content);
                    }
                }
                return result;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is hidden only while results are showing, and the hide is posted 50 ms
        // later on a new main-thread Handler rather than run inline.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Tools.hideKeyboard(SearchActivity.this);
                }
            }, 50);
        }
    }

    /**
     * Rebuilds the chips from scratch by removing all views first, so repeated calls never
     * duplicate them; null or empty data leaves the layout empty. Each chip is one line, 30 dp
     * tall, with 10 dp side margins and 15 dp side padding.
     */
    private void initSearchHistory(List<SearchMode> data) {
        flowLayout.removeAllViews();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                int ranHeight = Utility.dp2px(this, 30);

                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ranHeight);
                lp.setMargins(Utility.dp2px(this, 10), 0, Utility.dp2px(this, 10), 0);
                final TextView tv = new TextView(this);
                tv.setPadding(Utility.dp2px(this, 15), 0, Utility.dp2px(this, 15), 0);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setText(data.get(i).getSearchContent());
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setLines(1);
                tv.setBackgroundResource(R.drawable.search_history_gray_bg);
                // Tapping a chip searches again with that chip's own text; tv is final so the
                // listener can read it.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tools.hideKeyboard(SearchActivity.this);
                        getHistorySearch(tv.getText().toString());

                    }
                });
                flowLayout.addView(tv, lp);
            }

        }


    }


    @OnClick({R.id.iv_delete, R.id.text_cancel})
    public void onClick(View view) {
        // A click that Utility reports as a fast repeat is ignored for both buttons.
        if (!Utility.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.iv_delete:
                    getHistoryRemove();
                    break;
                case R.id.text_cancel:
                    finish();
                    break;
            }
        }

    }

    /**
     * On KitKat and later the status bar is made translucent first, then the tint manager paints
     * the given color resource behind it with dark status icons; older versions get only the tint
     * manager calls.
     */
    public void setStatusBarColor(int res) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(res);
        tintManager.setStatusBarDarkMode(true, this);

    }

    /**
     * 初始化手机屏幕宽度
     */
    private void initScreenWidthHeight() {
        // Reads the pixel size of the default display into the two screen fields.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * 设置透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets the translucent-status bit and AND NOT clears it, leaving every other window
        // flag unchanged; the params must be written back for the change to apply.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

    }

    /**
     * Queries on the io scheduler and delivers callbacks on the main thread, because they touch
     * views. A non-empty result swaps the history area for the list and replaces adapter. A null
     * or empty result only shows a centered toast and leaves the current view, and errors are only
     * logged.
     */
    public void getHistorySearch(String content) {
        new SearchCase().getHistorySearch(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModelListSubscriber<SearchGoodsModel>() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onSuccessData(String msg, List<SearchGoodsModel> result) {
                        Log.e(TAG, "onSuccessData: " + msg);

                        if (result != null && result.size() != 0) {
                            flowLayout.setVisibility(View.GONE);
                            rlHistorical.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter = setRecyclerView(recyclerView, result);

                        } else {
                            ToastUtil.showCenterToast("没有相关商品");

                        }


                    }
                });
    }

    /**
     * Fetches saved search terms and hands them to initSearchHistory; on error the chips stay as
     * they were.
     */
    public void getHistoryList() {
        new SearchCase().getHistoryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModelListSubscriber<SearchMode>() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onSuccessData(String msg, List<SearchMode> result) {
                        Log.e(TAG, "onSuccessData: " + msg);
                        initSearchHistory(result);
                    }
                });
    }

    /**
     * Asks the server to delete the history and clears the chips only after success; rlHistorical
     * itself stays visible.
     */
    public void getHistoryRemove() {
        new SearchCase().getHistoryRemove()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModelSubscriber<BaseModelsData<String>>() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onSuccessData(String msg, BaseModelsData<String> model) {
                        Log.e(TAG, "onSuccessData: " + msg);
                        flowLayout.removeAllViews();
                    }
                });
    }

    /**
     * Converts search results into GoodsModel rows, skipping any result whose name Tools.isNull
     * rejects. For example, three results with one unnamed give two rows, so row positions need
     * not match result indexes.
     */
    private UsedListGoodsAdapter setRecyclerView(RecyclerView recyclerView, List<SearchGoodsModel> data) {
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<GoodsModel> list = new ArrayList<>();
        recyclerView.setNestedScrollingEnabled(false);
        for (int i = 0; i < data.size(); i++) {
            SearchGoodsModel model = data.get(i);
            GoodsModel goodsModel = new GoodsModel();
            if (!Tools.isNull(model.getGoodsName())) {
                goodsModel.setGoods_id(model.getId());
                goodsModel.setGoods_name(model.getGoodsName());
                goodsModel.setThumbnail(model.getGoodsIcon());
                goodsModel.setGoneDelet(true);
                List<GoodsModel.LsDetailBean> listBean = new ArrayList<>();

                // Each measure of a result becomes one LsDetailBean carrying its price, unit,
                // stock, id, limit and quantity.
                for (int j = 0; j < model.getMeasures().size(); j++) {
                    SearchGoodsModel.MeasuresBean measuresBean = model.getMeasures().get(j);
                    GoodsModel.LsDetailBean bean = new GoodsModel.LsDetailBean();
                    bean.setPrice(measuresBean.getPrice());
                    bean.setUnit(measuresBean.getUnit());
                    bean.setStock_var(measuresBean.getStockVar());
                    bean.setGoods_measureid(measuresBean.getId());
                    bean.setMeasure_limit(measuresBean.getMeasureLimit());
                    bean.setQuantity(measuresBean.getQuantity());
                    listBean.add(bean);
                }
                goodsModel.setLsDetail(listBean);
                list.add(goodsModel);
            }

        }
        // setListener returns the adapter, so this activity receives its row callbacks, including
        // the add and reduce taps below.
        UsedListGoodsAdapter adapter = new UsedListGoodsAdapter(this, list).setListener(this);
        recyclerView.setAdapter(adapter);

        return adapter;
    }

    @Override
    public void onItemGoodsDetailsClickListener(int goodsId) {
        // The goods id travels as a String extra, built by concatenating it onto an empty string.
        Intent intent = new Intent(this, DishDetailsActivity.class);
        intent.putExtra("goodsId", "" + goodsId);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    public void onDeleteClickListener(int position, int cart_id) {

    }
    private int id;

    /**
     * 点击添加
     */
    @Override
    public void addAction(View view, final int position, GoodsModel item, int subPosition) {
        // Increments the stored count for the tapped measure, writes the item back at its position
        // and redraws that row before any network call.
        GoodsModel.LsDetailBean bean = item.getLsDetail().get(subPosition);
        MyApplication.getInstance().updateMeasureNum(bean.getGoods_measureid(), true);
        item.setAdd(false);
        item.setAddRefresh(true);
        oldAdapter = adapter;
        adapter.getData().set(position, item);
        adapter.notifyItemChanged(position);
        // The tapped count is already stored even if this returns early. A posted upload reads
        // counts only when it runs 500 ms later, so taps at 0 ms and 200 ms are both included in
        // the upload that fires at 500 ms.
        if (Utility.isFastDoubleClick(500)) {
            return;
        } else {
            final UsedListGoodsAdapter tapped = adapter;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Sends the counts of the list that was tapped, even if a search finished
                    // within those 500 ms has replaced adapter.
                    putCarts(position, tapped);
                }
            }, 500);
        }

    }

    @Override
    public void reduceGood(final int position, GoodsModel item, int subPosition) {
        // Mirrors addAction but decrements the stored count, with the same local redraw, early
        // return and delayed upload of the tapped adapter.
        GoodsModel.LsDetailBean bean = item.getLsDetail().get(subPosition);
        MyApplication.getInstance().updateMeasureNum(bean.getGoods_measureid(), false);
        item.setAdd(false);
        item.setAddRefresh(true);
        oldAdapter = adapter;
        adapter.getData().set(position, item);
        adapter.notifyItemChanged(position);
        if (Utility.isFastDoubleClick(500)) {
            return;
        } else {
            final UsedListGoodsAdapter tapped = adapter;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    putCarts(position, tapped);
                }
            }, 500);
        }
    }

    /**
     * Sends a full snapshot rather than just the changed measure: one entry per measure of every
     * row, each with its current stored count. Two rows with two and one measures give three
     * entries. position is used only to redraw a row on failure.
     */
    private void putCarts(final int position, UsedListGoodsAdapter adapter) {
        List<PutCart.SsuListBean> listBeans = new ArrayList<>();
        for (int j = 0; j < adapter.getData().size(); j++) {
            GoodsModel model = adapter.getData().get(j);
            for (int k = 0; k < model.getLsDetail().size(); k++) {
                GoodsModel.LsDetailBean bean = model.getLsDetail().get(k);
                int num = MyApplication.getInstance().selectMeasureNum(bean.getGoods_measureid());
                PutCart.SsuListBean ssuListBean = new PutCart.SsuListBean();
                ssuListBean.setNum(num);
                ssuListBean.setUnique_id(bean.getGoods_measureid());
                listBeans.add(ssuListBean);
            }
        }
        PutCart cart = new PutCart();
        cart.setUserid(String.valueOf(id));
        cart.setSsu_list(listBeans);

        // Gson serializes the PutCart object into a UTF-8 JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(cart));
        new CartCase().putCarts(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UnifiedResult>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage());

                        ToastUtil.showCenterToast(e.getMessage());
                        // Redraws the row in oldAdapter, the adapter from the latest tap, which
                        // may differ from the adapter whose counts were sent.
                        oldAdapter.notifyItemChanged(position);

                    }

                    @Override
                    public void onNext(UnifiedResult unifiedResult) {
                        Log.e(TAG, "onNext: " + unifiedResult.getMsg());
                        // Code 0 needs no action; 401 goes to isLoginToken, and any other nonzero
                        // code shows the server's message.
                        if (unifiedResult.getCode() != 0) {
                            if (unifiedResult.getCode() == 401) {
                                isLoginToken();
                            } else {
                                ToastUtil.showCenterToast(unifiedResult.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
