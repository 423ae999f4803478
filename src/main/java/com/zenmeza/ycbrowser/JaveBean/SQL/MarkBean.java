/*
 * Holds one row of the mark table; MarkBeanSqlUtil reads the package-private fields when saving.
 * id is null for a bookmark not yet stored, which makes the save go by url, while one read back
 * carries its _id and is saved in place.
 */
package com.zenmeza.ycbrowser.JaveBean.SQL;

/**
 * A bookmark. Its url is its key: saving a url again replaces the stored one. Backups hold a
 * list of these as JSON.
 */
public class MarkBean {

    Long id;
    String markUrl;
    String markName;
    String detail;
    String img;
    String rgb;
    String time;
    int sort;

    /**
     * Arguments follow the column order of MarkBeanSqlUtil's query, from _id to sort.
     */
    public MarkBean(Long id, String markUrl, String markName, String detail, String img, String rgb, String time, int sort) {
        this.id = id;
        this.markUrl = markUrl;
        this.markName = markName;
        this.detail = detail;
        this.img = img;
        this.rgb = rgb;
        this.time = time;
        this.sort = sort;
    }

    public String getMarkUrl() {
        return markUrl;
    }

    public void setMarkUrl(String markUrl) {
        this.markUrl = markUrl;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRgb() {
        return rgb;
    }

    public void setRgb(String rgb) {
        this.rgb = rgb;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
