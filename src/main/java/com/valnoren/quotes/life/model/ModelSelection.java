/*
 * Menu entry with a title, a description, an int background id and the SELECTION_MENU section it
 * belongs to. All four fields are set in the constructor and can be changed through setters.
 */
package com.valnoren.quotes.life.model;

import com.valnoren.quotes.life.enum_app.SELECTION_MENU;

public class ModelSelection {
    private String title;
    private int idBg;
    private String description;
    private SELECTION_MENU selectionMenu;

    /**
     * Arguments are stored as given without checks, so a null title, description or section stays
     * null.
     */
    public ModelSelection(String title, int idBg, String description, SELECTION_MENU selectionMenu) {
        this.title = title;
        this.idBg = idBg;
        this.description = description;
        this.selectionMenu = selectionMenu;
    }

    public SELECTION_MENU getSelectionMenu() {
        return selectionMenu;
    }

    public void setSelectionMenu(SELECTION_MENU selectionMenu) {
        this.selectionMenu = selectionMenu;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIdBg() {
        return idBg;
    }

    public void setIdBg(int idBg) {
        this.idBg = idBg;
    }

}
