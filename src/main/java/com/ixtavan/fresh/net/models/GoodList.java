package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.List;

/**
 * goods/list: the goods of one category.
 */
public class GoodList extends BaseModelsData<GoodList.DataBean> {

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * The same goods record as a home recommendation.
         */
        public static class ListBean extends HomeRecommend.Data.Good {
        }
    }
}
