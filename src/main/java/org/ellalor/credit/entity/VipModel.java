/*
 * Holds a VIP period's start and end times and the goods item behind it, parsed from JSON and
 * carried through a Parcel.
 */
package org.ellalor.credit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class VipModel implements Parcelable {

    public long startTime;

    public long endTime;

    public GoodsModel goodsInfo;

    public static VipModel parse(JSONObject object) {
        if (object == null) {
            return null;
        }

        VipModel model = new VipModel();
        model.startTime = object.optLong("start_time");
        model.endTime = object.optLong("end_time");
        // goodsInfo is null when goods_info is missing or not an object.
        model.goodsInfo = GoodsModel.parse(object.optJSONObject("goods_info"));
        return model;
    }

    public VipModel() {

    }

    /**
     * Reads startTime, endTime, then goodsInfo in the order writeToParcel writes them; goodsInfo
     * comes back through GoodsModel's Parcel form, so its isVip and validity are at their defaults
     * after the trip.
     */
    protected VipModel(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
        goodsInfo = in.readParcelable(GoodsModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeParcelable(goodsInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VipModel> CREATOR = new Creator<VipModel>() {
        @Override
        public VipModel createFromParcel(Parcel in) {
            return new VipModel(in);
        }

        @Override
        public VipModel[] newArray(int size) {
            return new VipModel[size];
        }
    };
}
