/*
 * Holds a single boolean flag, set at construction and changeable later through setChange.
 */
package com.zenmeza.ycbrowser.JaveBean;

public class ChangeAutoBean {

    private boolean isChange;

    public ChangeAutoBean(boolean isChange) {
        this.isChange = isChange;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
}
