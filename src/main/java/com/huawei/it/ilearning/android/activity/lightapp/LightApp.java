/*
 * Plain data holder for one light app. Its public fields are filled by the constructors or by
 * callers, equality is keyed on id, title and download URL, and a shallow clone is used when
 * server data is merged with stored copies.
 */
package com.huawei.it.ilearning.android.activity.lightapp;

/**
 * 轻应用实体类.
 *
 */
public class LightApp implements Cloneable {
    public int fid;
    /**
     * Identity of the app: equals and the activity's merge step match records by this value.
     */
    public int id;
    /**
     * String fields start as empty strings, so no constructor but the full one can leave them
     * null; the three-argument constructor also leaves id at 0.
     */
    public String title = "";
    public String image = "";
    public String downloadurl = "";
    public String attachementid = "";
    public String headBGColor = "";

    // 版本号
    public String version = "";
    // 应用类型
    public String appType = "";
    // 在线类型访问地址
    public String linkAddress = "";

    public LightApp() {
    }

    public LightApp(int fid, int id, String title, String image, String downloadurl, String attachementid,
                    String headBGColor, String version, String appType, String linkAddress) {
        this.fid = fid;
        this.id = id;
        this.title = title;
        this.image = image;
        this.downloadurl = downloadurl;
        this.attachementid = attachementid;
        this.headBGColor = headBGColor;
        this.version = version;
        this.appType = appType;
        this.linkAddress = linkAddress;
    }

    public LightApp(int fid, String title, String downloadurl) {
        this.fid = fid;
        this.title = title;
        this.downloadurl = downloadurl;
    }

    @Override
    public String toString() {
        return "LightApp{" + "fid=" + fid + ", id=" + id + ", title='" + title + '\'' + ", image='"
                + image + '\'' + ", downloadurl='" + downloadurl
                + '\'' + ", attachementid='" + attachementid + '\''
                + ", headBGColor='" + headBGColor + '\'' + ", version='"
                + version + '\'' + ", appType='" + appType + '\''
                + ", linkAddress='" + linkAddress + '\'' + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (getClass() != o.getClass()) {
            return false;
        }

        if (!(o instanceof LightApp)) {
            return false;
        }

        LightApp other = (LightApp) o;

        // An id of 0 decides the result alone: two apps with id 0 but different titles are equal,
        // while id 0 against id 5 is not.
        if (id == 0) {
            return other.id == 0;
        }

        if (id != other.id) {
            return false;
        }

        // A null title or download URL on this side skips that comparison, so it matches any value
        // in the other object.
        if (title != null && !title.equals(other.title)) {
            return false;
        }

        if (downloadurl != null
                && !downloadurl.equals(other.downloadurl)) {
            return false;
        }

        return true;
    }

    /**
     * Object.clone copies every field, and because the class is Cloneable this call does not
     * throw; callers can reassign fields of the copy without touching the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
