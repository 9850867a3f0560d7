/*
 * Callback pair for taps on the left and right controls of an action bar.
 */
package com.ixtavan.fresh.listener;

public interface ActionBarClickListener {

    void onLeftClick();

    void onRightClick();

}
