package org.ellalor.credit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A redeemed order: the goods it was for, its type (1 goods, 5 card code) and the extra fields
 * (card code, address...) the order detail screen lists.
 */
public class CreditExchangeModel extends CreditItem implements Parcelable {
    public String orderId;
    public int goods_id;
    public int type;
    public HashMap<String, String> extParam;

    public static CreditExchangeModel parse(JSONObject object) throws JSONException {
        if (object == null) {
            return null;
        }
        CreditExchangeModel model = new CreditExchangeModel();
        model.orderId = object.getString("order_id");
        model.readRow(object);
        model.goods_id = object.optInt("goods_id");
        model.type = object.optInt("type");
        JSONObject ext = object.optJSONObject("ext");
        if (ext != null) {
            model.extParam = new HashMap<>();
            Iterator<String> keys = ext.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                model.extParam.put(key, ext.optString(key));
            }
        }
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        writeRow(dest);
        dest.writeInt(goods_id);
        dest.writeInt(type);
        dest.writeSerializable(extParam);
    }

    public static final Creator<CreditExchangeModel> CREATOR = new Creator<CreditExchangeModel>() {
        @SuppressWarnings("unchecked")
        @Override
        public CreditExchangeModel createFromParcel(Parcel in) {
            CreditExchangeModel model = new CreditExchangeModel();
            model.orderId = in.readString();
            model.readRow(in);
            model.goods_id = in.readInt();
            model.type = in.readInt();
            model.extParam = (HashMap<String, String>) in.readSerializable();
            return model;
        }

        @Override
        public CreditExchangeModel[] newArray(int size) {
            return new CreditExchangeModel[size];
        }
    };
}
