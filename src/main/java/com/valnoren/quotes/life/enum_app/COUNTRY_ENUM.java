/*
 * Languages offered by the app, each with a display name plus a two-letter and a three-letter
 * code. getCountryEnum turns a code into an entry.
 */
package com.valnoren.quotes.life.enum_app;

public enum COUNTRY_ENUM {

    VIET_NAM("Việt Nam", "VN", "VNM"),
    //ENG
    MY("English", "US", "USA"),
    FRENCH("French", "FR", "FRA"),
    BENGALY("Bengali", "BD", "BGD"),
    SPANISH("Spanish", "ES", "ESP"),
    TURKISH("Turkish", "TR", "TUR"),
    GERMAN("German", "DE", "DEU"),
    TELUGU("Telugu", "IN", "IND"),
    HINDI("Hindi", "HI", "HIN"),
    ARABIC("Arabic", "SA", "SAU"),
    JAPAN("Japanese", "JP", "JPN"),
    MALAI("Malay", "MY", "MYS"),
    PORTUGAL("Portugal", "PT", "PRT"),
    Y("Italy", "IT", "ITA"),
    CHINA("Chinese", "CN", "CHN"),
    BZASIL("Bzasil", "BR", "BRA"),
    RUSIA("Rusia", "RU", "RUS");

    private String mTwoDegit;
    private String mThreeDegit;
    private String mName;

    COUNTRY_ENUM(String name, String two_degit, String three_degit) {
        mThreeDegit = three_degit;
        mTwoDegit = two_degit;
        mName = name;
    }

    /**
     * Scans the entries in declaration order and returns the first whose two- or three-letter code
     * equals the input, ignoring case; for example, "vnm" gives VIET_NAM. A null or unknown input
     * such as "XX" matches nothing and falls back to MY.
     */
    public static COUNTRY_ENUM getCountryEnum(String country) {
        for(COUNTRY_ENUM country_enum: COUNTRY_ENUM.values()){
            if(country_enum.getmTwoDegit().equalsIgnoreCase(country)
                    ||country_enum.getmThreeDegit().equalsIgnoreCase(country)){
                return country_enum;
            }
        }
        return COUNTRY_ENUM.MY;
    }

    public String getmTwoDegit() {
        return mTwoDegit;
    }

    public String getmThreeDegit() {
        return mThreeDegit;
    }

    public String getmName() {
        return mName;
    }

}
