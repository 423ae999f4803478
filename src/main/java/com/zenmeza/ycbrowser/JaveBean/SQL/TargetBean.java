/*
 * Holds one row of the target table; the constructor is package-private, so beans come only from
 * TargetBeanSqlUtil.searchAll, which carries the _id that later updates match on.
 */
package com.zenmeza.ycbrowser.JaveBean.SQL;

/**
 * A target row of the sort screen: shown or hidden, listed by sort.
 */
public class TargetBean {

    Long id;
    String targetName;
    String targetUrl;
    boolean isShow;
    int sort;

    TargetBean(Long id, String targetName, String targetUrl, boolean isShow, int sort) {
        this.id = id;
        this.targetName = targetName;
        this.targetUrl = targetUrl;
        this.isShow = isShow;
        this.sort = sort;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public boolean getIsShow() {
        return isShow;
    }

    /**
     * Changes only this object; TargetBeanSqlUtil.update or updateAll stores it.
     */
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
