/*
 * Models a device-services reply, where data carries the service list and the package-discount
 * rules in config. Each service has its fee, purchase state and included items. Fields have no
 * setters and are filled when the reply is parsed; the one field a client changes is a service's
 * selected flag.
 */
package com.priteren.ai.hvacr.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * The paid services of one device and the package discounts. payStatus: 1 bought, 0 never tried,
 * -1 tried (expiredDays of the trial left). Fees are in hundredths of the currency.
 */
public class BleServiceListResponse {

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
        private List<ServiceListBean> serviceList;
        private List<ConfigBean> config;

        public List<ServiceListBean> getServiceList() {
            return serviceList;
        }

        public List<ConfigBean> getConfig() {
            return config;
        }

        /**
         * Serializable so a service can be passed where Java serialization is needed; this works
         * only if the runtime List behind itemList is serializable as well, since that field is
         * not transient.
         */
        public static class ServiceListBean implements Serializable {
            private String serviceTypeName;
            private String serviceTypeCode;
            /**
             * For example, a fee of 1999 here is 19.99 in the currency.
             */
            private int serviceFee;
            private int payStatus;
            private int expiredDays;
            private List<ItemListBean> itemList;
            /**
             * Client-side choice state that is not part of the fee data; it changes through
             * setSelected.
             */
            private boolean selected;

            public String getServiceTypeName() {
                return serviceTypeName;
            }

            public String getServiceTypeCode() {
                return serviceTypeCode;
            }

            public int getServiceFee() {
                return serviceFee;
            }

            public int getPayStatus() {
                return payStatus;
            }

            public int getExpiredDays() {
                return expiredDays;
            }

            public List<ItemListBean> getItemList() {
                return itemList;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public static class ItemListBean implements Serializable {
                private String itemName;

                public String getItemName() {
                    return itemName;
                }
            }
        }

        /**
         * A package rule that pairs a count of services with a discount; unlike the service beans,
         * it is not Serializable.
         */
        public static class ConfigBean {
            private int packageCount;
            private int packageDiscount;

            public int getPackageCount() {
                return packageCount;
            }

            public int getPackageDiscount() {
                return packageDiscount;
            }
        }
    }
}
