package com.ixtavan.fresh.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One cart line (a measure of a goods): read from cart answers by Gson, and kept in the local
 * table as (goods_measureid, goods_number). localId is the table's own key, so the JSON id (the
 * cart line id) is never stored and rows can be saved again after deleteAll.
 */
@Table(name = "cart_measure")
public class CartMeasure {
    @Column(name = "local_id", isId = true, autoGen = true)
    private int localId;
    @Column(name = "goods_measureid")
    private int goods_measureid;
    @Column(name = "goods_number")
    private int goods_number;
    private int id;
    private double price;
    private String unit;
    private String quantity;
    private int measure_limit;
    private int stock_var;
    /**
     * 2 = this unit is unavailable.
     */
    private int gmstate;

    public int getId() {
        return id;
    }

    public void setGoods_measureid(int goods_measureid) {
        this.goods_measureid = goods_measureid;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(int goods_number) {
        this.goods_number = goods_number;
    }

    public double getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getQuantity() {
        return quantity;
    }

    public int getMeasure_limit() {
        return measure_limit;
    }

    public int getStock_var() {
        return stock_var;
    }

    public int getGmstate() {
        return gmstate;
    }
}
