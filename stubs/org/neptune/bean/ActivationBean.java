// Stand-in for the maker's neptune SDK: an activation notice and its reason.
package org.neptune.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivationBean implements Parcelable {
    public String reason;

    public ActivationBean(String reason) {
        this.reason = reason;
    }

    protected ActivationBean(Parcel in) {
        reason = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reason);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivationBean> CREATOR = new Creator<ActivationBean>() {
        @Override
        public ActivationBean createFromParcel(Parcel in) {
            return new ActivationBean(in);
        }

        @Override
        public ActivationBean[] newArray(int size) {
            return new ActivationBean[size];
        }
    };
}
