/*
 * Pairs a display name with a COUNTRY_ENUM entry. The name is stored separately, so it may differ
 * from the entry's getmName, and both fields can be changed through setters.
 */
package com.valnoren.quotes.life.model;

import com.valnoren.quotes.life.enum_app.COUNTRY_ENUM;

public class ModelCountry {
    private String nameCountry;
    private COUNTRY_ENUM country_enum;

    public ModelCountry(String nameCountry, COUNTRY_ENUM country_enum) {
        this.nameCountry = nameCountry;
        this.country_enum = country_enum;
    }

    public String getNameCountry() {
        return nameCountry;
    }

    public void setNameCountry(String nameCountry) {
        this.nameCountry = nameCountry;
    }

    public COUNTRY_ENUM getCountry_enum() {
        return country_enum;
    }

    public void setCountry_enum(COUNTRY_ENUM country_enum) {
        this.country_enum = country_enum;
    }
}
