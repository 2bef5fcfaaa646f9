package com.tt.travel_and_zhejiang.bean;

import java.util.List;

/**
 * Response of /app/siteCarpool/getMemberPieceLists.api: the member's carpool piece orders (data is a list).
 */
public class MemberPieceListsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Passed on as a long extra (read with getLongExtra).
         */
        private long pieceId;
        private String orderAmount;
        /**
         * 1000 unpaid, 2000 paid, 3000 ticket checked, 4000/5000 reassigned, 6000/7000 cancelled,
         * 8000 payment timed out.
         */
        private int orderStatus;
        private long earliestTime;
        private long latestTime;
        private String startName;
        private String endName;

        public long getPieceId() {
            return pieceId;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public long getEarliestTime() {
            return earliestTime;
        }

        public long getLatestTime() {
            return latestTime;
        }

        public String getStartName() {
            return startName;
        }

        public String getEndName() {
            return endName;
        }
    }
}
