/*
 * Holds a product's name, app id and package name, read from the JSON keys app_name, app_id and
 * package, and passed through a Parcel as three strings.
 */
package org.ellalor.credit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ProductModel implements Parcelable {
    public String name;
    public String appId;
    public String packageName;

    public static ProductModel parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        ProductModel model = new ProductModel();
        model.appId = object.optString("app_id");
        // The key app_name fills name; optString gives an empty string for any of these keys when
        // it is missing.
        model.name = object.optString("app_name");
        model.packageName = object.optString("package");
        return model;
    }

    public ProductModel() {

    }

    /**
     * Reads name, appId and packageName in the order writeToParcel writes them; changing the order
     * on one side alone would swap the values.
     */
    protected ProductModel(Parcel in) {
        name = in.readString();
        appId = in.readString();
        packageName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(appId);
        dest.writeString(packageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel in) {
            return new ProductModel(in);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
