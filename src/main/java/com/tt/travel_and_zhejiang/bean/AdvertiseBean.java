/*
 * Maps the banner response into the nested DataBean and ListBean classes. All three classes expose
 * getters only, and nothing in them assigns the fields.
 */
package com.tt.travel_and_zhejiang.bean;

import java.util.List;

/**
 * Response of /app/advertise/advertise.api: the home-screen banners.
 */
public class AdvertiseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A separate field from list, so its value is whatever the response says and is not
         * computed from list.size().
         */
        private int totalCount;
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Image path relative to the image server.
             */
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
