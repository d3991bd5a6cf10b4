/*
 * A quote with an id, its text, a country code and a favorite flag. isFavorite(boolean) and
 * countryCode(String) return this so calls can chain. FarvoriteDB keeps only the id and content.
 */
package com.valnoren.quotes.life.model;

public class ModelSms {
    private boolean isFavorite = false;
    private String id;
    private String content;
    private String countryCode;

    /**
     * The parameter order is id, country code, content, flag; the two middle Strings are easy to
     * swap.
     */
    public ModelSms(String id, String countrycode, String content, boolean isFarvotite) {
        this.id = id;
        this.content = content;
        this.isFavorite = isFarvotite;
        this.countryCode = countrycode;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public ModelSms isFavorite(boolean farvorite) {
        this.isFavorite = farvorite;
        return this;
    }

    public String countryCode() {
        return countryCode;
    }

    public ModelSms countryCode(String countrycode) {
        this.countryCode = countrycode;
        return this;
    }

    /**
     * Writes the same flag as isFavorite(boolean), but without chaining.
     */
    public void setCheck(boolean check) {
        this.isFavorite = check;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
