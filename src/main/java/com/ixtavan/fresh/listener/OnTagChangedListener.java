/*
 * Callback that hands a title string to its implementer.
 */
package com.ixtavan.fresh.listener;

public interface OnTagChangedListener {
    void setTitle(String title);
}
