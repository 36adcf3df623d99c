package org.ellalor.account.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The schools on the user's profile.
 */
public class Education implements Parcelable {
    public String highSchool;
    public String university;

    public Education() {
    }

    static Education parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Education e = new Education();
        e.highSchool = json.optString("high_school", null);
        e.university = json.optString("university", null);
        return e;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("high_school", highSchool).put("university", university);
    }

    /** The university, then the high school, comma separated, leaving out empty ones. */
    @Override
    public String toString() {
        if (TextUtils.isEmpty(university)) {
            return highSchool == null ? "" : highSchool;
        }
        return TextUtils.isEmpty(highSchool) ? university : university + ", " + highSchool;
    }

    protected Education(Parcel in) {
        highSchool = in.readString();
        university = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(highSchool);
        dest.writeString(university);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Education> CREATOR = new Creator<Education>() {
        @Override
        public Education createFromParcel(Parcel in) {
            return new Education(in);
        }

        @Override
        public Education[] newArray(int size) {
            return new Education[size];
        }
    };
}
