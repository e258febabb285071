/*
 * Builds the card for the device's current wallpaper rather than a downloaded one. Its src and
 * cover URLs start as the SYS_WALLPAPER_URL marker. The cover takes the screen size, and the title
 * comes from a string resource and is also the only tag. Callers later attach a decoded drawable
 * and, when a real file exists, its absolute path.
 */
package com.nb.finger.magic.ui.pojo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.util.android.screen.ScreenUtils;

import com.mxfinger.magic.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 系统默认壁纸
 */
@Keep
public class SysWallpaperCardPOJO extends WallpaperCardPOJO {
    public static final String SYS_WALLPAPER_URL = "sys_wallpaper_url";
    public Drawable drawable;

    public SysWallpaperCardPOJO(Context context) {
        // src must exist before getFilePath or setFilePath run, since both use src.url.
        this.src = new Src();
        this.src.url = SYS_WALLPAPER_URL;
        init(context);
    }

    private void init(Context context) {
        Resources resources = context.getResources();
        this.id = "sys_wallpaper_id";
        this.title = resources.getString(R.string.sys_wallpaper_title);

        this.tags = new ArrayList<>();
        this.tags.add(this.title);

        this.cover = new CoverPOJO();
        this.cover.height = ScreenUtils.getScreenHeight();
        this.cover.width = ScreenUtils.getScreenWidth();
        this.cover.url = SYS_WALLPAPER_URL;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getFilePath(){
        return this.src.url;
    }

    public void setFilePath(String path){
        // An empty path or a file that does not exist leaves src.url as it was, for example still
        // the marker.
        if(TextUtils.isEmpty(path)){
            return;
        }
        File file = new File(path);
        if(file.exists()){
            this.src.url = file.getAbsolutePath();
        }
    }

    public void update(String filePath, String id, @NonNull Drawable drawable) {
        // A blank id keeps the old one, while the drawable is replaced on every call.
        if(!TextUtils.isEmpty(id)){
            this.id = id;
        }

        setFilePath(filePath);

        this.drawable = drawable;
    }
}
