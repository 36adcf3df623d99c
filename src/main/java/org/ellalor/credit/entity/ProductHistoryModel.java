/*
 * Pairs a product with its list of history entries, parsed from the "product" object and the
 * "p_logs" array, and carries both through a Parcel. The Parcel order is product first, then the
 * typed list, and the Parcel constructor reads them back in the same order.
 */
package org.ellalor.credit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductHistoryModel implements Parcelable {
    public ProductModel product;
    public List<CreditHistoryModel> historyModels;

    public static ProductHistoryModel parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        ProductHistoryModel model = new ProductHistoryModel();
        model.product = ProductModel.parse(object.optJSONObject("product"));
        // historyModels stays null without the key and is empty for an empty array. A non-object
        // element gives null from optJSONObject, and any entry that CreditHistoryModel.parse
        // returns as null is dropped, so the list can be shorter than the array.
        JSONArray array = object.optJSONArray("p_logs");
        if (array != null) {
            model.historyModels = new ArrayList<CreditHistoryModel>();
            CreditHistoryModel historyModel;
            int count = array.length();
            for (int i = 0; i < count; i++) {
                historyModel = CreditHistoryModel.parse(array.optJSONObject(i));
                if (historyModel != null) {
                    model.historyModels.add(historyModel);
                }
            }
        }
        return model;
    }


    public ProductHistoryModel() {

    }

    protected ProductHistoryModel(Parcel in) {
        // Read order must match writeToParcel: product, then the list. A null product or list
        // written out comes back as null.
        product = in.readParcelable(ProductModel.class.getClassLoader());
        historyModels = in.createTypedArrayList(CreditHistoryModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(product, flags);
        dest.writeTypedList(historyModels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductHistoryModel> CREATOR = new Creator<ProductHistoryModel>() {
        @Override
        public ProductHistoryModel createFromParcel(Parcel in) {
            return new ProductHistoryModel(in);
        }

        @Override
        public ProductHistoryModel[] newArray(int size) {
            return new ProductHistoryModel[size];
        }
    };
}
