/*
 * Holds one row of the web table; WebBeanSqlUtil writes from its package-private fields and
 * rebuilds each bean in its column order, _id first.
 */
package com.zenmeza.ycbrowser.JaveBean.SQL;

/**
 * A visited page in the browsing history, keyed by webID.
 */
public class WebBean {

    Long id;
    String webID;
    String webName;
    String donwUrl;
    String time;
    long timestamp;

    public WebBean(Long id, String webID, String webName, String donwUrl, String time, long timestamp) {
        this.id = id;
        this.webID = webID;
        this.webName = webName;
        this.donwUrl = donwUrl;
        this.time = time;
        this.timestamp = timestamp;
    }

    public String getWebID() {
        return webID;
    }

    public String getWebName() {
        return webName;
    }

    public String getDonwUrl() {
        return donwUrl;
    }

    public String getTime() {
        return time;
    }
}
