/*
 * Carries one wallpaper's data. fastjson fills it through the setters, where @JSONField maps
 * server keys such as "src", "url" and "turl" to fields. Fields without the annotation use the key
 * named after the setter, for example "praiseCounts". It moves between Android components as a
 * Parcelable: writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. mLocalType and lastModified are not written to the parcel, so after unparcelling they are
 * back to NONE and 0.
 */
package com.taldario.wallpaper.module.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class WallpaperInfo implements Parcelable {

    public static final int FROM_GALLERY = 1;

    /**
     * Android finds this field by its name, CREATOR, when it rebuilds objects from a Parcel.
     */
    public static final Parcelable.Creator<WallpaperInfo> CREATOR = new Parcelable.Creator() {

        @Override
        public WallpaperInfo createFromParcel(Parcel source) {
            return new WallpaperInfo(source);
        }

        @Override
        public WallpaperInfo[] newArray(int size) {
            return new WallpaperInfo[size];
        }
    };
    public String des;
    public int srcCategoryId;
    public String srcDes;
    public String srcUrl;
    public String HDUrl;
    public int praiseCounts;
    public int downloadCounts;
    public String name;
    public String file;
    public int from;
    public String fbid;
    public int id;
    public String title;
    public String thumbsUrl;
    public String mark;

    /**
     * Starts as NONE on every new object, including those rebuilt from a Parcel.
     */
    public WallpaperInfo.LocalType mLocalType = WallpaperInfo.LocalType.NONE;
    public long lastModified;

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, title, des, srcCategoryId
     * and so on up to fbid. A new or moved field must change both methods at the same position, or
     * every later value is read wrong.
     */
    public WallpaperInfo(Parcel source) {
        id = source.readInt();
        title = source.readString();
        des = source.readString();
        srcCategoryId = source.readInt();
        srcDes = source.readString();
        srcUrl = source.readString();
        HDUrl = source.readString();
        thumbsUrl = source.readString();
        praiseCounts = source.readInt();
        downloadCounts = source.readInt();
        name = source.readString();
        file = source.readString();
        from = source.readInt();
        mark = source.readString();
        fbid = source.readString();
    }

    public WallpaperInfo() {
    }

    /**
     * Returns 0 because the parcel holds only ints and strings, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. Every field is written whatever the flags are.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(des);
        dest.writeInt(srcCategoryId);
        dest.writeString(srcDes);
        dest.writeString(srcUrl);
        dest.writeString(HDUrl);
        dest.writeString(thumbsUrl);
        dest.writeInt(praiseCounts);
        dest.writeInt(downloadCounts);
        dest.writeString(name);
        dest.writeString(file);
        dest.writeInt(from);
        dest.writeString(mark);
        dest.writeString(fbid);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * The JSON key "src" fills srcCategoryId, so a field named "srcCategoryId" in the JSON would
     * not reach it through this setter.
     */
    @JSONField(name = "src")
    public void setSrcCategoryId(int srcCategoryId) {
        this.srcCategoryId = srcCategoryId;
    }

    @JSONField(name = "src_des")
    public void setSrcDes(String srcDes) {
        this.srcDes = srcDes;
    }

    @JSONField(name = "src_url")
    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    /**
     * The key "url" fills HDUrl, while "src_url" above fills srcUrl. The two URLs come from
     * different keys.
     */
    @JSONField(name = "url")
    public void setHDUrl(String HDUrl) {
        this.HDUrl = HDUrl;
    }

    @JSONField(name = "turl")
    public void setThumbsUrl(String thumbsUrl) {
        this.thumbsUrl = thumbsUrl;
    }

    public void setPraiseCounts(int praiseCounts) {
        this.praiseCounts = praiseCounts;
    }

    public void setDownloadCounts(int downloadCounts) {
        this.downloadCounts = downloadCounts;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setmLocalType(LocalType mLocalType) {
        this.mLocalType = mLocalType;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * The JSON key is "mark1", not "mark".
     */
    @JSONField(name = "mark1")
    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setFbid(String fbid) {
        this.fbid = fbid;
    }

    /**
     * Local kinds of wallpaper. NONE is the default set on each new object.
     */
    public enum LocalType {
        NONE, PHOTO, GALLERY, LIVE_WALLPAPER, LINKED_WALLPAPER
    }
}
