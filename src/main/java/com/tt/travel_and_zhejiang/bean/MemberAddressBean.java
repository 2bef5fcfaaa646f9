/*
 * Wraps the saved addresses in data.list, one entry per address, each with a type flag, two
 * address strings and coordinates. Fields are set only by parsing, so a missing latitude or
 * longitude reads as 0.0 rather than null.
 */
package com.tt.travel_and_zhejiang.bean;

import java.util.List;

/**
 * Response of /app/member/getmemberaddress.api: the saved home and company addresses.
 */
public class MemberAddressBean {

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
             * "1" home, otherwise company.
             */
            private String addressType;
            private String address;
            private String subAddress;
            /**
             * 0.0 when absent, which is also a real coordinate, so it cannot mark a missing point
             * on its own.
             */
            private double latitude;
            private double longitude;

            public String getAddressType() {
                return addressType;
            }

            public String getAddress() {
                return address;
            }

            public String getSubAddress() {
                return subAddress;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }
        }
    }
}
