/*
 * Wraps a page of invoiceable orders as data.list, plus data.totalCount and a response code. Every
 * entry field is filled by parsing except checked, the one settable field, which starts false for
 * each parsed row. Rows are marked for an invoice by toggling checked through setChecked.
 */
package com.tt.travel_and_zhejiang.bean;

import java.util.List;

/**
 * Response of /app/orderlist/queryinvoicelist.api: the paid orders that can be invoiced.
 */
public class TripBillingBean {

    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {

        /**
         * totalCount and the list's size are separate values; totalCount is not derived from list.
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

            private long id;
            private String orderType;
            /**
             * payAmount is a double, so summing several checked rows can carry floating-point
             * error, e.g. 0.1 + 0.2 gives 0.30000000000000004.
             */
            private double payAmount;
            private long createTime;
            private long orderCalltime;
            private String orderStart;
            private String orderEnd;
            /**
             * Selection state of the list row; not sent by the server.
             */
            private boolean checked;

            public long getId() {
                return id;
            }

            public String getOrderType() {
                return orderType;
            }

            public double getPayAmount() {
                return payAmount;
            }

            public long getCreateTime() {
                return createTime;
            }

            public long getOrderCalltime() {
                return orderCalltime;
            }

            public String getOrderStart() {
                return orderStart;
            }

            public String getOrderEnd() {
                return orderEnd;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
