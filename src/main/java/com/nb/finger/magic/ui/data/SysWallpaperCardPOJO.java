/*
 * Describes the device's own wallpaper as a wallpaper card. The constructor marks the source url
 * with a fixed string, and init fills the id, title, tags and a screen-sized cover. setFilePath
 * later replaces that marker with a real file path.
 */
package com.nb.finger.magic.ui.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.util.android.screen.ScreenUtils;

import com.mxfinger.magic.R;

import java.io.File;
import java.util.ArrayList;

@Keep
public class SysWallpaperCardPOJO extends WallpaperCardPOJO {

  public static final String SYS_WALLPAPER_URL = "sys_wallpaper_url";
  public Drawable drawable;

  public SysWallpaperCardPOJO() {
    src = new Src();
    src.url = SYS_WALLPAPER_URL;
  }

  public void init(Context context) {
    final Resources resources = context.getResources();
    this.id = "sys_wallpaper_id";
    this.title = resources.getString(R.string.sys_wallpaper_title);
    this.tags = new ArrayList<>();
    this.tags.add(this.title);

    cover = new CoverPOJO();
    cover.height = ScreenUtils.getScreenHeight();
    cover.width = ScreenUtils.getScreenWidth();
    cover.url = SYS_WALLPAPER_URL;
  }

  public void setFilePath(String path) {
    // A null, empty or missing path leaves the marker url in place.
    if (TextUtils.isEmpty(path)) return;
    File file = new File(path);
    if (file.exists()) {
      src.url = file.getAbsolutePath();
    }
  }
}
