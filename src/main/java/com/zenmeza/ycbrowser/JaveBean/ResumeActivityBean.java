/*
 * Holds one boolean, judgeSetting, set at construction and changeable through its setter. There is
 * no no-argument constructor, so every instance must be given a value.
 */
package com.zenmeza.ycbrowser.JaveBean;

public class ResumeActivityBean {

    private boolean judgeSetting;

    public ResumeActivityBean(boolean judgeSetting) {
        this.judgeSetting = judgeSetting;
    }

    public boolean isJudgeSetting() {
        return judgeSetting;
    }

    public void setJudgeSetting(boolean judgeSetting) {
        this.judgeSetting = judgeSetting;
    }

}
