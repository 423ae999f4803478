package com.zenmeza.ycbrowser.JaveBean;

/**
 * Posted on EventBus when a Word file has been converted to HTML.
 * On success msg is the saved file's path.
 */
public class WordHtmlResultBean {

    private boolean success;
    private String msg;

    public WordHtmlResultBean(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
