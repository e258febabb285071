/*
 * Records a selected wallpaper card with the int from that marks where it came from; for
 * SysWallpaperCardPOJO cards it also copies the drawable and file path. Equality and hash code use
 * only the card's id, so the same card picked from two sources counts as one selection.
 */
package app.wallpaper;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nb.finger.magic.ui.pojo.SysWallpaperCardPOJO;
import com.nb.finger.magic.ui.pojo.WallpaperCardPOJO;

import java.io.File;

/**
 * 选中壁纸的信息.
 */
public class SelectedWallpaper {

  public final WallpaperCardPOJO pojo;

  //仅针对SysWallpaperCardPOJO
  @Nullable
  public Drawable drawable;
  @Nullable
  public String filePath;

  /**
   * 壁纸的来源
   */
  public final int from;

  public SelectedWallpaper(WallpaperCardPOJO pojo, int from) {
    this.pojo = pojo;
    this.from = from;
  }

  /**
   * 处理壁纸选中事件.
   *
   * @param selected       选中的壁纸
   * @param from           选中的壁纸数据来源
   * @return 当前选中的壁纸
   */
  public static SelectedWallpaper of(@NonNull WallpaperCardPOJO selected, int from) {
    SelectedWallpaper selectedWallpaper = new SelectedWallpaper(selected, from);
    // Other card types leave drawable and filePath null, so hasFile returns false for them.
    if (selected instanceof SysWallpaperCardPOJO) {
      selectedWallpaper.drawable = ((SysWallpaperCardPOJO) selected).getDrawable();
      selectedWallpaper.filePath = ((SysWallpaperCardPOJO) selected).getFilePath();
    }
    return selectedWallpaper;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (!(obj instanceof SelectedWallpaper)) return false;
    SelectedWallpaper rhs = (SelectedWallpaper) obj;

    if (rhs.pojo == null) return false;
    return this.pojo.id.equals(rhs.pojo.id);
  }

  @Override
  public int hashCode() {
    return pojo.id.hashCode();
  }

  @Override
  public String toString() {
    return "SelectedWallpaper{" +
            "pojo=" + pojo +
            ", drawable=" + drawable +
            ", filePath='" + filePath + '\'' +
            ", from=" + from +
            '}';
  }

  /**
   * 是否有drawable且本地文件存在.
   */
  public boolean hasFile() {
    // All three checks must pass; the existence check hits the file system on each call, so a file
    // deleted after selection turns this false.
    if (drawable == null) return false;
    if (TextUtils.isEmpty(filePath)) return false;
    if (!new File(filePath).exists()) return false;
    return true;
  }
}
