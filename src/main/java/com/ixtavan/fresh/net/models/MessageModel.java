/*
 * Holds one page of the message centre: list holds ListBean rows and isLastPage marks the final
 * page. Each row has an id, a type, orderId, a time already given as text, a title and content.
 * orderId is meaningful only for the order types.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.List;

/**
 * One page of the message centre. Types: 1 system, 2 to 4 about the order orderId.
 */
public class MessageModel extends BaseModelsData<MessageModel> {

    private List<ListBean> list;
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public static class ListBean {
        private int id;
        private int type;
        private int orderId;
        private String time;
        private String title;
        private String content;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
