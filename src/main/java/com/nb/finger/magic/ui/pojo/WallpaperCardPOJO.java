/*
 * Describes one wallpaper: id, title, tags, a cover image and a source URL. Src is a non-static
 * inner class, so each Src needs an enclosing card.
 */
package com.nb.finger.magic.ui.pojo;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WallpaperCardPOJO {
    public String id;
    public String title;
    public List<String> tags;
    public CoverPOJO cover;
    public Src src;

    @Keep
    public class Src{
        public String url;
    }

    @Override
    public String toString() {
        return "WallpaperCardPOJO{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", tags=" + tags +
                ", cover=" + cover +
                ", src=" + src +
                '}';
    }
}
