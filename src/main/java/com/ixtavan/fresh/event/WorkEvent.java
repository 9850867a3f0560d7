package com.ixtavan.fresh.event;

/**
 * A bus event: what 1 carries the clicked photo-popup view id, what 3 the WeChat pay errCode.
 */
public class WorkEvent {
    private int what;
    private Object obj;

    public WorkEvent(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public int getWhat() {
        return what;
    }

    public Object getObj() {
        return obj;
    }
}
