/*
 * Carries a single String that can be read and replaced; nothing here checks it, so a null or
 * empty value passes through unchanged.
 */
package com.zenmeza.ycbrowser.JaveBean;

public class CloseNotic {

    private String closeNotic;

    public CloseNotic(String closeNotic) {
        this.closeNotic = closeNotic;
    }

    public String getCloseNotic() {
        return closeNotic;
    }

    public void setCloseNotic(String closeNotic) {
        this.closeNotic = closeNotic;
    }
}
