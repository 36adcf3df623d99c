/*
 * Country record with phone code, abbreviation and name, filled from a string-array resource of
 * colon-separated entries and passed between components as a Parcelable. The static lookups read
 * the resource on every call: one builds the full list, and two return the first entry containing
 * a text. The abbreviation lookup first maps three-letter ISO codes to two letters.
 */
package org.ellalor.account.ui.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import org.ellalor.account.ui.AppResources;

public class LocalCountry implements Parcelable, Cloneable {
    public String mPhoneCode;
    public String mAbbreviation;
    public String mName;

    public static final Creator<LocalCountry> CREATOR = new Creator<LocalCountry>() {

        @Override
        public LocalCountry createFromParcel(Parcel source) {
            return new LocalCountry(source);
        }

        @Override
        public LocalCountry[] newArray(int size) {
            return new LocalCountry[size];
        }
    };

    public LocalCountry() {

    }

    /**
     * Reads abbreviation, name and phone code in the order writeToParcel writes them, so both must
     * be kept in step.
     */
    protected LocalCountry(Parcel in) {
        this.mAbbreviation = in.readString();
        this.mName = in.readString();
        this.mPhoneCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mAbbreviation);
        dest.writeString(this.mName);
        dest.writeString(this.mPhoneCode);
    }

    /**
     * Reads all countries from the country codes resource,
     * each entry in the form "phoneCode:abbreviation:name".
     *
     * @return list of all countries, or null if the context is null
     */
    public static List<LocalCountry> getCountries(Context context) {
        // A null context returns null rather than an empty list, so callers must check the result.
        if (context == null) {
            return null;
        }

        String[] countryCodes = context.getResources().getStringArray(AppResources.StringResources.com_accountkit_phone_country_codes);
        List<LocalCountry> resultArray = null;
        // An empty resource array also yields null rather than an empty list.
        if (countryCodes != null && countryCodes.length > 0) {
            resultArray = new ArrayList<>(countryCodes.length);
            for (String countryCode : countryCodes) {
                // Each entry must split into at least three parts, or the indexing below throws
                // ArrayIndexOutOfBoundsException; parts beyond the third are ignored.
                String[] countrySplit = countryCode.split(":");
                LocalCountry countryItem = new LocalCountry();
                countryItem.mPhoneCode = countrySplit[0];
                countryItem.mAbbreviation = countrySplit[1];
                countryItem.mName = countrySplit[2];
                resultArray.add(countryItem);
            }
        }
        return resultArray;
    }

    /**
     * Looks up the first country whose resource entry contains the query.
     *
     * @param query part of a country entry (phone code, abbreviation or name)
     * @return the matching country, or null if none
     */
    public static LocalCountry findCountry(Context context, String query) {
        if (context == null) {
            return null;
        }

        String[] countryCodes = context.getResources().getStringArray(AppResources.StringResources.com_accountkit_phone_country_codes);
        if (countryCodes == null) {
            return null;
        }
        // The test is a substring match over the whole entry, so a query can hit the phone code,
        // abbreviation or name, and the earliest entry wins; a null query makes contains throw.
        for (String countryId : countryCodes) {
            // find which countries contains the query
            if (countryId.contains(query)) {
                String[] countrySplit = countryId.split(":");
                LocalCountry countryItem = new LocalCountry();
                countryItem.mPhoneCode = countrySplit[0];
                countryItem.mAbbreviation = countrySplit[1];
                countryItem.mName = countrySplit[2];
                return countryItem;
            }
        }
        // nothing found
        return null;
    }

    public static LocalCountry findCountryByAbbreviation(Context context, String abbreviation) {
        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(abbreviation)) {
            return null;
        }

        String[] countryCodes = context.getResources().getStringArray(AppResources.StringResources.com_accountkit_phone_country_codes);
        if (countryCodes == null) {
            return null;
        }
        // Three-letter codes are mapped to their two-letter code, e.g. "USA" becomes "US".
        if (abbreviation.length() > 2) {
            abbreviation = toTwoLetterCode(abbreviation);
        }
        // Matching is the same whole-entry substring test as findCountry, and the first containing
        // entry is returned.
        for (String countryId : countryCodes) {
            // find which countries contains the query
            if (countryId.contains(abbreviation)) {
                String[] countrySplit = countryId.split(":");
                LocalCountry countryItem = new LocalCountry();
                countryItem.mPhoneCode = countrySplit[0];
                countryItem.mAbbreviation = countrySplit[1];
                countryItem.mName = countrySplit[2];
                return countryItem;
            }
        }
        // nothing found
        return null;
    }

    private static String toTwoLetterCode(String code) {
        // Scans every two-letter ISO country code and returns the first whose three-letter form
        // equals the input exactly, so the match is case-sensitive.
        for (String iso2 : Locale.getISOCountries()) {
            try {
                if (new Locale("", iso2).getISO3Country().equals(code)) {
                    return iso2;
                }
            } catch (MissingResourceException e) {
                // No three-letter code for this country; skip it.
            }
        }
        // With no ISO match the first two characters are kept, e.g. "ABCD" becomes "AB".
        return code.substring(0, 2);
    }

    /**
     * Shallow copy through Object.clone, so the three String fields are shared with the original;
     * the catch is not reached because the class implements Cloneable.
     */
    protected LocalCountry copy() {
        try {
            return (LocalCountry) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Delegates to copy, so both methods return the same shallow copy under different return
     * types.
     */
    @Override
    protected Object clone() {
        return copy();
    }

}
