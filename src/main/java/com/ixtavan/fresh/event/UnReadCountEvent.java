/*
 * Event carrying an unread count; its setter returns this so the event can be filled and passed on
 * in one expression.
 */
package com.ixtavan.fresh.event;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

public class UnReadCountEvent extends BaseModelsData<UnReadCountEvent> {
    private int unReadCount;

    public int getUnReadCount() {
        return unReadCount;
    }

    public UnReadCountEvent setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
        return this;
    }
}
