/*
 * Plain holder of a city's numeric id and its name.
 */
package com.ixtavan.fresh.net.models;

import java.math.BigDecimal;

public class City {
    public BigDecimal id;
    public String name;
}
