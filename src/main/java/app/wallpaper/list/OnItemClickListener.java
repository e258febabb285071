/*
 * Callback WallpaperAdapter fires with the tapped view and its adapter position.
 */
package app.wallpaper.list;

import android.view.View;

import androidx.annotation.NonNull;

/** 列表条目点击事件监听器 */
public interface OnItemClickListener {
    void onItemClick(@NonNull View item, int wallpaperPos);
}
