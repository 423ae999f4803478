/*
 * Holds one row of the search table; SearchBeanSqlUtil writes from its package-private fields and
 * rebuilds it in its column order, _id first.
 */
package com.zenmeza.ycbrowser.JaveBean.SQL;

/**
 * A search history entry, keyed by its text.
 */
public class SearchBean {

    Long id;
    String searchName;
    String searchType;
    String searchDetail;
    String time;

    public SearchBean(Long id, String searchName, String searchType, String searchDetail, String time) {
        this.id = id;
        this.searchName = searchName;
        this.searchType = searchType;
        this.searchDetail = searchDetail;
        this.time = time;
    }

    public String getSearchName() {
        return searchName;
    }
}
