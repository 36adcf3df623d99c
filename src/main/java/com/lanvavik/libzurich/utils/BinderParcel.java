/*
 * Wraps one IBinder so it can be put in a Bundle and carried across processes: writeToParcel
 * writes it as a strong binder and CREATOR rebuilds the wrapper by reading that single value back.
 */
package com.lanvavik.libzurich.utils;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于跨进程传递binder对象
 */
public class BinderParcel implements Parcelable {
    /**
     * Parcelable接口要求实现的CREATOR
     */
    public static final Creator<BinderParcel> CREATOR = new Creator<BinderParcel>() {
        @Override
        public BinderParcel createFromParcel(Parcel in) {
            return new BinderParcel(in);
        }

        @Override
        public BinderParcel[] newArray(int size) {
            return new BinderParcel[size];
        }
    };

    /**
     * Binder对象
     */
    private final IBinder binder;

    /**
     * Reads exactly the one value that writeToParcel writes, in the same order.
     */
    private BinderParcel(Parcel in) {
        this.binder = in.readStrongBinder();
    }

    public BinderParcel(IBinder binder) {
        this.binder = binder;

    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * 将自带的Binder写入到Parcel对象
     *
     * @param out   目标Parcel
     * @param flags 写入标志，未使用
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeStrongBinder(binder);
    }

}
