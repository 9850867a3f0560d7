/*
 * Request body with the user id as text and SsuList entries, each pairing a cart line id with a
 * status. There are only setters, and the field names are the JSON keys, so renaming a field
 * changes the body.
 */
package com.ixtavan.fresh.net.models;

import java.util.List;

/**
 * JSON body of cart/ischecked: status 1 checks the cart line id, 0 unchecks it.
 */
public class IsCheckCart {
    /**
     * A String here, while LoginModel keeps userId as an int, so the id is converted before it is
     * set.
     */
    private String userid;
    private List<SsuList> ssu_list;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setSsu_list(List<SsuList> ssu_list) {
        this.ssu_list = ssu_list;
    }

    public static class SsuList {
        private int id;
        private int status;

        public void setId(int id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
