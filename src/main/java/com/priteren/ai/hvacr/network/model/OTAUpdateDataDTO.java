/*
 * Holds one upgrade record for a device type: identifiers, a version label and numeric value, an
 * upgrade file reference, a description, a total length and three check codes. Each field is set
 * and read through a plain setter and getter pair, with no validation and nothing computed from
 * other fields.
 */
package com.priteren.ai.hvacr.network.model;

/**
 * Unlike the response classes here, it has no code, message or error envelope and carries only the
 * record itself.
 */
public class OTAUpdateDataDTO {

    /**
     * crc16CheckCode, sumCheckCode and xorCheckCode are stored as given; this class neither
     * computes them nor compares them with any file data.
     */
    private int crc16CheckCode;
    private Object createdId;
    private int deviceTypeCode;
    private int deviceTypeId;
    private String deviceTypeName;
    /**
     * gmtCreate is Object while gmtModified is String, so the two timestamps have to be read
     * differently.
     */
    private Object gmtCreate;
    private String gmtModified;
    private int id;
    /**
     * The label is text and the value is an int, held independently of each other; a numeric
     * comparison can use latestVersionValue directly, since nothing here parses the label.
     */
    private String latestVersionLabel;
    private int latestVersionValue;
    private Object modifiedId;
    private Object organizationId;
    private Object organizationPath;
    private int sumCheckCode;
    /**
     * An int, so it reads 0 when never set and holds at most 2147483647.
     */
    private int totalLength;
    /**
     * A String reference that is null until set; no format is enforced on it.
     */
    private String upgradeFile;
    private String versionDescrip;
    private int xorCheckCode;

    public int getCrc16CheckCode() {
        return crc16CheckCode;
    }

    public Object getCreatedId() {
        return createdId;
    }

    public int getDeviceTypeCode() {
        return deviceTypeCode;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public Object getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public int getId() {
        return id;
    }

    public String getLatestVersionLabel() {
        return latestVersionLabel;
    }

    public int getLatestVersionValue() {
        return latestVersionValue;
    }

    public Object getModifiedId() {
        return modifiedId;
    }

    public Object getOrganizationId() {
        return organizationId;
    }

    public Object getOrganizationPath() {
        return organizationPath;
    }

    public int getSumCheckCode() {
        return sumCheckCode;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public String getUpgradeFile() {
        return upgradeFile;
    }

    public String getVersionDescrip() {
        return versionDescrip;
    }

    public int getXorCheckCode() {
        return xorCheckCode;
    }

    public void setCrc16CheckCode(int crc16CheckCode) {
        this.crc16CheckCode = crc16CheckCode;
    }

    public void setCreatedId(Object createdId) {
        this.createdId = createdId;
    }

    public void setDeviceTypeCode(int deviceTypeCode) {
        this.deviceTypeCode = deviceTypeCode;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setGmtCreate(Object gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatestVersionLabel(String latestVersionLabel) {
        this.latestVersionLabel = latestVersionLabel;
    }

    public void setLatestVersionValue(int latestVersionValue) {
        this.latestVersionValue = latestVersionValue;
    }

    public void setModifiedId(Object modifiedId) {
        this.modifiedId = modifiedId;
    }

    public void setOrganizationId(Object organizationId) {
        this.organizationId = organizationId;
    }

    public void setOrganizationPath(Object organizationPath) {
        this.organizationPath = organizationPath;
    }

    public void setSumCheckCode(int sumCheckCode) {
        this.sumCheckCode = sumCheckCode;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public void setUpgradeFile(String upgradeFile) {
        this.upgradeFile = upgradeFile;
    }

    public void setVersionDescrip(String versionDescrip) {
        this.versionDescrip = versionDescrip;
    }

    public void setXorCheckCode(int xorCheckCode) {
        this.xorCheckCode = xorCheckCode;
    }
}
