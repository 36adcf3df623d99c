/*
 * Parcelable value holding an activity component and an optional Bundle of extras, with equality
 * over both fields. DEFAULT is a shared instance where both fields are null.
 */
package org.ellalor.account.ui.data;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class JumpConfigData implements Parcelable {
    public static final JumpConfigData DEFAULT = new JumpConfigData();

    public ComponentName componentName;
    public Bundle data;

    public JumpConfigData() {
        super();
    }

    /**
     * Reads in the same order writeToParcel writes, component first and then Bundle; changing one
     * side alone breaks unparceling.
     */
    protected JumpConfigData(Parcel in) {
        this.componentName = in.readParcelable(ComponentName.class.getClassLoader());
        this.data = in.readBundle();
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        // Two null components or two null Bundles count as equal; Bundle equality is whatever
        // Bundle.equals gives.
        if(obj != null) {
            if(getClass() == obj.getClass()) {
                JumpConfigData config = (JumpConfigData) obj;
                if(componentName != null) {
                    if(!componentName.equals(config.componentName)) {
                        return false;
                    }

                } else {
                    if(config.componentName != null) {
                        return false;
                    }
                }

                if(data != null) {
                    return data.equals(config.data);
                } else {
                    return config.data == null;
                }
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, with null hashing to 0, so equal
        // objects share a hash.
        int result = componentName != null ? componentName.hashCode() : 0;
        return result * 31 + (data != null ? data.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(componentName, flags);
        dest.writeBundle(data);
    }

    /**
     * Required by Parcelable to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<JumpConfigData> CREATOR = new Creator<JumpConfigData>() {
        @Override
        public JumpConfigData createFromParcel(Parcel source) {
            return new JumpConfigData(source);
        }

        @Override
        public JumpConfigData[] newArray(int size) {
            return new JumpConfigData[size];
        }
    };
}
