package com.zalrelin.guide.activity.dialog;

import java.util.Locale;

/**
 * The countries a user can pick as their region: every ISO 3166 country, named in the device
 * language.
 */
public class CountryData {
    public static final Country[] COUNTRIES = build();

    private static Country[] build() {
        String[] codes = Locale.getISOCountries();
        Country[] countries = new Country[codes.length];
        for (int i = 0; i < codes.length; i++) {
            countries[i] = new Country(codes[i], new Locale("", codes[i]).getDisplayCountry());
        }
        return countries;
    }

    public static class Country implements Comparable<Country> {
        private final String code;
        private final String name;

        public Country(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        @Override
        public int compareTo(Country other) {
            return name.compareToIgnoreCase(other.name);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
