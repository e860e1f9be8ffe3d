/*
 * Models a paged device listing as plain mutable objects: an outer envelope carries a status code,
 * message, error and time string plus one DataBeanX, which holds paging counters and a list of
 * ListBean rows. Each row holds a ValueAddedServiceBean and a list of DataBean groups, and each
 * group holds a list of DataDetailListBean readings. No method computes, validates or copies
 * anything: each getter returns its field as last set, and each setter overwrites it, so the only
 * order callers need is to set a value before reading it. Unset fields keep Java defaults (0,
 * false or null), and nested objects and lists are shared by reference between whoever sets them
 * and whoever reads them.
 */
package com.priteren.ai.hvacr.network.model;

import java.util.List;

/**
 * Outer envelope. Because code is a primitive int, a reader cannot tell an unset code from one
 * explicitly set to 0, since both read back as 0.
 */
public class DeviceListResponse {

    /**
     * Status number; the class attaches no meaning to any value and checks no range, so negative
     * or unexpected codes are kept as given.
     */
    private int code;
    private String message;
    /**
     * Payload holder that stays null until setData is called, so a caller reaching into
     * getData().getList() must check both levels for null first.
     */
    private DataBeanX data;
    /**
     * Typed as Object, so any value can be stored; a reader must test its runtime type before
     * casting, or a ClassCastException follows.
     */
    private Object error;
    /**
     * Kept as raw text; nothing here parses it or checks its format, so an empty or malformed
     * string is stored exactly as given.
     */
    private String time;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBeanX getData() {
        return data;
    }

    public Object getError() {
        return error;
    }

    public String getTime() {
        return time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Replaces the payload reference outright; the passed object is stored rather than copied, so
     * later changes made to it through another reference are visible via getData.
     */
    public void setData(DataBeanX data) {
        this.data = data;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Static nested class, so instances need no enclosing DeviceListResponse and can be built and
     * filled on their own before being passed to setData.
     */
    public static class DataBeanX {

        /**
         * The paging counters below are independent fields, and none is derived from another. For
         * example, after setTotal(45) and setPageSize(10), getPages still returns 0 unless
         * setPages(5) is also called.
         */
        private int total;
        private int pageNum;
        private int pageSize;
        /**
         * Row count for the page as set; it is not kept in step with list, so after setList with
         * three rows, getSize still returns whatever setSize last stored.
         */
        private int size;
        /**
         * Row bounds are stored as set. With pageNum 2 and pageSize 10, the fields do not become
         * startRow 11 and endRow 20 unless a caller sets those values.
         */
        private int startRow;
        private int endRow;
        private int pages;
        private int prePage;
        private int nextPage;
        /**
         * These flags default to false, so on a freshly built object isIsFirstPage and
         * isIsLastPage both read false. The flags reflect only what was set, not pageNum or pages.
         */
        private boolean isFirstPage;
        private boolean isLastPage;
        private boolean hasPreviousPage;
        private boolean hasNextPage;
        /**
         * The navigation window values and navigatepageNums are separate fields; nothing checks
         * that navigateFirstPage and navigateLastPage match the first and last entries of
         * navigatepageNums.
         */
        private int navigatePages;
        private int navigateFirstPage;
        private int navigateLastPage;
        /**
         * Rows of this page. The field is null until setList runs, and an empty list is stored as
         * given, so callers need separate checks for null and for size zero.
         */
        private List<ListBean> list;
        /**
         * Boxed Integer elements allow a null entry, and unboxing such an entry to int throws
         * NullPointerException.
         */
        private List<Integer> navigatepageNums;

        public int getTotal() {
            return total;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getSize() {
            return size;
        }

        public int getStartRow() {
            return startRow;
        }

        public int getEndRow() {
            return endRow;
        }

        public int getPages() {
            return pages;
        }

        public int getPrePage() {
            return prePage;
        }

        public int getNextPage() {
            return nextPage;
        }

        /**
         * The getter name doubles the prefix because the field itself begins with is. Under
         * JavaBean naming it pairs with setIsFirstPage as the property isFirstPage, so renaming
         * either method changes that property name.
         */
        public boolean isIsFirstPage() {
            return isFirstPage;
        }

        public boolean isIsLastPage() {
            return isLastPage;
        }

        public boolean isHasPreviousPage() {
            return hasPreviousPage;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public int getNavigatePages() {
            return navigatePages;
        }

        public int getNavigateFirstPage() {
            return navigateFirstPage;
        }

        public int getNavigateLastPage() {
            return navigateLastPage;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing rows through the
         * result changes this object's list too.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Returns the stored list rather than a copy; edits made through it are shared with this
         * object.
         */
        public List<Integer> getNavigatepageNums() {
            return navigatepageNums;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setStartRow(int startRow) {
            this.startRow = startRow;
        }

        public void setEndRow(int endRow) {
            this.endRow = endRow;
        }

        /**
         * Stores the page count as given. Nothing checks it against total, pageSize or pageNum, so
         * pageNum may exceed pages if callers set them that way.
         */
        public void setPages(int pages) {
            this.pages = pages;
        }

        /**
         * Set independently of pageNum. For example, setPageNum(3) leaves both prePage and
         * nextPage at 0 until the caller sets them to 2 and 4.
         */
        public void setPrePage(int prePage) {
            this.prePage = prePage;
        }

        public void setNextPage(int nextPage) {
            this.nextPage = nextPage;
        }

        /**
         * The setter name mirrors isIsFirstPage; both must keep the IsFirstPage stem to remain a
         * matched pair.
         */
        public void setIsFirstPage(boolean isFirstPage) {
            this.isFirstPage = isFirstPage;
        }

        public void setIsLastPage(boolean isLastPage) {
            this.isLastPage = isLastPage;
        }

        public void setHasPreviousPage(boolean hasPreviousPage) {
            this.hasPreviousPage = hasPreviousPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public void setNavigatePages(int navigatePages) {
            this.navigatePages = navigatePages;
        }

        public void setNavigateFirstPage(int navigateFirstPage) {
            this.navigateFirstPage = navigateFirstPage;
        }

        public void setNavigateLastPage(int navigateLastPage) {
            this.navigateLastPage = navigateLastPage;
        }

        /**
         * Stores the caller's list reference, so later edits the caller makes to that list show up
         * through getList.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setNavigatepageNums(List<Integer> navigatepageNums) {
            this.navigatepageNums = navigatepageNums;
        }

        /**
         * One row of the listing, also a static nested class, so it can be created without a
         * DataBeanX. Most of its fields are typed Object, which accepts any value, so readers of
         * those fields must check the runtime type before casting.
         */
        public static class ListBean {

            /**
             * The only long identifier in these classes, so it can hold values beyond 2147483647,
             * the limit of the int id fields such as typeId, creatorId and subUid.
             */
            private long id;
            private int typeId;
            private int tradeId;
            private String deviceGuid;
            /**
             * Creation time kept as an unparsed string; as with lastSessionTime and timeZone,
             * nothing converts or checks it.
             */
            private String gmtCreate;
            private int creatorId;
            private String deviceName;
            private Object version;
            private Object hardId;
            private Object signalStrength;
            private Object deviceDesc;
            private String lastSessionTime;
            /**
             * Primitive booleans such as this one read false when never set, so an unset flag and
             * an explicit false look the same.
             */
            private boolean deprecated;
            private Object netType;
            private Object projectId;
            private int subUid;
            private Object organizationName;
            private Object shared;
            private Object modelCode;
            private Object devicePower;
            /**
             * Object-typed here, while DataDetailListBean.warn is a primitive boolean. The two
             * share a name but not a type, so code moving values between them must convert.
             */
            private Object warn;
            private int deviceTypeCode;
            private Object bitStateModelList;
            private Object mainSensorParamKey;
            /**
             * Kept as text, unlike the boolean alarmFlag; nothing keeps the two in agreement.
             */
            private String alarm;
            private boolean onlineUpgradeStatus;
            private Object alarmRecordList;
            private Object remoteList;
            private boolean quickSearch;
            private Object gmtRealTimeData;
            private boolean alarmFlag;
            private boolean useFlag;
            private boolean focusFlag;
            private Object attachOrganizationId;
            /**
             * An int alongside the boolean focusFlag; the class does not tie one to the other, so
             * focus may be nonzero while focusFlag is false.
             */
            private int focus;
            private Object deviceAddress;
            private String deviceImg;
            private int nodeType;
            private Object packageId;
            private Object projectName;
            /**
             * Stored only as set; no code here derives online state from lastSessionTime or
             * offlineInterval.
             */
            private boolean onlineFlag;
            private boolean stopUse;
            private String deviceTypeName;
            /**
             * Plain int with no unit or range enforced, so a negative value is stored unchanged.
             */
            private int offlineInterval;
            /**
             * Groups of readings for this row. Reaching one reading takes getData(), then get(i),
             * then getDataDetailList(), then get(j), with a null check at each list step.
             */
            private List<DataBean> data;
            private String timeZone;
            private Object typeScenes;
            private Object monitorState;
            private Object levelId;
            private Object levelName;
            private Object wayBillInfo;
            private Object wifiType;
            /**
             * Two coordinate pairs are held as separate Object fields; nothing converts between
             * them or checks that both latitude and longitude are set.
             */
            private Object googleLatitude;
            private Object googleLongitude;
            private Object gaodeLatitude;
            private Object gaodeLongitude;
            private Object voiceCount;
            private Object smsCount;
            private Object simIccid;
            private Object serviceExpiredDate;
            private Object dataExpiredDate;
            private Object probeList;
            private boolean parameterChanged;
            /**
             * Nested object that stays null until setValueAddedService is called, so isPayStatus
             * can be reached only after a null check on this reference.
             */
            private ValueAddedServiceBean valueAddedService;
            private Object vipInfo;
            private Object createWaybillFlag;
            private Object quickSearchWaybillNum;
            private Object waybillState;
            private Object classificationCode;
            private Object waybillNum;
            private Object customSensorList;
            private Object manage;
            private Object warnParamId;
            private Object creatorName;

            /**
             * Returns the full 64-bit id; assigning it to an int needs an explicit cast that drops
             * the high bits.
             */
            public long getId() {
                return id;
            }

            public int getTypeId() {
                return typeId;
            }

            public int getTradeId() {
                return tradeId;
            }

            public String getDeviceGuid() {
                return deviceGuid;
            }

            public String getGmtCreate() {
                return gmtCreate;
            }

            public int getCreatorId() {
                return creatorId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public Object getVersion() {
                return version;
            }

            public Object getHardId() {
                return hardId;
            }

            public Object getSignalStrength() {
                return signalStrength;
            }

            public Object getDeviceDesc() {
                return deviceDesc;
            }

            public String getLastSessionTime() {
                return lastSessionTime;
            }

            public boolean isDeprecated() {
                return deprecated;
            }

            public Object getNetType() {
                return netType;
            }

            public Object getProjectId() {
                return projectId;
            }

            public int getSubUid() {
                return subUid;
            }

            public Object getOrganizationName() {
                return organizationName;
            }

            public Object getShared() {
                return shared;
            }

            public Object getModelCode() {
                return modelCode;
            }

            public Object getDevicePower() {
                return devicePower;
            }

            public Object getWarn() {
                return warn;
            }

            public int getDeviceTypeCode() {
                return deviceTypeCode;
            }

            public Object getBitStateModelList() {
                return bitStateModelList;
            }

            public Object getMainSensorParamKey() {
                return mainSensorParamKey;
            }

            public String getAlarm() {
                return alarm;
            }

            public boolean isOnlineUpgradeStatus() {
                return onlineUpgradeStatus;
            }

            public Object getAlarmRecordList() {
                return alarmRecordList;
            }

            public Object getRemoteList() {
                return remoteList;
            }

            public boolean isQuickSearch() {
                return quickSearch;
            }

            public Object getGmtRealTimeData() {
                return gmtRealTimeData;
            }

            public boolean isAlarmFlag() {
                return alarmFlag;
            }

            public boolean isUseFlag() {
                return useFlag;
            }

            public boolean isFocusFlag() {
                return focusFlag;
            }

            public Object getAttachOrganizationId() {
                return attachOrganizationId;
            }

            public int getFocus() {
                return focus;
            }

            public Object getDeviceAddress() {
                return deviceAddress;
            }

            public String getDeviceImg() {
                return deviceImg;
            }

            public int getNodeType() {
                return nodeType;
            }

            public Object getPackageId() {
                return packageId;
            }

            public Object getProjectName() {
                return projectName;
            }

            public boolean isOnlineFlag() {
                return onlineFlag;
            }

            public boolean isStopUse() {
                return stopUse;
            }

            public String getDeviceTypeName() {
                return deviceTypeName;
            }

            public int getOfflineInterval() {
                return offlineInterval;
            }

            /**
             * Returns the live list, so a caller that sorts or filters it in place reorders this
             * row's own groups.
             */
            public List<DataBean> getData() {
                return data;
            }

            public String getTimeZone() {
                return timeZone;
            }

            public Object getTypeScenes() {
                return typeScenes;
            }

            public Object getMonitorState() {
                return monitorState;
            }

            public Object getLevelId() {
                return levelId;
            }

            public Object getLevelName() {
                return levelName;
            }

            public Object getWayBillInfo() {
                return wayBillInfo;
            }

            public Object getWifiType() {
                return wifiType;
            }

            public Object getGoogleLatitude() {
                return googleLatitude;
            }

            public Object getGoogleLongitude() {
                return googleLongitude;
            }

            public Object getGaodeLatitude() {
                return gaodeLatitude;
            }

            public Object getGaodeLongitude() {
                return gaodeLongitude;
            }

            public Object getVoiceCount() {
                return voiceCount;
            }

            public Object getSmsCount() {
                return smsCount;
            }

            public Object getSimIccid() {
                return simIccid;
            }

            public Object getServiceExpiredDate() {
                return serviceExpiredDate;
            }

            public Object getDataExpiredDate() {
                return dataExpiredDate;
            }

            public Object getProbeList() {
                return probeList;
            }

            public boolean isParameterChanged() {
                return parameterChanged;
            }

            public ValueAddedServiceBean getValueAddedService() {
                return valueAddedService;
            }

            public Object getVipInfo() {
                return vipInfo;
            }

            public Object getCreateWaybillFlag() {
                return createWaybillFlag;
            }

            public Object getQuickSearchWaybillNum() {
                return quickSearchWaybillNum;
            }

            public Object getWaybillState() {
                return waybillState;
            }

            public Object getClassificationCode() {
                return classificationCode;
            }

            public Object getWaybillNum() {
                return waybillNum;
            }

            public Object getCustomSensorList() {
                return customSensorList;
            }

            public Object getManage() {
                return manage;
            }

            public Object getWarnParamId() {
                return warnParamId;
            }

            public Object getCreatorName() {
                return creatorName;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setTypeId(int typeId) {
                this.typeId = typeId;
            }

            public void setTradeId(int tradeId) {
                this.tradeId = tradeId;
            }

            public void setDeviceGuid(String deviceGuid) {
                this.deviceGuid = deviceGuid;
            }

            public void setGmtCreate(String gmtCreate) {
                this.gmtCreate = gmtCreate;
            }

            public void setCreatorId(int creatorId) {
                this.creatorId = creatorId;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public void setVersion(Object version) {
                this.version = version;
            }

            public void setHardId(Object hardId) {
                this.hardId = hardId;
            }

            public void setSignalStrength(Object signalStrength) {
                this.signalStrength = signalStrength;
            }

            public void setDeviceDesc(Object deviceDesc) {
                this.deviceDesc = deviceDesc;
            }

            public void setLastSessionTime(String lastSessionTime) {
                this.lastSessionTime = lastSessionTime;
            }

            public void setDeprecated(boolean deprecated) {
                this.deprecated = deprecated;
            }

            public void setNetType(Object netType) {
                this.netType = netType;
            }

            public void setProjectId(Object projectId) {
                this.projectId = projectId;
            }

            public void setSubUid(int subUid) {
                this.subUid = subUid;
            }

            public void setOrganizationName(Object organizationName) {
                this.organizationName = organizationName;
            }

            public void setShared(Object shared) {
                this.shared = shared;
            }

            public void setModelCode(Object modelCode) {
                this.modelCode = modelCode;
            }

            public void setDevicePower(Object devicePower) {
                this.devicePower = devicePower;
            }

            public void setWarn(Object warn) {
                this.warn = warn;
            }

            public void setDeviceTypeCode(int deviceTypeCode) {
                this.deviceTypeCode = deviceTypeCode;
            }

            public void setBitStateModelList(Object bitStateModelList) {
                this.bitStateModelList = bitStateModelList;
            }

            public void setMainSensorParamKey(Object mainSensorParamKey) {
                this.mainSensorParamKey = mainSensorParamKey;
            }

            public void setAlarm(String alarm) {
                this.alarm = alarm;
            }

            public void setOnlineUpgradeStatus(boolean onlineUpgradeStatus) {
                this.onlineUpgradeStatus = onlineUpgradeStatus;
            }

            public void setAlarmRecordList(Object alarmRecordList) {
                this.alarmRecordList = alarmRecordList;
            }

            public void setRemoteList(Object remoteList) {
                this.remoteList = remoteList;
            }

            public void setQuickSearch(boolean quickSearch) {
                this.quickSearch = quickSearch;
            }

            public void setGmtRealTimeData(Object gmtRealTimeData) {
                this.gmtRealTimeData = gmtRealTimeData;
            }

            public void setAlarmFlag(boolean alarmFlag) {
                this.alarmFlag = alarmFlag;
            }

            public void setUseFlag(boolean useFlag) {
                this.useFlag = useFlag;
            }

            public void setFocusFlag(boolean focusFlag) {
                this.focusFlag = focusFlag;
            }

            public void setAttachOrganizationId(Object attachOrganizationId) {
                this.attachOrganizationId = attachOrganizationId;
            }

            public void setFocus(int focus) {
                this.focus = focus;
            }

            public void setDeviceAddress(Object deviceAddress) {
                this.deviceAddress = deviceAddress;
            }

            public void setDeviceImg(String deviceImg) {
                this.deviceImg = deviceImg;
            }

            public void setNodeType(int nodeType) {
                this.nodeType = nodeType;
            }

            public void setPackageId(Object packageId) {
                this.packageId = packageId;
            }

            public void setProjectName(Object projectName) {
                this.projectName = projectName;
            }

            public void setOnlineFlag(boolean onlineFlag) {
                this.onlineFlag = onlineFlag;
            }

            public void setStopUse(boolean stopUse) {
                this.stopUse = stopUse;
            }

            public void setDeviceTypeName(String deviceTypeName) {
                this.deviceTypeName = deviceTypeName;
            }

            public void setOfflineInterval(int offlineInterval) {
                this.offlineInterval = offlineInterval;
            }

            /**
             * Stores the list reference as passed. Passing null clears the groups, while passing
             * an empty list leaves a non-null list with no groups, and readers can tell the two
             * apart.
             */
            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public void setTimeZone(String timeZone) {
                this.timeZone = timeZone;
            }

            public void setTypeScenes(Object typeScenes) {
                this.typeScenes = typeScenes;
            }

            public void setMonitorState(Object monitorState) {
                this.monitorState = monitorState;
            }

            public void setLevelId(Object levelId) {
                this.levelId = levelId;
            }

            public void setLevelName(Object levelName) {
                this.levelName = levelName;
            }

            public void setWayBillInfo(Object wayBillInfo) {
                this.wayBillInfo = wayBillInfo;
            }

            public void setWifiType(Object wifiType) {
                this.wifiType = wifiType;
            }

            public void setGoogleLatitude(Object googleLatitude) {
                this.googleLatitude = googleLatitude;
            }

            public void setGoogleLongitude(Object googleLongitude) {
                this.googleLongitude = googleLongitude;
            }

            public void setGaodeLatitude(Object gaodeLatitude) {
                this.gaodeLatitude = gaodeLatitude;
            }

            public void setGaodeLongitude(Object gaodeLongitude) {
                this.gaodeLongitude = gaodeLongitude;
            }

            public void setVoiceCount(Object voiceCount) {
                this.voiceCount = voiceCount;
            }

            public void setSmsCount(Object smsCount) {
                this.smsCount = smsCount;
            }

            public void setSimIccid(Object simIccid) {
                this.simIccid = simIccid;
            }

            public void setServiceExpiredDate(Object serviceExpiredDate) {
                this.serviceExpiredDate = serviceExpiredDate;
            }

            public void setDataExpiredDate(Object dataExpiredDate) {
                this.dataExpiredDate = dataExpiredDate;
            }

            public void setProbeList(Object probeList) {
                this.probeList = probeList;
            }

            public void setParameterChanged(boolean parameterChanged) {
                this.parameterChanged = parameterChanged;
            }

            /**
             * Stores the given object by reference. If one ValueAddedServiceBean is set on two
             * rows, it is a single object, so editing it through one row changes both.
             */
            public void setValueAddedService(ValueAddedServiceBean valueAddedService) {
                this.valueAddedService = valueAddedService;
            }

            public void setVipInfo(Object vipInfo) {
                this.vipInfo = vipInfo;
            }

            public void setCreateWaybillFlag(Object createWaybillFlag) {
                this.createWaybillFlag = createWaybillFlag;
            }

            public void setQuickSearchWaybillNum(Object quickSearchWaybillNum) {
                this.quickSearchWaybillNum = quickSearchWaybillNum;
            }

            public void setWaybillState(Object waybillState) {
                this.waybillState = waybillState;
            }

            public void setClassificationCode(Object classificationCode) {
                this.classificationCode = classificationCode;
            }

            public void setWaybillNum(Object waybillNum) {
                this.waybillNum = waybillNum;
            }

            public void setCustomSensorList(Object customSensorList) {
                this.customSensorList = customSensorList;
            }

            public void setManage(Object manage) {
                this.manage = manage;
            }

            public void setWarnParamId(Object warnParamId) {
                this.warnParamId = warnParamId;
            }

            public void setCreatorName(Object creatorName) {
                this.creatorName = creatorName;
            }

            /**
             * Per-row payment record. Its deviceId is an int and is not checked against the
             * enclosing row's long id, so the two may differ.
             */
            public static class ValueAddedServiceBean {

                private int deviceId;
                private int deviceTypeId;
                private boolean payStatus;
                /**
                 * Wildcard element type: elements read back only as Object, and nothing but null
                 * can be added through this reference.
                 */
                private List<?> payDeviceTypeServices;

                public int getDeviceId() {
                    return deviceId;
                }

                public int getDeviceTypeId() {
                    return deviceTypeId;
                }

                public boolean isPayStatus() {
                    return payStatus;
                }

                /**
                 * Returns the list with its wildcard type, so callers must cast elements before
                 * using them as anything more specific than Object.
                 */
                public List<?> getPayDeviceTypeServices() {
                    return payDeviceTypeServices;
                }

                public void setDeviceId(int deviceId) {
                    this.deviceId = deviceId;
                }

                public void setDeviceTypeId(int deviceTypeId) {
                    this.deviceTypeId = deviceTypeId;
                }

                public void setPayStatus(boolean payStatus) {
                    this.payStatus = payStatus;
                }

                public void setPayDeviceTypeServices(List<?> payDeviceTypeServices) {
                    this.payDeviceTypeServices = payDeviceTypeServices;
                }
            }

            /**
             * A named group of readings; probeType is a plain int with no allowed set of values
             * enforced.
             */
            public static class DataBean {

                private String probeName;
                private int probeType;
                /**
                 * Readings in this group; the field is null until setDataDetailList runs.
                 */
                private List<DataDetailListBean> dataDetailList;
                private Object paramIds;
                private Object vocationalDetailCode;
                /**
                 * Object-typed, so no numeric ordering applies here; any sorting of groups by it
                 * has to convert the value first.
                 */
                private Object sortNo;

                public String getProbeName() {
                    return probeName;
                }

                public int getProbeType() {
                    return probeType;
                }

                public List<DataDetailListBean> getDataDetailList() {
                    return dataDetailList;
                }

                public void setProbeName(String probeName) {
                    this.probeName = probeName;
                }

                public void setProbeType(int probeType) {
                    this.probeType = probeType;
                }

                public void setDataDetailList(List<DataDetailListBean> dataDetailList) {
                    this.dataDetailList = dataDetailList;
                }

                public Object getParamIds() {
                    return paramIds;
                }

                public Object getVocationalDetailCode() {
                    return vocationalDetailCode;
                }

                public Object getSortNo() {
                    return sortNo;
                }

                public void setParamIds(Object paramIds) {
                    this.paramIds = paramIds;
                }

                public void setVocationalDetailCode(Object vocationalDetailCode) {
                    this.vocationalDetailCode = vocationalDetailCode;
                }

                public void setSortNo(Object sortNo) {
                    this.sortNo = sortNo;
                }

                /**
                 * One reading. Its value is a String, so a reading such as 21.5 is held as that
                 * text; converting it to a number, and handling text that does not parse, is left
                 * to the caller.
                 */
                public static class DataDetailListBean {

                    private int probeKey;
                    private int paramId;
                    private String paramName;
                    /**
                     * Text form of the reading; an empty string or null is stored as given.
                     */
                    private String value;
                    private int unitId;
                    private String unitName;
                    private String unitCode;
                    private boolean opened;
                    private String unitPic;
                    private String alarmPic;
                    private Object alarmInfo;
                    private Object monitorTime;
                    /**
                     * Integer status with no range enforced; the class gives no meaning to any
                     * value.
                     */
                    private int state;
                    /**
                     * Primitive boolean, so an unset warning reads false.
                     */
                    private boolean warn;
                    /**
                     * Both limits are typed Object, so a reader must inspect their runtime type
                     * before comparing value against them; nothing here performs that comparison.
                     */
                    private Object probeUpperLimit;
                    private Object probeLowerLimit;

                    public int getProbeKey() {
                        return probeKey;
                    }

                    public int getParamId() {
                        return paramId;
                    }

                    public String getParamName() {
                        return paramName;
                    }

                    /**
                     * Returns the raw text. A stored 21.5 comes back as a string, and
                     * Double.parseDouble on an empty string throws NumberFormatException.
                     */
                    public String getValue() {
                        return value;
                    }

                    public int getUnitId() {
                        return unitId;
                    }

                    public String getUnitName() {
                        return unitName;
                    }

                    public String getUnitCode() {
                        return unitCode;
                    }

                    public boolean isOpened() {
                        return opened;
                    }

                    public String getUnitPic() {
                        return unitPic;
                    }

                    public String getAlarmPic() {
                        return alarmPic;
                    }

                    public Object getAlarmInfo() {
                        return alarmInfo;
                    }

                    public Object getMonitorTime() {
                        return monitorTime;
                    }

                    public int getState() {
                        return state;
                    }

                    public boolean isWarn() {
                        return warn;
                    }

                    public Object getProbeUpperLimit() {
                        return probeUpperLimit;
                    }

                    public Object getProbeLowerLimit() {
                        return probeLowerLimit;
                    }

                    public void setProbeKey(int probeKey) {
                        this.probeKey = probeKey;
                    }

                    public void setParamId(int paramId) {
                        this.paramId = paramId;
                    }

                    public void setParamName(String paramName) {
                        this.paramName = paramName;
                    }

                    /**
                     * Accepts any string, including null, with no format check.
                     */
                    public void setValue(String value) {
                        this.value = value;
                    }

                    public void setUnitId(int unitId) {
                        this.unitId = unitId;
                    }

                    public void setUnitName(String unitName) {
                        this.unitName = unitName;
                    }

                    public void setUnitCode(String unitCode) {
                        this.unitCode = unitCode;
                    }

                    public void setOpened(boolean opened) {
                        this.opened = opened;
                    }

                    public void setUnitPic(String unitPic) {
                        this.unitPic = unitPic;
                    }

                    public void setAlarmPic(String alarmPic) {
                        this.alarmPic = alarmPic;
                    }

                    public void setAlarmInfo(Object alarmInfo) {
                        this.alarmInfo = alarmInfo;
                    }

                    public void setMonitorTime(Object monitorTime) {
                        this.monitorTime = monitorTime;
                    }

                    public void setState(int state) {
                        this.state = state;
                    }

                    public void setWarn(boolean warn) {
                        this.warn = warn;
                    }

                    /**
                     * Stores any object; nothing checks that the upper limit exceeds the lower
                     * one.
                     */
                    public void setProbeUpperLimit(Object probeUpperLimit) {
                        this.probeUpperLimit = probeUpperLimit;
                    }

                    public void setProbeLowerLimit(Object probeLowerLimit) {
                        this.probeLowerLimit = probeLowerLimit;
                    }
                }
            }
        }
    }
}
