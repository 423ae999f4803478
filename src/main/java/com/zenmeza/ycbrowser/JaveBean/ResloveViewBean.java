/*
 * Wraps a single boolean that is given to the constructor, read through isResulve and replaced
 * through setResulve.
 */
package com.zenmeza.ycbrowser.JaveBean;

public class ResloveViewBean {

    private boolean resulve;

    public ResloveViewBean(boolean resulve) {
        this.resulve = resulve;
    }

    public boolean isResulve() {
        return resulve;
    }

    public void setResulve(boolean resulve) {
        this.resulve = resulve;
    }
}
