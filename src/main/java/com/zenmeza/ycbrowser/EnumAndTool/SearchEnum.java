/*
 * Fixed list of search engines, each constant bundling a display label, a detail string (empty for
 * every constant), a URL template and a drawable resource id for its icon. Each template holds a
 * single %s slot for the query and suits String.format; no encoding of the query happens here.
 */
package com.zenmeza.ycbrowser.EnumAndTool;

import com.zenmeza.ycbrowser.R;

public enum SearchEnum {
    BAIDU("百度", "", "https://m.baidu.com/s?word=%s", R.drawable.baidu),
    YOUDAO("有道", "", "http://m.youdao.com/dict?q=%s", R.drawable.youdao),
    ZHIHU("知乎", "", "https://www.zhihu.com/search?type=content&q=%s", R.drawable.zhihu),
    TAOBAO("淘宝", "", "https://s.taobao.com/search?q=%s", R.drawable.taobao),
    JINDON("京东", "", "https://search.jd.com/Search?keyword=%s&enc=utf-8", R.drawable.jingdong),
    KUAN("豆瓣", "", "https://m.douban.com/search/?query=%s", R.drawable.douban);

    private String name;
    private String detail;
    /**
     * Template with one %s slot: formatting the last constant's template with the query abc yields
     * a URL ending in query=abc.
     */
    private String url;
    private int img;

    SearchEnum(String name, String detail, String url, int img) {
        this.name = name;
        this.detail = detail;
        this.url = url;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    /**
     * Each setter mutates the single shared enum constant, so a new value is seen by every user of
     * that constant until the process ends.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

}
