/*
 * Parses the search answer. As a BaseModelsListData of itself, the outer instance's getData
 * returns one instance per goods found, and the envelope fields of those instances stay unset.
 * Each goods lists its measures.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsListData;

import java.util.List;

/**
 * history/search: one goods found. Envelope and item share this type.
 */
public class SearchGoodsModel extends BaseModelsListData<SearchGoodsModel> {
    private int id;
    private String goodsName;
    private String goodsIcon;
    /**
     * Null when the goods has no measures key.
     */
    private List<MeasuresBean> measures;

    public int getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsIcon() {
        return goodsIcon;
    }

    public List<MeasuresBean> getMeasures() {
        return measures;
    }

    public static class MeasuresBean {
        private int id;
        /**
         * price is parsed to a double while quantity stays a String; stockVar and measureLimit are
         * 0 when absent.
         */
        private double price;
        private String unit;
        private int stockVar;
        private int measureLimit;
        private String quantity;

        public int getId() {
            return id;
        }

        public double getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }

        public int getStockVar() {
            return stockVar;
        }

        public int getMeasureLimit() {
            return measureLimit;
        }

        public String getQuantity() {
            return quantity;
        }
    }
}
