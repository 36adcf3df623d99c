// Stand-in for the maker's nox update SDK: one update or promotion notice (target package, version, action link).
package com.nox.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NoxInfo implements Parcelable {
    /** download_type values. */
    public static final int DOWNLOAD_NOW = 1;
    public static final int DOWNLOAD_MANUAL = 2;

    public String package_name;
    public int version_code;
    public String version_name;
    /** Link the notice opens: a store link, a web page or an app deep link. */
    public String action;
    public int download_type;

    public NoxInfo() {
    }

    protected NoxInfo(Parcel in) {
        package_name = in.readString();
        version_code = in.readInt();
        version_name = in.readString();
        action = in.readString();
        download_type = in.readInt();
    }

    public boolean isGPDeepLink() {
        return action != null && (action.startsWith("market://") || action.contains("play.google.com/store"));
    }

    public boolean isGWebViewLink() {
        return action != null && (action.startsWith("http://") || action.startsWith("https://"))
                && !isGPDeepLink();
    }

    public boolean hasDeepLink() {
        return !TextUtils.isEmpty(action);
    }

    public boolean shouldDownloadNow() {
        return download_type == DOWNLOAD_NOW;
    }

    public boolean shouldManualDownload() {
        return download_type == DOWNLOAD_MANUAL;
    }

    /** 1 when an older version of the package is installed (an update), 0 for a new install. */
    public int getInstallType(Context context) {
        try {
            context.getPackageManager().getPackageInfo(package_name, 0);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(package_name);
        dest.writeInt(version_code);
        dest.writeString(version_name);
        dest.writeString(action);
        dest.writeInt(download_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoxInfo> CREATOR = new Creator<NoxInfo>() {
        @Override
        public NoxInfo createFromParcel(Parcel in) {
            return new NoxInfo(in);
        }

        @Override
        public NoxInfo[] newArray(int size) {
            return new NoxInfo[size];
        }
    };
}
