/*
 * Holds the carpool trips as a top-level data list with no response code. Each entry gives the
 * route, price, seats, driver name, car type and a time range. Everything is set only by parsing.
 */
package com.tt.travel_and_zhejiang.bean;

import java.util.List;

/**
 * Response of /app/siteCarpool/getMemberEnableOrderList.api: the bookable carpool trips (data is a list).
 */
public class MemberEnableOrderListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A String here, while several other beans carry ids as long.
         */
        private String tripId;
        private String startName;
        private String endName;
        /**
         * Yuan per seat as a string; passed on as a String extra and parsed later.
         */
        private String unitPrice;
        /**
         * totalSeat and idleSeat are ints; a missing idleSeat reads as 0 free seats.
         */
        private int totalSeat;
        private int idleSeat;
        private String userName;
        private String carType;
        /**
         * earliestTime and latestTime are longs forming a time range; a missing one reads as 0.
         */
        private long earliestTime;
        private long latestTime;

        public String getTripId() {
            return tripId;
        }

        public String getStartName() {
            return startName;
        }

        public String getEndName() {
            return endName;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public int getTotalSeat() {
            return totalSeat;
        }

        public int getIdleSeat() {
            return idleSeat;
        }

        public String getUserName() {
            return userName;
        }

        public String getCarType() {
            return carType;
        }

        public long getEarliestTime() {
            return earliestTime;
        }

        public long getLatestTime() {
            return latestTime;
        }
    }
}
