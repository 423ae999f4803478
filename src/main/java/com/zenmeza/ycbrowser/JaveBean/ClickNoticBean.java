/*
 * Wraps one String value that is given at construction and can be replaced later; the constructor
 * stores null as given.
 */
package com.zenmeza.ycbrowser.JaveBean;

public class ClickNoticBean {

    private String changeData;

    public ClickNoticBean(String changeData) {
        this.changeData = changeData;
    }

    public String getChangeData() {
        return changeData;
    }

    public void setChangeData(String changeData) {
        this.changeData = changeData;
    }
}
