/*
 * Request body for adding goods to a cart: a user id string plus a list of entries, each pairing
 * an item's unique_id with a quantity.
 */
package com.ixtavan.fresh.net.models;

import java.util.List;

public class PutCart {

    private String userid;
    private List<SsuListBean> ssu_list;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public List<SsuListBean> getSsu_list() {
        return ssu_list;
    }

    public void setSsu_list(List<SsuListBean> ssu_list) {
        this.ssu_list = ssu_list;
    }

    /**
     * A static nested class, so entries are built without a PutCart instance; both ints stay 0
     * until set.
     */
    public static class SsuListBean {

        private int unique_id;
        private int num;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getUnique_id() {
            return unique_id;
        }

        public void setUnique_id(int unique_id) {
            this.unique_id = unique_id;
        }
    }
}
