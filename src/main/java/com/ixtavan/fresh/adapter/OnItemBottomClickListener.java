/*
 * Callbacks for an order row's action buttons; each adapter decides whether the int it passes is
 * an order id or a list position.
 */
package com.ixtavan.fresh.adapter;

public interface OnItemBottomClickListener {

    void onEvaluateClick(int position);

    void onRepurchaseClick(int position);

    void onConfirmReceiptClick(int position);

    void onToPayClick(int position);

    void onDetailsClick(int position);
}
