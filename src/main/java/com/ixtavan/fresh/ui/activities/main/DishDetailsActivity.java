/*
 * Shows one product's details for the goods id passed in the launching intent, and lets the user
 * collect or uncollect the product and change its cart count. onCreate binds the views and builds
 * four anchor tabs. It wires scrolling and tab selection to drive each other, then getGoodDetails
 * fetches the product, and initGood fills the text, the banner, one radio button per measure, the
 * recommendation rows and the image list. Checking a measure sets goodsIdMeasureid, measure_limit
 * and measure_id, which the count buttons and putCarts then read. The per-measure count kept in
 * MyApplication is read with selectMeasureNum and moved with updateMeasureNum only after the
 * server accepts a change.
 */
package com.ixtavan.fresh.ui.activities.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.bean.ADInfo;
import com.ixtavan.fresh.net.cases.CartCase;
import com.ixtavan.fresh.net.cases.DishCase;
import com.ixtavan.fresh.net.cases.UsedListCase;
import com.ixtavan.fresh.net.extension.BaseModelSubscriber;
import com.ixtavan.fresh.net.extension.BaseSubscriber;
import com.ixtavan.fresh.net.models.GoodDetails;
import com.ixtavan.fresh.net.models.PutCart;
import com.ixtavan.fresh.net.models.UnifiedResult;
import com.ixtavan.fresh.net.models.base.BaseModelsData;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.ImageTools;
import com.ixtavan.fresh.utils.PreferenceUtil;
import com.ixtavan.fresh.utils.ToastUtil;
import com.ixtavan.fresh.utils.Tools;
import com.ixtavan.fresh.utils.Utility;
import com.ixtavan.fresh.widget.EnhanceTabLayout;
import com.ixtavan.fresh.widget.LoadingDialog;
import com.ixtavan.fresh.widget.ScrollChangedScrollView;
import com.ixtavan.fresh.widget.banner.CycleViewPager1;
import com.ixtavan.fresh.widget.banner.ViewFactory;
import com.google.gson.Gson;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Each network call is composed with bindToLifecycle, so its subscriber is tied to this activity's
 * lifecycle.
 */
public class DishDetailsActivity extends RxAppCompatActivity {

    @BindView(R.id.iv_add_frequency)
    ImageView iv_add_frequency;
    @BindView(R.id.anchor_tagContainer)
    EnhanceTabLayout tab_tagContainer;
    @BindView(R.id.anchor_bodyContainer)
    ScrollChangedScrollView sv_bodyContainer;
    @BindView(R.id.layout_dish_details_good)
    LinearLayout layout_dish_details_good;
    @BindView(R.id.layout_dish_details_recommend)
    LinearLayout layout_dish_details_recommend;
    @BindView(R.id.layout_dish_details_standard)
    LinearLayout layout_dish_details_standard;
    @BindView(R.id.layout_dish_details_describe)
    LinearLayout layout_dish_details_describe;
    @BindView(R.id.tv_add_frequency)
    TextView tv_add_frequency;
    @BindView(R.id.ll_dish_recommend)
    LinearLayout ll_dish_recommend;
    @BindView(R.id.rg_unit)
    RadioGroup rg_unit;
    @BindView(R.id.tv_dish_description)
    TextView tv_description;
    @BindView(R.id.tv_dish_title)
    TextView tv_dish_title;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.item_good_num)
    EditText item_good_num;
    @BindView(R.id.item_good_reduce)
    ImageView item_good_reduce;
    @BindView(R.id.ll_asv)
    LinearLayout ll_asv;
    @BindView(R.id.item_good_add)
    ImageView item_good_add;
    @BindView(R.id.ll_image_list)
    LinearLayout ll_image_list;
    @BindView(R.id.tv_dish_description1)
    TextView tv_dish_description1;
    @BindView(R.id.tv_dish_description2)
    TextView tv_dish_description2;
    @BindView(R.id.tv_dish_description3)
    TextView tv_dish_description3;
    @BindView(R.id.tv_dish_description4)
    TextView tv_dish_description4;
    @BindView(R.id.tv_dish_description5)
    TextView tv_dish_description5;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.tv_dish_brand)
    TextView tv_dish_brand;
    @BindView(R.id.tv_dish_name)
    TextView tv_dish_name;
    @BindView(R.id.tv_dish_spec)
    TextView tv_dish_spec;
    @BindView(R.id.tv_page)
    TextView tv_page;
    @BindView(R.id.tv_dish_price)
    TextView tv_dish_price;
    @BindView(R.id.tv_dish_price_dw)
    TextView tv_dish_price_dw;
    /**
     * Tab titles in display order; index 0 to 3 matches the four section layouts used in
     * onTabSelected and scrollRefreshNavigationTag.
     */
    private String[] navigationTag = {"商品", "相关推荐", "规格参数", "商品描述"};
    /**
     * User id read from preferences in onCreate; sent as userid in cart requests and as the first
     * argument of getAdd, where a negative value skips the call.
     */
    private int id;
    /**
     * Set true on a touch-down in the scroll view and false when a tab is selected; scrolling
     * moves the tab indicator only while it is true, so a scroll started by a tab tap does not
     * move the tabs.
     */
    private boolean tagFlag = false;
    /**
     * Decides whether the collect button calls getDel or getAdd; set from the details response and
     * flipped by each successful call.
     */
    private boolean isCollected = false;
    private boolean tagFlag1 = true;
    private LoadingDialog loadingDialog;
    //图片播放控件变量
    private CycleViewPager1 cycleViewPager;
    /**
     * Section index seen on the previous scroll event; compared with the new one to reset the lock
     * below.
     */
    private int lastTagIndex = 0;
    /**
     * Set after a section's tab has been handled once, and cleared when the section index changes,
     * so one section is not re-applied on every scroll pixel.
     */
    private boolean content2NavigateFlagInnerLock = false;
    /**
     * Banner page views, rebuilt by initBanner with one wrap-around copy at each end.
     */
    private List<ImageView> views = new ArrayList<>();
    /**
     * One ADInfo per banner URL, in the order given by the server, without the extra copies.
     */
    private List<ADInfo> infos = new ArrayList<>();
    private String goodsId;
    /**
     * height is set in onCreate to 285dp in pixels and is the scroll offset past which ll_title is
     * shown.
     */
    private int width, height;
    /**
     * Collection record id, taken from the details response or from a successful getAdd, and
     * passed to getDel.
     */
    private int collectId;
    /**
     * Id of the checked measure; the key for the count stored in MyApplication.
     */
    private int goodsIdMeasureid;
    /**
     * Purchase limit of the checked measure, compared against the count by the watcher and the add
     * and pay buttons.
     */
    private double measure_limit;
    /**
     * Also the checked measure's id; sent as unique_id in the cart request.
     */
    private int measure_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dish_details);
        ButterKnife.bind(this);
        // Read before any request, because getAdd and putCarts send it.
        id = PreferenceUtil.getInstance(this).getIntegerValue(Constant.ID);
        // The banner fragment comes from the layout and must be found here before initBanner uses
        // it.
        cycleViewPager = (CycleViewPager1) getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_detail);
        for (String anAllTAGArray : navigationTag) {
            tab_tagContainer.addTab(anAllTAGArray);
        }
        // Example: at density 3, 285dp becomes 855px if DPtoPX multiplies by density.
        height= Tools.DPtoPX(285,this);
        MyApplication.getInstance().addActivity(this);
        installListener();
        // The intent must carry a goodsId string extra; it is sent as-is in the details request
        // and parsed to int when collecting.
        goodsId = getIntent().getExtras().getString("goodsId");
        getGoodDetails();
        // Recolours the minus and plus buttons whenever the count text changes, including each
        // setText made by this class.
        item_good_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is skipped; any other text must parse as a double.
                if(!Tools.isNull(editable.toString())){
                    double num=Double.parseDouble(editable.toString());
                    // The minus button is reset to enabled first, so only a count of 0 leaves it
                    // disabled.
                    item_good_reduce.setBackgroundResource(R.drawable.btn_subtract_bg);
                    if(num==0){
                        item_good_reduce.setBackgroundResource(R.mipmap.btn_subtract_disabled);
                    }else if(num>=measure_limit-1){
                        item_good_add.setBackgroundResource(R.drawable.btn_add_gray_bg);
                    }else if(num<measure_limit-1){
                        item_good_add.setBackgroundResource(R.drawable.btn_add_bg);
                    }
                }
            }
        });
    }

    @OnClick({R.id.item_good_reduce, R.id.iv_back_tab, R.id.ll_add_shop_cart, R.id.ll_add_frequency, R.id.item_good_add, R.id.iv_back, R.id.tv_pay})
    public void onClick(View v) {
        // Taps that Utility.isFastDoubleClick reports as too quick are ignored.
        if (!Utility.isFastDoubleClick()) {
            switch (v.getId()) {


                case R.id.iv_back_tab:
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.ll_add_frequency:
                    // Toggles the collection: a collected product is removed by its collectId,
                    // otherwise it is added by goods id.
                    if (isCollected) {
                        getDel(collectId);
                    } else {
                        // goodsId must be numeric here, or parseInt throws.
                        getAdd(Integer.parseInt(goodsId));
                    }

                    break;
                case R.id.ll_add_shop_cart:
                    // Opens MainActivity with tab extra 3 and closes this screen.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("tab", 3);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.tv_pay:
                    // The pay button is replaced by the count stepper. Example: stored count 2 and
                    // limit 5 gives text 3 and putCarts(3, true); stored count 5 only shows the
                    // limit toast.
                    tv_pay.setVisibility(View.GONE);
                    ll_asv.setVisibility(View.VISIBLE);
                    int num=MyApplication.getInstance().selectMeasureNum(goodsIdMeasureid);
                    if(num>=measure_limit){
                        ToastUtil.showToast("超过该商品最大数量！");
                    }else{
                        item_good_num.setText(""+(num+1));
                        putCarts(num+1,true);
                    }
                    break;
                case R.id.item_good_reduce:
                    // The field must hold an integer. Example: 3 becomes 2, and putCarts(2, false)
                    // sends 2 as the new total.
                    if (Integer.parseInt(item_good_num.getText().toString()) == 0) {
                        ToastUtil.showToast("商品不能小于0！");
                    } else {
                        item_good_num.setText("" + (Integer.parseInt(item_good_num.getText().toString()) - 1));
                        putCarts(Integer.parseInt(item_good_num.getText().toString()),false);
                    }
                    break;
                case R.id.item_good_add:
                    // Example: with measure_limit 5, a field of 5 shows the limit toast; a field
                    // of 4 becomes 5 and putCarts(5, true) is sent.
                    if (Integer.parseInt(item_good_num.getText().toString()) >= measure_limit) {
                        ToastUtil.showToast("超过该商品最大数量！");
                    } else {
                        item_good_num.setText("" + (Integer.parseInt(item_good_num.getText().toString()) + 1));
                        putCarts(Integer.parseInt(item_good_num.getText().toString()),true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds the product to the user's collection. A negative user or goods id returns without a
     * request. On success the screen gets result code 9, and the returned id becomes collectId for
     * a later getDel.
     */
    private void getAdd(int goodsId) {
        if (id < 0 || goodsId < 0) {
            return;
        }
        new UsedListCase().getAdd(id, goodsId)
                .compose(bindToLifecycle())
                .subscribe(new BaseModelSubscriber<BaseModelsData<String>>(this, true) {
                    @Override
                    public void onError(String msg) {
                        Log.e("DishDetails", "onError: " + msg);
                        ToastUtil.showCenterToast(msg);
                    }

                    @Override
                    public void onSuccessData(String msg, BaseModelsData<String> data) {
                        Log.e("DishDetails", "onSuccessData: " + data.getData());
                        ToastUtil.showCenterToast("收藏"+msg);
                        setResult(9);
                        isCollected = true;
                        // The response data must be an integer string, or valueOf throws.
                        collectId = Integer.valueOf(data.getData());
                        iv_add_frequency.setImageResource(R.mipmap.icon_add_frequency_blue);
                        tv_add_frequency.setText("已收藏");
                        tv_add_frequency.setTextColor(getResources().getColor(R.color.light_blue1));
                    }
                });
    }

    /**
     * The parameter is the collection record id (collectId) and hides the user id field; a
     * negative value skips the request. On success it sets result code 9 and restores the
     * un-collected button look.
     */
    private void getDel(int id) {
        if (id < 0) {
            return;
        }
        new UsedListCase().getDel(id)
                .compose(bindToLifecycle())
                .subscribe(new BaseModelSubscriber<BaseModelsData<String>>(this, true) {
                    @Override
                    public void onError(String msg) {
                        ToastUtil.showCenterToast(msg);
                    }

                    @Override
                    public void onSuccessData(String msg, BaseModelsData<String> data) {
                        Log.e("DishDetails", "onSuccessData: " + msg);
                        ToastUtil.showCenterToast("删除"+msg);
                        isCollected = false;
                        setResult(9);
                        iv_add_frequency.setImageResource(R.mipmap.icon_add_frequency);
                        tv_add_frequency.setText("加常用");
                        tv_add_frequency.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    }
                });
    }

    /**
     * Sends goodsId in a request map and shows the loading dialog, which both callbacks close. A
     * response with code 0 goes to initGood; any other code shows its message.
     */
    private void getGoodDetails() {
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        waitDialogShow();
        new DishCase().getGoodDetails(map)
                .compose(bindToLifecycle())
                .subscribe(new BaseSubscriber<GoodDetails>() {
                    @Override
                    public void onError(Throwable e) {
                        waitDialogClose();
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(GoodDetails goodDetails) {
                        waitDialogClose();
                        if (goodDetails.getCode() == 0) {
                            initGood(goodDetails.getData());
                        } else {
                            ToastUtil.showToast(goodDetails.getMsg());
                        }
                    }
                });
    }

    /**
     * Fills every section from one details response. The measure list must hold at least one
     * entry, because the stock line and the recommendation rows read index 0. Checking the first
     * radio button at the end of the measure loop fires its listener, so the price and spec fields
     * start with measure 0.
     */
    private void initGood(final GoodDetails.Data data) {
        tv_dish_title.setText(data.getGoodsName());
        tv_description.setText(data.getGoodsInfo());
        // Total stock followed by the unit of the first measure, e.g. stock 120 and unit "kg"
        // gives "120kg".
        tv_dish_description5.setText(data.getTotalStock()+data.getGoodsMeasure().get(0).getUnit());
        tv_dish_brand.setText(data.getBrand());
        tv_dish_name.setText(data.getGoodsName());
        tv_dish_spec.setText(data.getGoodsSpec());
        // A collect value of 1 means already collected, and only then is collectId taken from the
        // response.
        if(data.getCollect()==1){
            isCollected=true;
            collectId=data.getCollectId();
            iv_add_frequency.setImageResource(R.mipmap.icon_add_frequency_blue);
            tv_add_frequency.setText("已收藏");
            tv_add_frequency.setTextColor(getResources().getColor(R.color.light_blue1));
        }else {
            isCollected=false;
            iv_add_frequency.setImageResource(R.mipmap.icon_add_frequency);
            tv_add_frequency.setText("加常用");
            tv_add_frequency.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }
       initBanner(data.getBannerImages());
        for (int j = 0; j < data.getGoodsMeasure().size(); j++) {
            // Each measure gets an inflated radio button whose tag is its list index, read back in
            // the listener.
            RadioButton view = (RadioButton) getLayoutInflater().inflate(R.layout.tv, null);
            RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(Tools.DPtoPX(77, this), Tools.DPtoPX(27, this));
            params_rb.setMargins(Tools.DPtoPX(20, this), 0, Tools.DPtoPX(20, this), 0);
            view.setText(data.getGoodsMeasure().get(j).getUnit());
            view.setTag(j);
            rg_unit.addView(view, params_rb);
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    int p = Integer.parseInt(compoundButton.getTag() + "");
                    Log.e("", "-------compoundButton = " + p);
                    // Only the newly checked button updates state; the unchecked event from the
                    // previous button is ignored.
                    if (b) {
                        goodsIdMeasureid= data.getGoodsMeasure().get(p).getId();//购物车商品规格id
                        // The limit is set before the count, whose watcher greys add by it.
                        measure_limit=data.getGoodsMeasure().get(p).getMeasureLimit();//限购数量
                        // Shows the stored count for this measure; the text watcher then recolours
                        // the buttons against the limit set just above.
                        item_good_num.setText(""+MyApplication.getInstance().selectMeasureNum(goodsIdMeasureid));
                        tv_dish_price.setText("￥ " + Tools.getDoubleString(data.getGoodsMeasure().get(p).getPrice()));//商品价格
                        tv_dish_price_dw.setText("/" + data.getGoodsMeasure().get(p).getUnit());//规格

                        tv_dish_description1.setText("￥ " + Tools.getDoubleString(data.getGoodsMeasure().get(p).getPrice()));//价格
                        tv_dish_description2.setText(Tools.formatString(data.getGoodsMeasure().get(p).getStockVar()));//批次号
                        tv_dish_description3.setText(Tools.formatString(data.getGoodsMeasure().get(p).getWeight()));//重量
                        tv_dish_description4.setText(Tools.formatString(data.getGoodsMeasure().get(p).getUnitPrice()));//单价
                        // Set to the same id as goodsIdMeasureid, so the cart request and the
                        // local count refer to the same measure.
                        measure_id=data.getGoodsMeasure().get(p).getId();//商品规格id
                    }
                }
            });
            // Checking the first button fires the listener above right away.
            if (j == 0) {
                view.setChecked(true);
            }
        }
        //处理推荐商品
        for (int i = 0; i < data.getRecommendGoods().size(); i++) {
            final GoodDetails.Data.RecommendGoods recommendGoods = data.getRecommendGoods().get(i);
            View view = getLayoutInflater().inflate(R.layout.item_dish_recommend, null);
            ImageView image_item = (ImageView) view.findViewById(R.id.image_item);
            TextView text_recommend_name = (TextView) view.findViewById(R.id.text_recommend_name);
            TextView text_recommend_unit = (TextView) view.findViewById(R.id.text_recommend_unit);
            TextView text_recommend_price = (TextView) view.findViewById(R.id.text_recommend_price);
            ImageTools.showImageByGlide(this, image_item, recommendGoods.getGoodsIcon());
            text_recommend_name.setText(recommendGoods.getGoodsName());
            text_recommend_price.setText("￥ " + Tools.getDoubleString(recommendGoods.getMeasures().get(0).getPrice()));
            text_recommend_unit.setText(recommendGoods.getMeasures().get(0).getWeight() + "/" + recommendGoods.getMeasures().get(0).getUnit());
            ll_dish_recommend.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a new instance of this activity for the recommended goods id; the
                    // current screen stays on the back stack.
                    Intent intent = new Intent(DishDetailsActivity.this, DishDetailsActivity.class);
                    intent.putExtra("goodsId", recommendGoods.getId() + "");
                    startActivity(intent);
                }
            });

        }
        //处理商品图片列表
        if (!Tools.isNull(data.getGoodsImages())) {
            String[] split = data.getGoodsImages().split(",");
            ll_image_list.removeAllViews();
            for (int i = 0; i < split.length; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(Tools.DPtoPX(360, this), Tools.DPtoPX(270, this)));
                ImageTools.showImageByGlide(this, imageView, split[i]);
                imageView.setBackgroundResource(R.color.white);
                ll_image_list.addView(imageView);
            }
        }
    }

    /**
     * num is the new total for the checked measure, not a change by one. The body is a PutCart
     * holding the user id and one item (num, measure_id), serialized with Gson as UTF-8 JSON.
     * isAdd says which way the stored count moves on success and whether the success toast shows.
     */
    private void putCarts(int num,boolean isAdd) {
        PutCart putCart = new PutCart();
        putCart.setUserid(String.valueOf(id));
        List<PutCart.SsuListBean> listBeans = new ArrayList<>();
        PutCart.SsuListBean ssuListBean = new PutCart.SsuListBean();
        ssuListBean.setNum(num);
        ssuListBean.setUnique_id(measure_id);
        listBeans.add(ssuListBean);
        putCart.setSsu_list(listBeans);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(putCart));
        new CartCase().putCarts(body)
                .compose(bindToLifecycle())
                .subscribe(new BaseSubscriber<UnifiedResult>() {
                    @Override
                    public void onError(Throwable e) {
                        // A transport error only shows the message; the field and the stored count
                        // are left as they are.
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(UnifiedResult unifiedResult) {
                        // The local count moves one step in the isAdd direction only when the server
                        // took the change; a refusal shows its message and the count held before.
                        // The success toast needs code 0 and isAdd.
                        if(unifiedResult.getCode()==0){
                            MyApplication.getInstance().updateMeasureNum(goodsIdMeasureid,isAdd);
                        }else{
                            ToastUtil.showToast(unifiedResult.getMsg());
                            // Puts the field back to the stored count, e.g. stored 2, the user
                            // pressed plus to 3 and the server refused, so the field returns to 2.
                            item_good_num.setText(""+MyApplication.getInstance().selectMeasureNum(goodsIdMeasureid));
                        }
                        if(unifiedResult.getCode()==0&&isAdd){
                            ToastUtil.showToast("成功加入购物车！");
                        }
                    }
                });
    }

    /**
     * Links the scroll view and the tabs in both directions, using tagFlag to tell a user's scroll
     * from one started by a tab tap.
     */
    public void installListener() {
        sv_bodyContainer.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down marks the scroll as user-driven; returning false lets the scroll
                // view still handle the event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tagFlag = true;
                }
                return false;
            }
        });
        sv_bodyContainer.setScrollViewListener(new ScrollChangedScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                scrollRefreshNavigationTag(scrollView);
                // The title bar stays hidden until the content has scrolled past height, i.e.
                // 285dp.
                if (y <= height) {
                    ll_title.setVisibility(View.GONE);
                } else {
                  ll_title.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStop(boolean stop) {
            }
        });
        tab_tagContainer.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Cleared before the smooth scroll below, so the scroll events it causes do not
                // move the tab indicator.
                tagFlag = false;
                int position = tab.getPosition();
                int targetY = 0;
                switch (position) {
                    case 0:
                        targetY = layout_dish_details_good.getTop();
                        break;
                    case 1:
                        targetY = layout_dish_details_recommend.getTop();
                        break;
                    case 2:
                        targetY = layout_dish_details_standard.getTop();
                        break;
                    case 3:
                        targetY = layout_dish_details_describe.getTop();
                        break;
                    default:
                        break;
                }
                // The 48dp offset keeps the section top below the tab bar. Example: a section top
                // of 1200px with dp2px giving 144 scrolls to 1056.
                sv_bodyContainer.smoothScrollTo(0, targetY - Utility.dp2px(DishDetailsActivity.this, 48));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Shifts the scroll position by 48dp and checks sections from the last up; the first whose top
     * lies above that line gives the index. Example: scrollY 900 plus 144 is 1044, with recommend
     * top 1000 and standard top 1500, gives index 1. Above the first section it still gives 0.
     */
    private void scrollRefreshNavigationTag(ScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        int scrollY = scrollView.getScrollY() + Utility.dp2px(this, 48);
        if (scrollY > layout_dish_details_describe.getTop()) {
            refreshContent2NavigationFlag(3);
        } else if (scrollY > layout_dish_details_standard.getTop()) {
            refreshContent2NavigationFlag(2);
        } else if (scrollY > layout_dish_details_recommend.getTop()) {
            refreshContent2NavigationFlag(1);
        } else if (scrollY > layout_dish_details_good.getTop()) {
            refreshContent2NavigationFlag(0);
        } else {
            refreshContent2NavigationFlag(0);
        }

    }

    /**
     * The tab moves at most once per change of section, and only during a user scroll. If tagFlag
     * is false when the section changes, the lock is still set, so that section's tab is not moved
     * later unless the index changes again.
     */
    private void refreshContent2NavigationFlag(int currentTagIndex) {
        if (!(lastTagIndex == currentTagIndex)) {
            content2NavigateFlagInnerLock = false;
        }
        if (!content2NavigateFlagInnerLock) {
            content2NavigateFlagInnerLock = true; // to avoid duplicated refresh tag
            // only sync the tab while the scroll comes from the user's touch
            if (tagFlag) {
                tab_tagContainer.setsetScrollPosition(currentTagIndex);
            }
        }
        lastTagIndex = currentTagIndex;
    }
    /**
     * 设置轮播图片
     *
     * @param bannerUrls
     */
    @SuppressLint("NewApi")
    private void initBanner(String bannerUrls) {
        // The URLs are comma-separated. split drops trailing empty strings, so the early return
        // applies only to input made entirely of commas; an empty string gives one empty URL.
        String[] banners = bannerUrls.split(",");
        if (banners.length == 0) {
            return;
        }
        views.clear();
        infos.clear();
        for (int i = 0; i < banners.length; i++) {
            String url = banners[i];
            ADInfo info = new ADInfo();
            info.setUrl(url);
            infos.add(info);
        }
        // Example: URLs A,B,C give views C,A,B,C,A while infos stays A,B,C, so the view list has
        // one wrap-around copy at each end.
        views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
        }
        views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
        // 设置循环，在调用setData方法前调用
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, infos, null);
        // With a single image, automatic rotation is turned off.
        if (infos.size() == 1) {
            cycleViewPager.setWheel(false);
        } else {
            cycleViewPager.setWheel(true);
        }
        // 设置轮播时间
        cycleViewPager.setTime(4000);
        // 设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * Posts to the UI thread and creates a new dialog on each call, replacing the reference in
     * loadingDialog. Any exception while creating or showing it is caught and ignored, so loading
     * goes on without a dialog.
     */
    public void waitDialogShow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadingDialog = LoadingDialog.createLoadingDialog(DishDetailsActivity.this, null);
                    loadingDialog.show();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Runs on the UI thread and dismisses only the dialog last stored in loadingDialog, and only
     * while it is showing; exceptions are caught and ignored.
     */
    public void waitDialogClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog.cancel();
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
