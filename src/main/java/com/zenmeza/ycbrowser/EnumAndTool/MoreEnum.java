package com.zenmeza.ycbrowser.EnumAndTool;

/**
 * The entries of the "more" menu, each with the label the menu shows. MoreUtils.showMoreDialog
 * lists the ones a screen passes, in the order passed.
 */
public enum MoreEnum {
    Down("下载记录"),
    History("浏览记录"),
    Share("分享网页"),
    UA("浏览器标识"),
    Img("提取网页图片"),
    ToPng("网页转图片");

    private String name;

    MoreEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
