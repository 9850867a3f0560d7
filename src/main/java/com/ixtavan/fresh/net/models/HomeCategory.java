/*
 * Holds the top categories answer: data is a list of Data, each with an id, a name and an icon
 * url. MainDishGridViewAdapter shows the name and the icon of each entry, not the id.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.List;

/**
 * homePage/category: the top goods categories.
 */
public class HomeCategory extends BaseModelsData<List<HomeCategory.Data>> {

    public static class Data {
        private int id;
        private String categoryName;
        private String categoryIcon;

        public int getId() {
            return id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCategoryIcon() {
            return categoryIcon;
        }
    }
}
