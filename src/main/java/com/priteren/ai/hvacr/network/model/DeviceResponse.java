/*
 * Holds a device record reply: an envelope with a status code, a message, an untyped error and a
 * String time, wrapping one DataBean that carries a single device's identity, type, organization
 * links, location, connectivity and status values. Every member is a plain field with a getter and
 * setter that store and return the value as given, with no validation, copying or derived state.
 * Only a handful of DataBean fields have concrete types; the rest are Object, so a reader must
 * inspect or cast them where they are used.
 */
package com.priteren.ai.hvacr.network.model;

/**
 * Unlike AppUpdateResponse, time here is a String; the other four envelope fields share names and
 * types with that class.
 */
public class DeviceResponse {

    /**
     * An int, so it reads 0 until setCode runs, and a zero looks the same as a code that was never
     * set.
     */
    private int code;
    private String message;
    /**
     * A single DataBean rather than a list, so this reply carries at most one device; it is null
     * until setData is called.
     */
    private DataBean data;
    /**
     * Typed Object, so whatever value is stored comes back unchanged and uncast from getError; its
     * shape is not fixed by this class.
     */
    private Object error;
    private String time;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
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

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Per-device data in which only the String, int, long and boolean fields constrain what can be
     * stored; every Object field accepts any value, including null, and keeps that same reference.
     */
    public static class DataBean {

        /**
         * deviceGuid and deviceName are Strings that default to null, so callers that display or
         * compare them must handle null.
         */
        private String deviceGuid;
        private String deviceName;
        /**
         * typeId and typeCode are separate ints, both 0 when unset, and typeName is kept
         * independently; nothing here keeps the three consistent with one another.
         */
        private int typeId;
        private int typeCode;
        private String typeName;
        /**
         * The five organization fields below are untyped, and an id and a path are stored side by
         * side with no check that they refer to the same organization.
         */
        private Object attachOrganizationId;
        private Object attachOrganizationPath;
        private Object manufacturerOrganizationId;
        private Object manufacturerOrganizationPath;
        private Object rootOrganizationId;
        /**
         * The only long in this bean, whereas the other models here hold their id as int; copying
         * it into an int would cut off values above 2147483647.
         */
        private long id;
        /**
         * Typed Object rather than boolean, so it is null instead of false when absent and must be
         * cast before it can be tested.
         */
        private Object onlineFlag;
        private Object deviceDesc;
        private Object address;
        /**
         * Two latitude and longitude pairs are stored independently as Object; nothing here
         * converts between them or requires both members of a pair to be set.
         */
        private Object googleLatitude;
        private Object googleLongitude;
        private Object gaodeLatitude;
        private Object gaodeLongitude;
        private Object netType;
        private Object devicePower;
        private Object signalStrength;
        private Object simIccid;
        private Object warn;
        private Object warnParamId;
        private Object alarm;
        private Object lastSessionTime;
        private Object lastAddressTime;
        private Object deviceTag;
        private Object quickSearch;
        /**
         * One of the few primitive ints in this bean, so it reads 0 when never set.
         */
        private int subUid;
        private Object wifiType;
        private Object hardId;
        private Object sessionId;
        private Object creatorId;
        private Object userName;
        /**
         * deleteFlag and useFlag are primitive booleans, so an absent value reads false, whereas
         * parentFlag, transferFlag and the other Object flag fields read null.
         */
        private boolean deleteFlag;
        private boolean useFlag;
        /**
         * Both timestamps are Object here, whereas OTAUpdateDataDTO types gmtModified as String,
         * so moving a value between the two needs an explicit conversion.
         */
        private Object gmtCreate;
        private Object gmtModified;
        /**
         * Holds whatever text was set; nothing here parses or validates it.
         */
        private String timeZone;
        private Object modelCode;
        private Object deleteOrg;
        private Object connectType;
        private Object camp;
        private Object organizationVisible;
        private Object parameterChanged;
        private Object parentFlag;
        private Object testModel;
        private Object createWaybillFlag;
        private Object offlineInterval;
        private Object offlineDataTime;
        private Object manage;
        private Object isBindSinopharm;
        private Object tradeId;
        private Object parentDeviceId;
        private Object oldprotrolDevicestate;
        private Object oldprotrolStatecontent;
        private Object transferFlag;
        private Object alarmNames;

        /**
         * Getters return the stored field directly; for Object fields the caller receives the same
         * reference that was set, not a copy.
         */
        public String getDeviceGuid() {
            return deviceGuid;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public int getTypeId() {
            return typeId;
        }

        public int getTypeCode() {
            return typeCode;
        }

        public String getTypeName() {
            return typeName;
        }

        public Object getAttachOrganizationId() {
            return attachOrganizationId;
        }

        public Object getAttachOrganizationPath() {
            return attachOrganizationPath;
        }

        public Object getManufacturerOrganizationId() {
            return manufacturerOrganizationId;
        }

        public Object getManufacturerOrganizationPath() {
            return manufacturerOrganizationPath;
        }

        public Object getRootOrganizationId() {
            return rootOrganizationId;
        }

        /**
         * Returns the full 64-bit value; narrowing it to int loses the high bits.
         */
        public long getId() {
            return id;
        }

        public Object getOnlineFlag() {
            return onlineFlag;
        }

        public Object getDeviceDesc() {
            return deviceDesc;
        }

        public Object getAddress() {
            return address;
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

        public Object getNetType() {
            return netType;
        }

        public Object getDevicePower() {
            return devicePower;
        }

        public Object getSignalStrength() {
            return signalStrength;
        }

        public Object getSimIccid() {
            return simIccid;
        }

        public Object getWarn() {
            return warn;
        }

        public Object getWarnParamId() {
            return warnParamId;
        }

        public Object getAlarm() {
            return alarm;
        }

        public Object getLastSessionTime() {
            return lastSessionTime;
        }

        public Object getLastAddressTime() {
            return lastAddressTime;
        }

        public Object getDeviceTag() {
            return deviceTag;
        }

        public Object getQuickSearch() {
            return quickSearch;
        }

        public int getSubUid() {
            return subUid;
        }

        public Object getWifiType() {
            return wifiType;
        }

        public Object getHardId() {
            return hardId;
        }

        public Object getSessionId() {
            return sessionId;
        }

        public Object getCreatorId() {
            return creatorId;
        }

        public Object getUserName() {
            return userName;
        }

        public boolean isDeleteFlag() {
            return deleteFlag;
        }

        public boolean isUseFlag() {
            return useFlag;
        }

        public Object getGmtCreate() {
            return gmtCreate;
        }

        public Object getGmtModified() {
            return gmtModified;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public Object getModelCode() {
            return modelCode;
        }

        public Object getDeleteOrg() {
            return deleteOrg;
        }

        public Object getConnectType() {
            return connectType;
        }

        public Object getCamp() {
            return camp;
        }

        public Object getOrganizationVisible() {
            return organizationVisible;
        }

        public Object getParameterChanged() {
            return parameterChanged;
        }

        public Object getParentFlag() {
            return parentFlag;
        }

        public Object getTestModel() {
            return testModel;
        }

        public Object getCreateWaybillFlag() {
            return createWaybillFlag;
        }

        public Object getOfflineInterval() {
            return offlineInterval;
        }

        public Object getOfflineDataTime() {
            return offlineDataTime;
        }

        public Object getManage() {
            return manage;
        }

        public Object getIsBindSinopharm() {
            return isBindSinopharm;
        }

        public Object getTradeId() {
            return tradeId;
        }

        public Object getParentDeviceId() {
            return parentDeviceId;
        }

        public Object getOldprotrolDevicestate() {
            return oldprotrolDevicestate;
        }

        public Object getOldprotrolStatecontent() {
            return oldprotrolStatecontent;
        }

        public Object getTransferFlag() {
            return transferFlag;
        }

        /**
         * Returned as Object, so whether it holds a collection or a single value is not fixed
         * here, and a caller must check its type before iterating.
         */
        public Object getAlarmNames() {
            return alarmNames;
        }

        /**
         * Setters overwrite the field unconditionally and accept null for every reference type; a
         * later call replaces an earlier one.
         */
        public void setDeviceGuid(String deviceGuid) {
            this.deviceGuid = deviceGuid;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setTypeCode(int typeCode) {
            this.typeCode = typeCode;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setAttachOrganizationId(Object attachOrganizationId) {
            this.attachOrganizationId = attachOrganizationId;
        }

        public void setAttachOrganizationPath(Object attachOrganizationPath) {
            this.attachOrganizationPath = attachOrganizationPath;
        }

        public void setManufacturerOrganizationId(Object manufacturerOrganizationId) {
            this.manufacturerOrganizationId = manufacturerOrganizationId;
        }

        public void setManufacturerOrganizationPath(Object manufacturerOrganizationPath) {
            this.manufacturerOrganizationPath = manufacturerOrganizationPath;
        }

        public void setRootOrganizationId(Object rootOrganizationId) {
            this.rootOrganizationId = rootOrganizationId;
        }

        /**
         * Accepts any long, including zero and negative values, without checks.
         */
        public void setId(long id) {
            this.id = id;
        }

        public void setOnlineFlag(Object onlineFlag) {
            this.onlineFlag = onlineFlag;
        }

        public void setDeviceDesc(Object deviceDesc) {
            this.deviceDesc = deviceDesc;
        }

        public void setAddress(Object address) {
            this.address = address;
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

        public void setNetType(Object netType) {
            this.netType = netType;
        }

        public void setDevicePower(Object devicePower) {
            this.devicePower = devicePower;
        }

        public void setSignalStrength(Object signalStrength) {
            this.signalStrength = signalStrength;
        }

        public void setSimIccid(Object simIccid) {
            this.simIccid = simIccid;
        }

        public void setWarn(Object warn) {
            this.warn = warn;
        }

        public void setWarnParamId(Object warnParamId) {
            this.warnParamId = warnParamId;
        }

        public void setAlarm(Object alarm) {
            this.alarm = alarm;
        }

        public void setLastSessionTime(Object lastSessionTime) {
            this.lastSessionTime = lastSessionTime;
        }

        public void setLastAddressTime(Object lastAddressTime) {
            this.lastAddressTime = lastAddressTime;
        }

        public void setDeviceTag(Object deviceTag) {
            this.deviceTag = deviceTag;
        }

        public void setQuickSearch(Object quickSearch) {
            this.quickSearch = quickSearch;
        }

        public void setSubUid(int subUid) {
            this.subUid = subUid;
        }

        public void setWifiType(Object wifiType) {
            this.wifiType = wifiType;
        }

        public void setHardId(Object hardId) {
            this.hardId = hardId;
        }

        public void setSessionId(Object sessionId) {
            this.sessionId = sessionId;
        }

        public void setCreatorId(Object creatorId) {
            this.creatorId = creatorId;
        }

        public void setUserName(Object userName) {
            this.userName = userName;
        }

        /**
         * After this is called with false, the object cannot show whether the setter ran at all.
         */
        public void setDeleteFlag(boolean deleteFlag) {
            this.deleteFlag = deleteFlag;
        }

        public void setUseFlag(boolean useFlag) {
            this.useFlag = useFlag;
        }

        public void setGmtCreate(Object gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public void setGmtModified(Object gmtModified) {
            this.gmtModified = gmtModified;
        }

        /**
         * Stored as given; both an empty string and null are kept as they are.
         */
        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public void setModelCode(Object modelCode) {
            this.modelCode = modelCode;
        }

        public void setDeleteOrg(Object deleteOrg) {
            this.deleteOrg = deleteOrg;
        }

        public void setConnectType(Object connectType) {
            this.connectType = connectType;
        }

        public void setCamp(Object camp) {
            this.camp = camp;
        }

        public void setOrganizationVisible(Object organizationVisible) {
            this.organizationVisible = organizationVisible;
        }

        public void setParameterChanged(Object parameterChanged) {
            this.parameterChanged = parameterChanged;
        }

        public void setParentFlag(Object parentFlag) {
            this.parentFlag = parentFlag;
        }

        public void setTestModel(Object testModel) {
            this.testModel = testModel;
        }

        public void setCreateWaybillFlag(Object createWaybillFlag) {
            this.createWaybillFlag = createWaybillFlag;
        }

        public void setOfflineInterval(Object offlineInterval) {
            this.offlineInterval = offlineInterval;
        }

        public void setOfflineDataTime(Object offlineDataTime) {
            this.offlineDataTime = offlineDataTime;
        }

        public void setManage(Object manage) {
            this.manage = manage;
        }

        public void setIsBindSinopharm(Object isBindSinopharm) {
            this.isBindSinopharm = isBindSinopharm;
        }

        public void setTradeId(Object tradeId) {
            this.tradeId = tradeId;
        }

        public void setParentDeviceId(Object parentDeviceId) {
            this.parentDeviceId = parentDeviceId;
        }

        public void setOldprotrolDevicestate(Object oldprotrolDevicestate) {
            this.oldprotrolDevicestate = oldprotrolDevicestate;
        }

        public void setOldprotrolStatecontent(Object oldprotrolStatecontent) {
            this.oldprotrolStatecontent = oldprotrolStatecontent;
        }

        public void setTransferFlag(Object transferFlag) {
            this.transferFlag = transferFlag;
        }

        public void setAlarmNames(Object alarmNames) {
            this.alarmNames = alarmNames;
        }
    }
}
