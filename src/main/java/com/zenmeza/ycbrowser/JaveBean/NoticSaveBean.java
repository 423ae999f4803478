/*
 * Pairs a String flag with a Set of Strings.
 */
package com.zenmeza.ycbrowser.JaveBean;

import java.util.Set;
import java.util.TreeSet;

public class NoticSaveBean {


    private String flag;
    /**
     * The constructor overwrites this TreeSet with the set it is passed, even null. getNoticList
     * returns that same reference, so changes made through it alter this bean's set.
     */
    private Set<String> noticList = new TreeSet<>();

    public NoticSaveBean(String flag, Set<String> noticList) {
        this.flag = flag;
        this.noticList = noticList;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Set<String> getNoticList() {
        return noticList;
    }

    public void setNoticList(Set<String> noticList) {
        this.noticList = noticList;
    }
}
