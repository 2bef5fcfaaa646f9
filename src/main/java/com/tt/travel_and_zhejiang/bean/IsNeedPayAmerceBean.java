package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/orderlist/isneedpayamerce.api: whether cancelling costs a penalty.
 */
public class IsNeedPayAmerceBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * "1" a penalty is due, "0" not.
         */
        private String flag;
        private String memberAmerce;

        public String getFlag() {
            return flag;
        }

        public String getMemberAmerce() {
            return memberAmerce;
        }
    }
}
