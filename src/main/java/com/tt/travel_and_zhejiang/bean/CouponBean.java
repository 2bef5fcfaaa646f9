/*
 * Maps the coupon query response: an integer code plus a data object holding the coupon list.
 * Every coupon field is read-only except remark, so selection state lives inside these objects
 * rather than in a separate index. toString prints all six coupon fields.
 */
package com.tt.travel_and_zhejiang.bean;

import java.util.List;

/**
 * Response of /app/discount/querydiscount.api: the member's coupons.
 */
public class CouponBean {

    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Numeric record id, kept separately from the string discountId.
             */
            private long id;
            private String discountId;
            /**
             * Amount in yuan as an integer string, e.g. "10".
             */
            private String freeVoucher;
            /**
             * Epoch milliseconds as a string.
             */
            private String endTime;
            /**
             * "1" direct reduction, "2" discount, "3" new user.
             */
            private String couponType;
            /**
             * Used by the coupon list as the selection flag: "1" selected, "0" or null not.
             */
            private String remark;

            public long getId() {
                return id;
            }

            public String getDiscountId() {
                return discountId;
            }

            public String getFreeVoucher() {
                return freeVoucher;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getCouponType() {
                return couponType;
            }

            public String getRemark() {
                return remark;
            }

            /**
             * The only setter in the bean; writing this flag is how a coupon's selection is
             * recorded.
             */
            public void setRemark(String remark) {
                this.remark = remark;
            }

            @Override
            public String toString() {
                // Every field is included, and null strings print as "null", for example
                // remark='null' for a coupon never marked.
                return "ListBean{" +
                        "id=" + id +
                        ", discountId='" + discountId + '\'' +
                        ", freeVoucher='" + freeVoucher + '\'' +
                        ", endTime='" + endTime + '\'' +
                        ", couponType='" + couponType + '\'' +
                        ", remark='" + remark + '\'' +
                        '}';
            }
        }
    }
}
