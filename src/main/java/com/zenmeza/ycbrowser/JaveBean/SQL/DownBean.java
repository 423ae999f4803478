/*
 * Holds one row of the down table. The fields are package-private so DownBeanSqlUtil reads them
 * when writing, and the constructor's parameters follow that class's column order, with isSuccess
 * rebuilt from a stored 0 or 1.
 */
package com.zenmeza.ycbrowser.JaveBean.SQL;

/**
 * A finished download, keyed by downID; downPath is where the file was saved.
 */
public class DownBean {

    Long id;
    String downID;
    String downName;
    String downUrl;
    String downPath;
    String time;
    long timestamp;
    boolean isSuccess;

    public DownBean(Long id, String downID, String downName, String downUrl, String downPath, String time, long timestamp, boolean isSuccess) {
        this.id = id;
        this.downID = downID;
        this.downName = downName;
        this.downUrl = downUrl;
        this.downPath = downPath;
        this.time = time;
        this.timestamp = timestamp;
        this.isSuccess = isSuccess;
    }

    public String getDownID() {
        return downID;
    }

    public String getDownName() {
        return downName;
    }

    public String getDownPath() {
        return downPath;
    }
}
