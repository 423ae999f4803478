/*
 * Groups three Strings, a brand, a model and a user id, which are set together in the constructor
 * and can each be replaced afterwards.
 */
package com.zenmeza.ycbrowser.JaveBean;

public class UserZxingBean {

    private String userBrand;
    private String userModel;
    private String userID;

    /**
     * Parameter order is brand, model, then id. All three are Strings, so a call with swapped
     * arguments still compiles and stores values in the wrong fields.
     */
    public UserZxingBean(String userBrand, String userModel, String userID) {
        this.userBrand = userBrand;
        this.userModel = userModel;
        this.userID = userID;
    }

    public String getUserBrand() {
        return userBrand;
    }

    public void setUserBrand(String userBrand) {
        this.userBrand = userBrand;
    }

    public String getUserModel() {
        return userModel;
    }

    public void setUserModel(String userModel) {
        this.userModel = userModel;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
