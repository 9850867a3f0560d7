package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

/**
 * trade/submit answer: the id of the new order, passed on as the int extra "order_id".
 */
public class OrderSubmitResult extends BaseModelsData<OrderSubmitResult.Data> {

    public static class Data {
        private int order_id;

        public int getOrder_id() {
            return order_id;
        }
    }
}
