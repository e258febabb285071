/*
 * Pairs one page of wallpaper cards with its paging metadata, and toString puts the list on its
 * own line.
 */
package com.nb.finger.magic.ui.data;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class WallpaperListPOJO {

  public MetaPOJO meta;

  public ArrayList<WallpaperCardPOJO> list;

  @Override public String toString() {
    return "WallpaperListPOJO{"
        + "meta="
        + meta
        + ",\n list="
        + list
        + '}';
  }
}
