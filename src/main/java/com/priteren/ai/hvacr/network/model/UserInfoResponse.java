/*
 * Holds a user-info reply as a tree of plain mutable objects: an outer envelope with code,
 * message, time and error, and a data node whose static nested classes carry account, profile,
 * premium-state and organization-and-role records. Every method here either stores its argument in
 * a field or returns a field, so nothing is computed, validated, copied or defaulted. Nested
 * objects and lists are shared by reference: whoever holds the same instance sees changes made
 * through any getter's result. A value that was never set keeps the Java default, which is 0 for
 * int, false for boolean and null for references, lists included.
 */
package com.priteren.ai.hvacr.network.model;

import java.util.List;

/**
 * Top-level envelope. Nothing ties code to data, so a given code value does not imply that data
 * was set; callers check getData() for null themselves before walking into the nested records.
 */
public class UserInfoResponse {

    /**
     * As a primitive, code reads 0 both when it was set to 0 and when it was never set, so a 0
     * cannot tell those two cases apart.
     */
    private int code;
    private DataBean data;
    private String message;
    /**
     * Kept as an unparsed String, so ordering or comparing two times is textual unless the caller
     * parses them; for example "10" sorts before "9".
     */
    private String time;
    /**
     * Typed Object, so it holds whatever value was assigned; a caller must test with instanceof
     * before casting, or the cast throws ClassCastException.
     */
    private Object error;

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored DataBean itself, not a copy, so setting fields on the result changes this
     * response too.
     */
    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public Object getError() {
        return error;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setError(Object error) {
        this.error = error;
    }

    /**
     * Static nested class, so it can be created without an outer UserInfoResponse; the two are
     * linked only when setData is called with it.
     */
    public static class DataBean {

        private BaseAccountBean baseAccount;
        /**
         * Like baseRole and orgWithMyRole, this field is typed Object and carries no structure,
         * unlike the typed organization lists below; readers must check its runtime type before
         * using it.
         */
        private Object baseOrganizations;
        private Object baseRole;
        /**
         * This list and myCreateOrg have the same shape but different element types, and nothing
         * here merges them or removes duplicates, so one organization can appear in both without
         * any check noticing.
         */
        private List<MyCreateOrJoinBean> myCreateOrJoin;
        private List<MyCreateOrgBean> myCreateOrg;
        private Object orgWithMyRole;
        /**
         * Null until set rather than an empty list, so calling contains on the getter's result
         * throws NullPointerException when nothing was assigned; duplicate routes are kept as
         * given.
         */
        private List<String> permissionRoutes;
        private PremiumStateBean premiumState;
        private UserProfileBean userProfile;

        public BaseAccountBean getBaseAccount() {
            return baseAccount;
        }

        public Object getBaseOrganizations() {
            return baseOrganizations;
        }

        public Object getBaseRole() {
            return baseRole;
        }

        /**
         * Returns the stored list itself; calling add or remove on the result changes this
         * DataBean's contents directly.
         */
        public List<MyCreateOrJoinBean> getMyCreateOrJoin() {
            return myCreateOrJoin;
        }

        public List<MyCreateOrgBean> getMyCreateOrg() {
            return myCreateOrg;
        }

        public Object getOrgWithMyRole() {
            return orgWithMyRole;
        }

        public List<String> getPermissionRoutes() {
            return permissionRoutes;
        }

        public PremiumStateBean getPremiumState() {
            return premiumState;
        }

        public UserProfileBean getUserProfile() {
            return userProfile;
        }

        public void setBaseAccount(BaseAccountBean baseAccount) {
            this.baseAccount = baseAccount;
        }

        public void setBaseOrganizations(Object baseOrganizations) {
            this.baseOrganizations = baseOrganizations;
        }

        public void setBaseRole(Object baseRole) {
            this.baseRole = baseRole;
        }

        /**
         * Stores the caller's list reference without copying, so later changes the caller makes to
         * that list show up here as well.
         */
        public void setMyCreateOrJoin(List<MyCreateOrJoinBean> myCreateOrJoin) {
            this.myCreateOrJoin = myCreateOrJoin;
        }

        public void setMyCreateOrg(List<MyCreateOrgBean> myCreateOrg) {
            this.myCreateOrg = myCreateOrg;
        }

        public void setOrgWithMyRole(Object orgWithMyRole) {
            this.orgWithMyRole = orgWithMyRole;
        }

        public void setPermissionRoutes(List<String> permissionRoutes) {
            this.permissionRoutes = permissionRoutes;
        }

        public void setPremiumState(PremiumStateBean premiumState) {
            this.premiumState = premiumState;
        }

        public void setUserProfile(UserProfileBean userProfile) {
            this.userProfile = userProfile;
        }

        /**
         * Account record reached through DataBean.getBaseAccount(); it is null until
         * setBaseAccount is called, so readers check it first.
         */
        public static class BaseAccountBean {

            private String accountPassword;
            private String accountPhoto;
            /**
             * accountState, accountType and lastLoginType are bare ints with no constants defined
             * in this class, and 0 also stands for a value that was never set.
             */
            private int accountState;
            private int accountType;
            private int camp;
            private String companyName;
            private boolean deletedFlag;
            private String email;
            /**
             * facebook, linkedin, qq, twitter, wechat and wapPassword are all typed Object, so
             * whatever was assigned is held unchanged and must be type-checked before use.
             */
            private Object facebook;
            /**
             * Kept as an unparsed String, like lastLoginTime, so no date arithmetic is possible
             * without parsing it first.
             */
            private String gmtCreate;
            private int id;
            private String lastLoginIp;
            private String lastLoginTime;
            private int lastLoginType;
            private Object linkedin;
            /**
             * organizationId, organizationPath and rootOrganizationId are stored independently;
             * nothing checks that the path mentions either id or that the two ids agree.
             */
            private int organizationId;
            private String organizationPath;
            private String phone;
            /**
             * Typed Object while phone is a String; the two are stored separately and never
             * combined here.
             */
            private Object phoneCountyCode;
            private Object qq;
            private int rootOrganizationId;
            private Object twitter;
            private String userName;
            private Object wapPassword;
            private Object wechat;

            public String getAccountPassword() {
                return accountPassword;
            }

            public String getAccountPhoto() {
                return accountPhoto;
            }

            public int getAccountState() {
                return accountState;
            }

            public int getAccountType() {
                return accountType;
            }

            public int getCamp() {
                return camp;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getEmail() {
                return email;
            }

            public Object getFacebook() {
                return facebook;
            }

            public String getGmtCreate() {
                return gmtCreate;
            }

            public int getId() {
                return id;
            }

            public String getLastLoginIp() {
                return lastLoginIp;
            }

            public String getLastLoginTime() {
                return lastLoginTime;
            }

            public int getLastLoginType() {
                return lastLoginType;
            }

            public Object getLinkedin() {
                return linkedin;
            }

            public int getOrganizationId() {
                return organizationId;
            }

            public String getOrganizationPath() {
                return organizationPath;
            }

            public String getPhone() {
                return phone;
            }

            public Object getPhoneCountyCode() {
                return phoneCountyCode;
            }

            public Object getQq() {
                return qq;
            }

            public int getRootOrganizationId() {
                return rootOrganizationId;
            }

            public Object getTwitter() {
                return twitter;
            }

            public String getUserName() {
                return userName;
            }

            public Object getWapPassword() {
                return wapPassword;
            }

            public Object getWechat() {
                return wechat;
            }

            /**
             * Boolean getter uses the is prefix, so JavaBeans introspection exposes it as property
             * deletedFlag.
             */
            public boolean isDeletedFlag() {
                return deletedFlag;
            }

            public void setAccountPassword(String accountPassword) {
                this.accountPassword = accountPassword;
            }

            public void setAccountPhoto(String accountPhoto) {
                this.accountPhoto = accountPhoto;
            }

            public void setAccountState(int accountState) {
                this.accountState = accountState;
            }

            public void setAccountType(int accountType) {
                this.accountType = accountType;
            }

            public void setCamp(int camp) {
                this.camp = camp;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public void setDeletedFlag(boolean deletedFlag) {
                this.deletedFlag = deletedFlag;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setFacebook(Object facebook) {
                this.facebook = facebook;
            }

            public void setGmtCreate(String gmtCreate) {
                this.gmtCreate = gmtCreate;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLastLoginIp(String lastLoginIp) {
                this.lastLoginIp = lastLoginIp;
            }

            public void setLastLoginTime(String lastLoginTime) {
                this.lastLoginTime = lastLoginTime;
            }

            public void setLastLoginType(int lastLoginType) {
                this.lastLoginType = lastLoginType;
            }

            public void setLinkedin(Object linkedin) {
                this.linkedin = linkedin;
            }

            public void setOrganizationId(int organizationId) {
                this.organizationId = organizationId;
            }

            public void setOrganizationPath(String organizationPath) {
                this.organizationPath = organizationPath;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setPhoneCountyCode(Object phoneCountyCode) {
                this.phoneCountyCode = phoneCountyCode;
            }

            public void setQq(Object qq) {
                this.qq = qq;
            }

            public void setRootOrganizationId(int rootOrganizationId) {
                this.rootOrganizationId = rootOrganizationId;
            }

            public void setTwitter(Object twitter) {
                this.twitter = twitter;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setWapPassword(Object wapPassword) {
                this.wapPassword = wapPassword;
            }

            public void setWechat(Object wechat) {
                this.wechat = wechat;
            }
        }

        /**
         * Profile record held beside BaseAccountBean; nothing in this class checks that accountId
         * matches the account's id.
         */
        public static class UserProfileBean {

            private int accountId;
            private String gmtCreate;
            private String gmtModified;
            private String homePage;
            private int industry;
            private Object locale;
            private String realName;
            /**
             * screenExpiredDate and screenStatus are independent fields: nothing derives the
             * status from the date, so the two can disagree.
             */
            private String screenExpiredDate;
            private int screenStatus;
            /**
             * A bare int with no conversion logic here; 0 is returned both for an explicit 0 and
             * for a value never set.
             */
            private int temperatureUnit;
            /**
             * A plain String rather than a java.util.TimeZone, so it is neither validated nor
             * resolved here.
             */
            private String timeZone;
            /**
             * Boxed Integer, unlike the int fields above, so it can hold null and tell "absent"
             * apart from 0.
             */
            private Integer walletStatus;
            private Integer walletType;

            public int getAccountId() {
                return accountId;
            }

            public String getGmtCreate() {
                return gmtCreate;
            }

            public String getGmtModified() {
                return gmtModified;
            }

            public String getHomePage() {
                return homePage;
            }

            public int getIndustry() {
                return industry;
            }

            public Object getLocale() {
                return locale;
            }

            public String getRealName() {
                return realName;
            }

            public String getScreenExpiredDate() {
                return screenExpiredDate;
            }

            public int getScreenStatus() {
                return screenStatus;
            }

            public int getTemperatureUnit() {
                return temperatureUnit;
            }

            public String getTimeZone() {
                return timeZone;
            }

            /**
             * May return null. For example, int s = profile.getWalletStatus(); throws
             * NullPointerException when the field was never set, whereas getScreenStatus() in the
             * same case returns 0.
             */
            public Integer getWalletStatus() {
                return walletStatus;
            }

            public Integer getWalletType() {
                return walletType;
            }

            public void setAccountId(int accountId) {
                this.accountId = accountId;
            }

            public void setGmtCreate(String gmtCreate) {
                this.gmtCreate = gmtCreate;
            }

            public void setGmtModified(String gmtModified) {
                this.gmtModified = gmtModified;
            }

            public void setHomePage(String homePage) {
                this.homePage = homePage;
            }

            public void setIndustry(int industry) {
                this.industry = industry;
            }

            public void setLocale(Object locale) {
                this.locale = locale;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public void setScreenExpiredDate(String screenExpiredDate) {
                this.screenExpiredDate = screenExpiredDate;
            }

            public void setScreenStatus(int screenStatus) {
                this.screenStatus = screenStatus;
            }

            public void setTemperatureUnit(int temperatureUnit) {
                this.temperatureUnit = temperatureUnit;
            }

            public void setTimeZone(String timeZone) {
                this.timeZone = timeZone;
            }

            public void setWalletStatus(Integer walletStatus) {
                this.walletStatus = walletStatus;
            }

            public void setWalletType(Integer walletType) {
                this.walletType = walletType;
            }
        }

        /**
         * Premium summary plus a list of service entries; the summary fields are stored, not
         * computed from the list.
         */
        public static class PremiumStateBean {

            /**
             * Not derived from serviceList: a list of three entries with expiredCount 5 is stored
             * as given, and nothing recounts it when the list changes.
             */
            private int expiredCount;
            /**
             * Separate from each entry's own serviceEnd; no latest or earliest end is computed
             * from the list, so the two can differ.
             */
            private String serviceEnd;
            private List<ServiceListBean> serviceList;
            private int state;

            public int getExpiredCount() {
                return expiredCount;
            }

            public String getServiceEnd() {
                return serviceEnd;
            }

            /**
             * Returns the stored list itself, or null if never set; changes to it affect this
             * object.
             */
            public List<ServiceListBean> getServiceList() {
                return serviceList;
            }

            public int getState() {
                return state;
            }

            public void setExpiredCount(int expiredCount) {
                this.expiredCount = expiredCount;
            }

            public void setServiceEnd(String serviceEnd) {
                this.serviceEnd = serviceEnd;
            }

            public void setServiceList(List<ServiceListBean> serviceList) {
                this.serviceList = serviceList;
            }

            public void setState(int state) {
                this.state = state;
            }

            /**
             * One service entry. Several of its fields are typed Object where sibling classes use
             * String or int, so code that handles both kinds must allow for either representation.
             */
            public static class ServiceListBean {

                private int accountId;
                /**
                 * Typed Object here while gmtCreate is a String in the other classes, so shared
                 * timestamp-handling code cannot assume a String.
                 */
                private Object gmtCreate;
                private Object gmtModified;
                /**
                 * Object-typed id, unlike the int ids elsewhere; it may be null, and two ids must
                 * be compared with equals rather than ==.
                 */
                private Object id;
                /**
                 * serviceBegin is Object while serviceEnd is a String, so comparing the two
                 * requires converting serviceBegin first.
                 */
                private Object serviceBegin;
                private Object serviceCode;
                private String serviceEnd;
                private int serviceType;

                public int getAccountId() {
                    return accountId;
                }

                public Object getGmtCreate() {
                    return gmtCreate;
                }

                public Object getGmtModified() {
                    return gmtModified;
                }

                public Object getId() {
                    return id;
                }

                public Object getServiceBegin() {
                    return serviceBegin;
                }

                public Object getServiceCode() {
                    return serviceCode;
                }

                public String getServiceEnd() {
                    return serviceEnd;
                }

                public int getServiceType() {
                    return serviceType;
                }

                public void setAccountId(int accountId) {
                    this.accountId = accountId;
                }

                public void setGmtCreate(Object gmtCreate) {
                    this.gmtCreate = gmtCreate;
                }

                public void setGmtModified(Object gmtModified) {
                    this.gmtModified = gmtModified;
                }

                public void setId(Object id) {
                    this.id = id;
                }

                public void setServiceBegin(Object serviceBegin) {
                    this.serviceBegin = serviceBegin;
                }

                public void setServiceCode(Object serviceCode) {
                    this.serviceCode = serviceCode;
                }

                public void setServiceEnd(String serviceEnd) {
                    this.serviceEnd = serviceEnd;
                }

                public void setServiceType(int serviceType) {
                    this.serviceType = serviceType;
                }
            }
        }

        /**
         * Pairs an organization with a role; either half can be null on its own, since the two
         * setters are independent.
         */
        public static class MyCreateOrgBean {

            private OrgBean org;
            private RoleBean role;

            public OrgBean getOrg() {
                return org;
            }

            public RoleBean getRole() {
                return role;
            }

            public void setOrg(OrgBean org) {
                this.org = org;
            }

            public void setRole(RoleBean role) {
                this.role = role;
            }

            /**
             * Organization record inside MyCreateOrgBean. It mirrors OrgBeanX field for field but
             * is a distinct type.
             */
            public static class OrgBean {

                private Object countryCode;
                /**
                 * Stored as given; nothing links creatorId to BaseAccountBean id.
                 */
                private int creatorId;
                private boolean deletedFlag;
                private Object detailAddress;
                private String gmtCreate;
                private String gmtModified;
                private int id;
                private Object organizationCode;
                private Object organizationLogo;
                private String organizationName;
                private String organizationPath;
                private int organizationTypeId;
                /**
                 * 0 here means either a parent id of 0 or a value never set; this class cannot
                 * tell the two apart.
                 */
                private int parentId;
                private Object permissionOrganizationId;
                private Object zoneAddress;
                private Object zoneCode;

                public Object getCountryCode() {
                    return countryCode;
                }

                public int getCreatorId() {
                    return creatorId;
                }

                public Object getDetailAddress() {
                    return detailAddress;
                }

                public String getGmtCreate() {
                    return gmtCreate;
                }

                public String getGmtModified() {
                    return gmtModified;
                }

                public int getId() {
                    return id;
                }

                public Object getOrganizationCode() {
                    return organizationCode;
                }

                public Object getOrganizationLogo() {
                    return organizationLogo;
                }

                public String getOrganizationName() {
                    return organizationName;
                }

                public String getOrganizationPath() {
                    return organizationPath;
                }

                public int getOrganizationTypeId() {
                    return organizationTypeId;
                }

                public int getParentId() {
                    return parentId;
                }

                public Object getPermissionOrganizationId() {
                    return permissionOrganizationId;
                }

                public Object getZoneAddress() {
                    return zoneAddress;
                }

                public Object getZoneCode() {
                    return zoneCode;
                }

                public boolean isDeletedFlag() {
                    return deletedFlag;
                }

                public void setCountryCode(Object countryCode) {
                    this.countryCode = countryCode;
                }

                public void setCreatorId(int creatorId) {
                    this.creatorId = creatorId;
                }

                public void setDeletedFlag(boolean deletedFlag) {
                    this.deletedFlag = deletedFlag;
                }

                public void setDetailAddress(Object detailAddress) {
                    this.detailAddress = detailAddress;
                }

                public void setGmtCreate(String gmtCreate) {
                    this.gmtCreate = gmtCreate;
                }

                public void setGmtModified(String gmtModified) {
                    this.gmtModified = gmtModified;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setOrganizationCode(Object organizationCode) {
                    this.organizationCode = organizationCode;
                }

                public void setOrganizationLogo(Object organizationLogo) {
                    this.organizationLogo = organizationLogo;
                }

                public void setOrganizationName(String organizationName) {
                    this.organizationName = organizationName;
                }

                public void setOrganizationPath(String organizationPath) {
                    this.organizationPath = organizationPath;
                }

                public void setOrganizationTypeId(int organizationTypeId) {
                    this.organizationTypeId = organizationTypeId;
                }

                public void setParentId(int parentId) {
                    this.parentId = parentId;
                }

                public void setPermissionOrganizationId(Object permissionOrganizationId) {
                    this.permissionOrganizationId = permissionOrganizationId;
                }

                public void setZoneAddress(Object zoneAddress) {
                    this.zoneAddress = zoneAddress;
                }

                public void setZoneCode(Object zoneCode) {
                    this.zoneCode = zoneCode;
                }
            }

            /**
             * Role record paired with OrgBean. Its organizationId is not checked against the
             * paired org's id.
             */
            public static class RoleBean {

                private String gmtCreate;
                private String gmtModified;
                private int organizationId;
                /**
                 * Typed Object here, while OrgBean keeps organizationPath as a String, so
                 * assigning it to a String needs a type check and cast.
                 */
                private Object organizationPath;
                private int organizationTypeId;
                private String roleCode;
                private String roleDescription;
                private int roleId;
                private String roleName;
                private int roleType;
                /**
                 * Accessed through isSystemFlag, following the JavaBeans boolean naming.
                 */
                private boolean systemFlag;

                public String getGmtCreate() {
                    return gmtCreate;
                }

                public String getGmtModified() {
                    return gmtModified;
                }

                public int getOrganizationId() {
                    return organizationId;
                }

                public Object getOrganizationPath() {
                    return organizationPath;
                }

                public int getOrganizationTypeId() {
                    return organizationTypeId;
                }

                public String getRoleCode() {
                    return roleCode;
                }

                public String getRoleDescription() {
                    return roleDescription;
                }

                public int getRoleId() {
                    return roleId;
                }

                public String getRoleName() {
                    return roleName;
                }

                public int getRoleType() {
                    return roleType;
                }

                public boolean isSystemFlag() {
                    return systemFlag;
                }

                public void setGmtCreate(String gmtCreate) {
                    this.gmtCreate = gmtCreate;
                }

                public void setGmtModified(String gmtModified) {
                    this.gmtModified = gmtModified;
                }

                public void setOrganizationId(int organizationId) {
                    this.organizationId = organizationId;
                }

                public void setOrganizationPath(Object organizationPath) {
                    this.organizationPath = organizationPath;
                }

                public void setOrganizationTypeId(int organizationTypeId) {
                    this.organizationTypeId = organizationTypeId;
                }

                public void setRoleCode(String roleCode) {
                    this.roleCode = roleCode;
                }

                public void setRoleDescription(String roleDescription) {
                    this.roleDescription = roleDescription;
                }

                public void setRoleId(int roleId) {
                    this.roleId = roleId;
                }

                public void setRoleName(String roleName) {
                    this.roleName = roleName;
                }

                public void setRoleType(int roleType) {
                    this.roleType = roleType;
                }

                public void setSystemFlag(boolean systemFlag) {
                    this.systemFlag = systemFlag;
                }
            }
        }

        /**
         * Same shape as MyCreateOrgBean but with its own nested types, so an OrgBean cannot be
         * passed where an OrgBeanX is expected; converting between them means copying each field.
         */
        public static class MyCreateOrJoinBean {

            private OrgBeanX org;
            private RoleBeanX role;

            public OrgBeanX getOrg() {
                return org;
            }

            public RoleBeanX getRole() {
                return role;
            }

            public void setOrg(OrgBeanX org) {
                this.org = org;
            }

            public void setRole(RoleBeanX role) {
                this.role = role;
            }

            /**
             * Field-for-field mirror of OrgBean; a field added to one class does not appear in the
             * other, so changes must be made in both to keep them aligned.
             */
            public static class OrgBeanX {

                /**
                 * countryCode, detailAddress, organizationCode, organizationLogo,
                 * permissionOrganizationId, zoneAddress and zoneCode are Object-typed, so their
                 * values must be type-checked before use.
                 */
                private Object countryCode;
                private int creatorId;
                private boolean deletedFlag;
                private Object detailAddress;
                private String gmtCreate;
                private String gmtModified;
                private int id;
                private Object organizationCode;
                private Object organizationLogo;
                private String organizationName;
                private String organizationPath;
                private int organizationTypeId;
                private int parentId;
                private Object permissionOrganizationId;
                private Object zoneAddress;
                private Object zoneCode;

                public Object getCountryCode() {
                    return countryCode;
                }

                public int getCreatorId() {
                    return creatorId;
                }

                public Object getDetailAddress() {
                    return detailAddress;
                }

                public String getGmtCreate() {
                    return gmtCreate;
                }

                public String getGmtModified() {
                    return gmtModified;
                }

                public int getId() {
                    return id;
                }

                public Object getOrganizationCode() {
                    return organizationCode;
                }

                public Object getOrganizationLogo() {
                    return organizationLogo;
                }

                public String getOrganizationName() {
                    return organizationName;
                }

                public String getOrganizationPath() {
                    return organizationPath;
                }

                public int getOrganizationTypeId() {
                    return organizationTypeId;
                }

                public int getParentId() {
                    return parentId;
                }

                public Object getPermissionOrganizationId() {
                    return permissionOrganizationId;
                }

                public Object getZoneAddress() {
                    return zoneAddress;
                }

                public Object getZoneCode() {
                    return zoneCode;
                }

                public boolean isDeletedFlag() {
                    return deletedFlag;
                }

                public void setCountryCode(Object countryCode) {
                    this.countryCode = countryCode;
                }

                public void setCreatorId(int creatorId) {
                    this.creatorId = creatorId;
                }

                public void setDeletedFlag(boolean deletedFlag) {
                    this.deletedFlag = deletedFlag;
                }

                public void setDetailAddress(Object detailAddress) {
                    this.detailAddress = detailAddress;
                }

                public void setGmtCreate(String gmtCreate) {
                    this.gmtCreate = gmtCreate;
                }

                public void setGmtModified(String gmtModified) {
                    this.gmtModified = gmtModified;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setOrganizationCode(Object organizationCode) {
                    this.organizationCode = organizationCode;
                }

                public void setOrganizationLogo(Object organizationLogo) {
                    this.organizationLogo = organizationLogo;
                }

                public void setOrganizationName(String organizationName) {
                    this.organizationName = organizationName;
                }

                public void setOrganizationPath(String organizationPath) {
                    this.organizationPath = organizationPath;
                }

                public void setOrganizationTypeId(int organizationTypeId) {
                    this.organizationTypeId = organizationTypeId;
                }

                public void setParentId(int parentId) {
                    this.parentId = parentId;
                }

                public void setPermissionOrganizationId(Object permissionOrganizationId) {
                    this.permissionOrganizationId = permissionOrganizationId;
                }

                public void setZoneAddress(Object zoneAddress) {
                    this.zoneAddress = zoneAddress;
                }

                public void setZoneCode(Object zoneCode) {
                    this.zoneCode = zoneCode;
                }
            }

            /**
             * Field-for-field mirror of RoleBean, again a separate type, so instances of the two
             * cannot be assigned to each other.
             */
            public static class RoleBeanX {

                private String gmtCreate;
                private String gmtModified;
                private int organizationId;
                /**
                 * Object-typed as in RoleBean, while the paired OrgBeanX keeps organizationPath as
                 * a String.
                 */
                private Object organizationPath;
                private int organizationTypeId;
                private String roleCode;
                private String roleDescription;
                /**
                 * An int role id that is 0 when unset; nothing checks it against RoleBean ids in
                 * the other list.
                 */
                private int roleId;
                private String roleName;
                private int roleType;
                private boolean systemFlag;

                public String getGmtCreate() {
                    return gmtCreate;
                }

                public String getGmtModified() {
                    return gmtModified;
                }

                public int getOrganizationId() {
                    return organizationId;
                }

                public Object getOrganizationPath() {
                    return organizationPath;
                }

                public int getOrganizationTypeId() {
                    return organizationTypeId;
                }

                public String getRoleCode() {
                    return roleCode;
                }

                public String getRoleDescription() {
                    return roleDescription;
                }

                public int getRoleId() {
                    return roleId;
                }

                public String getRoleName() {
                    return roleName;
                }

                public int getRoleType() {
                    return roleType;
                }

                /**
                 * Returns false both for an explicit false and for a flag never set.
                 */
                public boolean isSystemFlag() {
                    return systemFlag;
                }

                public void setGmtCreate(String gmtCreate) {
                    this.gmtCreate = gmtCreate;
                }

                public void setGmtModified(String gmtModified) {
                    this.gmtModified = gmtModified;
                }

                public void setOrganizationId(int organizationId) {
                    this.organizationId = organizationId;
                }

                public void setOrganizationPath(Object organizationPath) {
                    this.organizationPath = organizationPath;
                }

                public void setOrganizationTypeId(int organizationTypeId) {
                    this.organizationTypeId = organizationTypeId;
                }

                public void setRoleCode(String roleCode) {
                    this.roleCode = roleCode;
                }

                public void setRoleDescription(String roleDescription) {
                    this.roleDescription = roleDescription;
                }

                public void setRoleId(int roleId) {
                    this.roleId = roleId;
                }

                public void setRoleName(String roleName) {
                    this.roleName = roleName;
                }

                public void setRoleType(int roleType) {
                    this.roleType = roleType;
                }

                public void setSystemFlag(boolean systemFlag) {
                    this.systemFlag = systemFlag;
                }
            }
        }
    }
}
