package com.zenmeza.ycbrowser.JaveBean;

/**
 * Posted on EventBus when a list of images has been merged into a PDF.
 * On success msg is the saved file's path.
 */
public class PngPdfResultBean {

    private boolean success;
    private String msg;

    public PngPdfResultBean(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
