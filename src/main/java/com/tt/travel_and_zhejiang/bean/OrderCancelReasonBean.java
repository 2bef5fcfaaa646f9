/*
 * Wraps the cancel reasons as data.list, each entry holding only its display name. There is no
 * response code field, so a failed response shows only as a null data or list.
 */
package com.tt.travel_and_zhejiang.bean;

import java.util.List;

/**
 * Response of /app/orderlist/getMemberCancelReason.api and /app/siteCarpool/getCancelReason.api.
 */
public class OrderCancelReasonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
