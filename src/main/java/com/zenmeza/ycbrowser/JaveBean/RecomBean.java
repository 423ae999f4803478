package com.zenmeza.ycbrowser.JaveBean;

import java.util.List;

/**
 * One category of recommended sites, read with Gson from the downloaded JSON array:
 * [{"title": ..., "sort": 1, "dataList": [{"name": ..., "detail": ..., "img": ..., "url": ...}]}].
 */
public class RecomBean {

    private String title;
    private int sort;
    private List<DataListBean> dataList;

    public String getTitle() {
        return title;
    }

    public int getSort() {
        return sort;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String name;
        private String detail;
        private String img;
        private String url;

        public String getName() {
            return name;
        }

        public String getDetail() {
            return detail;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
