/*
 * Shared row model for the used list and for search results. Gson fills the answer fields, while
 * the setters let rows be built by hand. Besides the answer data, goneDelet, add, addRefresh and
 * addAllGoods hold view state on each row. LsDetailBean holds one sale unit with its price, unit,
 * stock, measure id, limit and quantity.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsListData;

import java.util.List;

/**
 * A goods in the used list (collect/query; id is the collect id) or a search result mapped by
 * SearchActivity. Envelope and item share this type. The no-arg constructor lets Gson keep the
 * initialisers: state 1 (on sale) and the collapsed-view flags add and addAllGoods.
 */
public class GoodsModel extends BaseModelsListData<GoodsModel> {
    /**
     * For used-list rows, id and goods_id are different numbers; goods_id is the goods itself.
     */
    private int id;
    private int goods_id;
    private String goods_name;
    private String thumbnail;
    /**
     * 1 on sale, 2 sold out.
     */
    private int state = 1;
    private List<LsDetailBean> lsDetail;
    private boolean goneDelet;
    /**
     * add and addAllGoods start true whether a row is parsed or built by hand; addRefresh and
     * goneDelet start false.
     */
    private boolean add = true;
    private boolean addRefresh;
    private boolean addAllGoods = true;

    public GoodsModel() {
    }

    public int getId() {
        return id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getState() {
        return state;
    }

    public List<LsDetailBean> getLsDetail() {
        return lsDetail;
    }

    public void setLsDetail(List<LsDetailBean> lsDetail) {
        this.lsDetail = lsDetail;
    }

    public boolean isGoneDelet() {
        return goneDelet;
    }

    public void setGoneDelet(boolean goneDelet) {
        this.goneDelet = goneDelet;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isAddRefresh() {
        return addRefresh;
    }

    public void setAddRefresh(boolean addRefresh) {
        this.addRefresh = addRefresh;
    }

    public boolean isAddAllGoods() {
        return addAllGoods;
    }

    public void setAddAllGoods(boolean addAllGoods) {
        this.addAllGoods = addAllGoods;
    }

    /**
     * stock_var has a setter but no getter, so it can be set but not read back through this class.
     */
    public static class LsDetailBean {
        private double price;
        private String unit;
        private int stock_var;
        /**
         * Same field name as CartMeasure's goods_measureid column.
         */
        private int goods_measureid;
        private int measure_limit;
        private String quantity;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setStock_var(int stock_var) {
            this.stock_var = stock_var;
        }

        public int getGoods_measureid() {
            return goods_measureid;
        }

        public void setGoods_measureid(int goods_measureid) {
            this.goods_measureid = goods_measureid;
        }

        public int getMeasure_limit() {
            return measure_limit;
        }

        public void setMeasure_limit(int measure_limit) {
            this.measure_limit = measure_limit;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}
