/*
 * Holds an image path, two int values named part and all, and a String, all set in the constructor
 * and replaceable through setters. No check ties part to all, so any range rule between them, such
 * as part not exceeding all, is left to the caller.
 */
package com.zenmeza.ycbrowser.JaveBean;

public class ImgPartBean {

    private String imgPath;
    private int part;
    private int all;
    private String imgString;

    public ImgPartBean(String imgPath, int part, int all, String imgString) {
        this.imgPath = imgPath;
        this.part = part;
        this.all = all;
        this.imgString = imgString;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getPart() {
        return part;
    }

    public void setPart(int part) {
        this.part = part;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public String getImgString() {
        return imgString;
    }

    public void setImgString(String imgString) {
        this.imgString = imgString;
    }


}
