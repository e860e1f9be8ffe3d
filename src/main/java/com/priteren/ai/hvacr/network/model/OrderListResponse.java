/*
 * Models the reply of an order-list query, where data carries one page of orders and a flag
 * telling whether another page follows.
 */
package com.priteren.ai.hvacr.network.model;

import java.util.List;

/**
 * One page of the user's paid orders. payFee is in hundredths of the currency.
 */
public class OrderListResponse {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * True while more orders remain on the server, so a caller can request the next page;
         * false on the last page.
         */
        private boolean hasNextPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public static class ListBean {
            private String orderCode;
            private String deviceName;
            private String serviceTypeName;
            /**
             * Kept as the server's text, with no date parsing here.
             */
            private String payTime;
            /**
             * For example, 2500 is 25.00.
             */
            private int payFee;

            public String getOrderCode() {
                return orderCode;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getServiceTypeName() {
                return serviceTypeName;
            }

            public String getPayTime() {
                return payTime;
            }

            public int getPayFee() {
                return payFee;
            }
        }
    }
}
