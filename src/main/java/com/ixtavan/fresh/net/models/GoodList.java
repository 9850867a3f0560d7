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

        public static class ListBean {
            private int id;
            private String goodsName;
            private String goodsIcon;
            private List<Measure> measures;
            /**
             * Client only: the measure rows are expanded.
             */
            private boolean checked;

            public int getId() {
                return id;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsIcon() {
                return goodsIcon;
            }

            public List<Measure> getMeasures() {
                return measures;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
