/*
 * The four menu sections; ModelSelection carries one to tag each entry.
 */
package com.valnoren.quotes.life.enum_app;

public enum SELECTION_MENU {

    NEW_QUOTES,
    POPULAR,
    FAVORITE,
    MORE
}
