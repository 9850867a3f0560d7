/*
 * One past feedback entry, also used as its own list envelope. Being Serializable, its text, time
 * string and thumbnail url list travel whole in an Intent extra. The list is serialized only if
 * its runtime type is serializable.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsListData;

import java.io.Serializable;
import java.util.List;

/**
 * One past feedback; passed whole to the details screen as a Serializable extra.
 */
public class HistoryFeedbackModel extends BaseModelsListData<HistoryFeedbackModel> implements Serializable {

    private String feedbackContent;
    private String fmtCreateTimeStr;
    private List<String> imageUrlThumbnails;

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getFmtCreateTimeStr() {
        return fmtCreateTimeStr;
    }

    public List<String> getImageUrlThumbnails() {
        return imageUrlThumbnails;
    }
}
