/*
 * Plain holder for one banner page, filled through its setters. Only url and goodsId have getters,
 * so id, linkUrl and title can be stored but not read back.
 */
package com.ixtavan.fresh.bean;

/**
 * One banner page: the image url, and the goods a tap opens.
 */
public class ADInfo {
    private int id;
    private String url;
    private String linkUrl;
    private String title;
    private int goodsId;

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
}
