/*
 * Holds one live screen's metadata in public fields and lets it be passed between Android
 * components as a Parcelable.
 */
package com.taldario.livescreen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Info of one single live screen.
 */
public class LiveScreenInfo implements Parcelable {
    public int id;
    public int type;
    public String title;
    public String thumbsUrl;
    public String author;
    public String videoUrl;
    public String downloadUrl;
    public String md5;
    public int alpha;
    /**
     * Not set by LiveScreenJsonParser.
     */
    public String file;

    public LiveScreenInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with file before alpha; adding
     * a field means changing both in step, or values land in the wrong fields.
     */
    protected LiveScreenInfo(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        title = in.readString();
        thumbsUrl = in.readString();
        author = in.readString();
        videoUrl = in.readString();
        downloadUrl = in.readString();
        md5 = in.readString();
        file = in.readString();
        alpha = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(thumbsUrl);
        dest.writeString(author);
        dest.writeString(videoUrl);
        dest.writeString(downloadUrl);
        dest.writeString(md5);
        dest.writeString(file);
        dest.writeInt(alpha);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<LiveScreenInfo> CREATOR = new Creator<LiveScreenInfo>() {

        @Override
        public LiveScreenInfo createFromParcel(Parcel parcel) {
            return new LiveScreenInfo(parcel);
        }

        @Override
        public LiveScreenInfo[] newArray(int i) {
            return new LiveScreenInfo[i];
        }
    };
}
