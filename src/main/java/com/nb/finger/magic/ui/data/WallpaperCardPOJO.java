/*
 * Holds one wallpaper entry as a plain data object with an id, title, tags, cover and source, and
 * toString prints all five fields.
 */
package com.nb.finger.magic.ui.data;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WallpaperCardPOJO {

  public String id;
  public String title;
  public List<String> tags;
  public CoverPOJO cover;
  public Src src;

  @Override public String toString() {
    return new StringBuilder().append("WallpaperCardPOJO{")
        .append("id='")
        .append(id)
        .append('\'')
        .append(", title='")
        .append(title)
        .append('\'')
        .append(", tags=")
        .append(tags)
        .append(", cover=")
        .append(cover)
        .append(", src=")
        .append(src)
        .append('}')
        .toString();
  }

  /**
   * This is a non-static inner class, so new Src() needs an enclosing card, as in the subclass
   * constructor.
   */
  @Keep
  public class Src {

    public String url;
  }
}
