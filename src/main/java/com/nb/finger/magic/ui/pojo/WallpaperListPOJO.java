/*
 * Holds one page of wallpaper results: paging metadata plus the cards, with toString putting the
 * list on a new line.
 */
package com.nb.finger.magic.ui.pojo;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class WallpaperListPOJO {
    public MetaPOJO meta;
    public ArrayList<WallpaperCardPOJO> list;

    @Override
    public String toString() {
        return "WallpaperListPOJO{" +
                "meta=" + meta +
                ",\n list=" + list +
                '}';
    }
}
