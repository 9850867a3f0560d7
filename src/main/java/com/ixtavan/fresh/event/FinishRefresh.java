/*
 * Event object carrying a refresh flag plus the names of the classes it concerns, built by chained
 * setters that each return this. className holds only the latest name, while listName accumulates
 * every name passed to either setClassName. For example, "A" followed by a class with simple name
 * "B" leaves className "B" and listName [A, B]. setListName adopts the given list object on first
 * use and appends its elements afterwards.
 */
package com.ixtavan.fresh.event;

import java.util.ArrayList;
import java.util.List;

public class FinishRefresh {
    private boolean isRefresh = false;
    private String className;
    private List<String> listName;

    public String getClassName() {
        return className;
    }

    public FinishRefresh setClassName(String className) {
        this.className = className;
        if(listName == null) {
            listName = new ArrayList<>();
        }
        listName.add(className);
        return this;
    }

    public FinishRefresh setClassName(Class className) {
        this.className = className.getSimpleName();
        if(listName == null) {
            listName = new ArrayList<>();
        }
        listName.add(className.getSimpleName());
        return this;
    }


    public boolean isRefresh() {
        return isRefresh;
    }

    public FinishRefresh setRefresh(boolean refresh) {
        isRefresh = refresh;
        return this;
    }

    public List<String> getListName() {
        return listName;
    }

    public FinishRefresh setListName(List<String> listName) {
        if(this.listName == null) {
            this.listName = listName;
        }else {
            this.listName.addAll(listName);
        }
        return this;
    }
}
