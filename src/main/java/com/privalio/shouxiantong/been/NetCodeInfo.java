/*
 * Plain data holder for an app-version record, with one string field and a matching getter/setter
 * pair per property and no validation or conversion. Getter and setter names follow the field
 * names, the bean shape that property-based JSON mappers bind to. Version parts, flags and dates
 * are all strings, so any numeric or date comparison must parse them first. Unset fields stay
 * null.
 */
package com.privalio.shouxiantong.been;

public class NetCodeInfo {

    private String createdate;
    private String majorRelease;
    private String modifydate;
    /**
     * Read by BaseActivity's download-confirm button, which passes it unchanged to downNewCode as
     * the request URL.
     */
    private String downloadUrl;
    private String attachedId;
    private String appType;
    private String minorVersion;
    private String id;
    private String flag;
    private String requireUpdate;

    public String getRequireUpdate() {
        return requireUpdate;
    }

    public void setRequireUpdate(String requireUpdate) {
        this.requireUpdate = requireUpdate;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getMajorRelease() {
        return majorRelease;
    }

    public void setMajorRelease(String majorRelease) {
        this.majorRelease = majorRelease;
    }

    public String getModifydate() {
        return modifydate;
    }

    public void setModifydate(String modifydate) {
        this.modifydate = modifydate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAttachedId() {
        return attachedId;
    }

    public void setAttachedId(String attachedId) {
        this.attachedId = attachedId;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(String minorVersion) {
        this.minorVersion = minorVersion;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
