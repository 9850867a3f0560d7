package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsListData;

/**
 * history/list: one past search term. Envelope and item share this type.
 */
public class SearchMode extends BaseModelsListData<SearchMode> {
    private String searchContent;

    public String getSearchContent() {
        return searchContent;
    }
}
