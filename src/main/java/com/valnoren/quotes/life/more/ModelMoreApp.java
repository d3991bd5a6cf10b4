/*
 * Mutable holder for one recommended app: a drawable resource id for its icon, a display title, a
 * short description, and the package name that MoreActivity appends to its store URLs.
 */
package com.valnoren.quotes.life.more;

public class ModelMoreApp {
    /**
     * Passed straight to ImageView.setImageResource in the adapter, so it must name a drawable
     * resource.
     */
    private int mIdIcon;
    private String mTitleApp;
    private String mShortDescription;
    /**
     * Appended after details?id= in both store URLs built by MoreActivity.viewStore.
     */
    private String mPackage;

    public ModelMoreApp(int mIdIcon, String mTitleApp, String mShortDescription, String mPackage) {
        this.mIdIcon = mIdIcon;
        this.mTitleApp = mTitleApp;
        this.mShortDescription = mShortDescription;
        this.mPackage = mPackage;
    }

    public int getmIdIcon() {
        return mIdIcon;
    }

    public void setmIdIcon(int mIdIcon) {
        this.mIdIcon = mIdIcon;
    }

    public String getmTitleApp() {
        return mTitleApp;
    }

    public void setmTitleApp(String mTitleApp) {
        this.mTitleApp = mTitleApp;
    }

    public String getmShortDescription() {
        return mShortDescription;
    }

    public void setmShortDescription(String mShortDescription) {
        this.mShortDescription = mShortDescription;
    }

    public String getmPackage() {
        return mPackage;
    }

    public void setmPackage(String mPackage) {
        this.mPackage = mPackage;
    }
}
