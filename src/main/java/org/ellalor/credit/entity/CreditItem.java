package org.ellalor.credit.entity;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A row of the points history or of the redeemed orders list: its name, time and points.
 */
public class CreditItem extends BaseModel {
    public String name;
    public long timestamp;
    public long credit;

    void readRow(JSONObject object) {
        id = object.optInt("id");
        name = object.optString("name");
        timestamp = object.optLong("time");
        credit = object.optLong("credit");
    }

    void writeRow(Parcel dest) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeLong(timestamp);
        dest.writeLong(credit);
    }

    void readRow(Parcel in) {
        id = in.readInt();
        name = in.readString();
        timestamp = in.readLong();
        credit = in.readLong();
    }
}
