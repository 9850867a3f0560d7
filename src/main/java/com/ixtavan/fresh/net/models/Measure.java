/*
 * Holds one sale unit as the goods answers give it: the price as a number, then unit, quantity,
 * weight and unit price as text, plus measureLimit and stockVar. The field names are camelCase
 * here but snake_case in CartMeasure and GoodsModel.LsDetailBean, so the same unit is read through
 * different types depending on the answer.
 */
package com.ixtavan.fresh.net.models;

/**
 * One sale unit of a goods; id is the measure id that keys the cart.
 */
public class Measure {
    private int id;
    private double price;
    private String unit;
    private String quantity;
    private int measureLimit;
    private int stockVar;
    private String weight;
    private String unitPrice;

    public int getId() {
        return id;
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

    public int getMeasureLimit() {
        return measureLimit;
    }

    public int getStockVar() {
        return stockVar;
    }

    public String getWeight() {
        return weight;
    }

    public String getUnitPrice() {
        return unitPrice;
    }
}
