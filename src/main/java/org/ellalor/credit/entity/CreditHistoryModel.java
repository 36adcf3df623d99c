package org.ellalor.credit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One points record: earned (any status but 2) or spent (status 2).
 */
public class CreditHistoryModel extends CreditItem implements Parcelable {
    public int status;

    public static CreditHistoryModel parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        CreditHistoryModel model = new CreditHistoryModel();
        model.readRow(object);
        model.status = object.optInt("status");
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeRow(dest);
        dest.writeInt(status);
    }

    public static final Creator<CreditHistoryModel> CREATOR = new Creator<CreditHistoryModel>() {
        @Override
        public CreditHistoryModel createFromParcel(Parcel in) {
            CreditHistoryModel model = new CreditHistoryModel();
            model.readRow(in);
            model.status = in.readInt();
            return model;
        }

        @Override
        public CreditHistoryModel[] newArray(int size) {
            return new CreditHistoryModel[size];
        }
    };
}
