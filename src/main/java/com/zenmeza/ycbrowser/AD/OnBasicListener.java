package com.zenmeza.ycbrowser.AD;

/**
 * Outcome of a job: on success msg usually carries a file path, on failure an error text.
 */
public interface OnBasicListener {
    void result(boolean isSuccess, String msg);
}
