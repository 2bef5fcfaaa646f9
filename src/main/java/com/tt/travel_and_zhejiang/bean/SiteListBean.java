/*
 * Holds the station list as a top-level data list with no response code. Each entry has only a
 * start and an end name, both Strings set by parsing.
 */
package com.tt.travel_and_zhejiang.bean;

import java.util.List;

/**
 * Response of /app/siteCarpool/getSiteList.api: station names (data is a list).
 */
public class SiteListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String startName;
        private String endName;

        public String getStartName() {
            return startName;
        }

        public String getEndName() {
            return endName;
        }
    }
}
