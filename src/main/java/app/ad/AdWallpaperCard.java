/*
 * Wallpaper card subtype holding a GoldMod, usable wherever a WallpaperCardPOJO is expected.
 */
package app.ad;

import com.jalmelio.orex.open.GoldMod;
import com.nb.finger.magic.ui.pojo.WallpaperCardPOJO;

/**
 * An advertisement card.
 */
public class AdWallpaperCard extends WallpaperCardPOJO {
  public GoldMod goldMod;

  public AdWallpaperCard(GoldMod goldMod) {
    this.goldMod = goldMod;
  }
}
