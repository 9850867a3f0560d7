/*
 * Contract for one page of a paged result: the page's position and size, the page and record
 * totals, and the page's items.
 */
package com.ixtavan.fresh.net.extension;

import java.util.List;

public interface IPaging<T> {

    /**
     * <p>当前页码，从1开始</p>
     *
     * @return 获取当前页
     */
    int getPage();

    /**
     * <p>每页条数</p>
     */
    int getPageSize();

    /**
     * <p>总页数</p>
     */
    int getPageCount();

    /**
     * <p>记录总数</p>
     */
    long getTotal();

    /**
     * <p>实体集合</p>
     */
    List<T> getItems();

}
