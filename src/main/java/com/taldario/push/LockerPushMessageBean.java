/*
 * Parcelable carrier for one parsed locker push: the action, the small and big image URLs, the
 * jump type and URL, the title, the description and the receive time.
 */
package com.taldario.push;

import android.os.Parcel;
import android.os.Parcelable;

public class LockerPushMessageBean implements Parcelable {

    public int action;
    public String imgSmallUrl;
    public String imgBigUrl;
    public int jump_type;
    public String jump_url;
    public String title;
    public String desc;

    /**
     * Milliseconds from System.currentTimeMillis, set when the handler parses the message body.
     */
    public long push_time;

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding or reordering a field
     * means changing both methods together, or later values would be read from the wrong
     * positions.
     */
    protected LockerPushMessageBean(Parcel in) {
        action = in.readInt();
        imgSmallUrl = in.readString();
        imgBigUrl = in.readString();
        jump_type = in.readInt();
        jump_url = in.readString();
        title = in.readString();
        desc = in.readString();
        push_time = in.readLong();
    }

    public static final Parcelable.Creator<LockerPushMessageBean> CREATOR = new Parcelable.Creator<LockerPushMessageBean>() {
        @Override
        public LockerPushMessageBean createFromParcel(Parcel in) {
            return new LockerPushMessageBean(in);
        }

        @Override
        public LockerPushMessageBean[] newArray(int size) {
            return new LockerPushMessageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeString(imgSmallUrl);
        dest.writeString(imgBigUrl);
        dest.writeInt(jump_type);
        dest.writeString(jump_url);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeLong(push_time);
    }

    public LockerPushMessageBean() {
    }
}
