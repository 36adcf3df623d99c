package org.ellalor.account.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's address: a country code and the lines the profile edits.
 */
public class Address implements Parcelable {
    public String countryCode;
    public String address;
    public String city_town;
    public String zipCode;
    public String neighborhood;

    public Address() {
    }

    static Address parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Address a = new Address();
        a.countryCode = json.optString("country", null);
        a.address = json.optString("address", null);
        a.city_town = json.optString("city_town", null);
        a.zipCode = json.optString("zip_code", null);
        a.neighborhood = json.optString("neighborhood", null);
        return a;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("country", countryCode).put("address", address)
                .put("city_town", city_town).put("zip_code", zipCode).put("neighborhood", neighborhood);
    }

    protected Address(Parcel in) {
        countryCode = in.readString();
        address = in.readString();
        city_town = in.readString();
        zipCode = in.readString();
        neighborhood = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(address);
        dest.writeString(city_town);
        dest.writeString(zipCode);
        dest.writeString(neighborhood);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
