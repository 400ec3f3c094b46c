/*
 * Holds the text fields of one app entry as the list parser reads them. Each setter appends to its
 * buffer instead of replacing it, because a SAX parser may deliver one element's text in several
 * pieces, and each getter returns what has been collected so far.
 */
package com.ixvovo.uspycam.hot.application;

public class AppInfo {
    
    /**
     * Every buffer starts empty, so the getter for a field that was never set returns an empty
     * string rather than null.
     */
    private StringBuffer idBuffer = new StringBuffer();
    private StringBuffer displayNameBuffer = new StringBuffer();
    private StringBuffer descriptionBuffer = new StringBuffer();
    private StringBuffer packageNameBuffer = new StringBuffer();
    private StringBuffer versionBuffer = new StringBuffer();
    private StringBuffer groupIdBuffer = new StringBuffer();
    private StringBuffer iconUrlBuffer = new StringBuffer();
    private StringBuffer downloadUrlBuffer = new StringBuffer();
    
    public void setId(String id) {
        idBuffer.append(id);
    }
    public void setDisplayName(String name) {
        displayNameBuffer.append(name);
    }
    public void setDescription(String description) {
        descriptionBuffer.append(description);
    }
    public void setPackageName(String pkgName) {
        packageNameBuffer.append(pkgName);
    }
    public void setVersion(String version) {
        versionBuffer.append(version);
    }
    public void setIconUrl(String url) {
        iconUrlBuffer.append(url);
    }
    /**
     * The number is appended as decimal text, so calling this with 5 and then 12 leaves "512".
     */
    public void setGroupId (int id) {
        groupIdBuffer.append(id);
    }
    public void setDownloadUrl(String url) {
        downloadUrlBuffer.append(url);
    }
    
    public String getId() {
        return idBuffer.toString();
    }
    public String getDisplayName() {
        return displayNameBuffer.toString();
    }
    public String getDescription() {
        return descriptionBuffer.toString();
    }
    public String getPackageName() {
        return packageNameBuffer.toString();
    }
    public String getIconUrl() {
        return iconUrlBuffer.toString();
    }
    public String getDownloadUrl() {
        return downloadUrlBuffer.toString();
    }

}
