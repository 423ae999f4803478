package com.zenmeza.ycbrowser.JaveBean;

/**
 * Posted on EventBus when a Word file has been converted to PDF.
 * On success msg is the saved file's path.
 */
public class WordPdfResultBean {

    private boolean success;
    private String msg;

    public WordPdfResultBean(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
