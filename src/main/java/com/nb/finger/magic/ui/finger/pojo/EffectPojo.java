package com.nb.finger.magic.ui.finger.pojo;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.jalmelio.orex.open.GoldNativeV2;

import java.io.Serializable;
import java.util.Objects;

/**
 * 手部特效列表数据实体
 * {@link #id} 特效id
 * {@link #fileMd5} 特效文件的md5字符串
 * {@link #fileUrl} 特效文件的下载地址
 * {@link #preview} 特效预览图
 */
@Keep
public class EffectPojo implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("fileMd5")
    public String fileMd5;
    @SerializedName("fileUrl")
    public String fileUrl;
    @SerializedName("preview")
    public String preview;
    @SerializedName("isNew")
    public boolean isNew;
    @SerializedName("template")
    public int template;

    /**
     * isAd and goldNativeV2 are set in code only. The merge step fills them for ad entries.
     */
    public boolean isAd = false;

    public GoldNativeV2 goldNativeV2 = null;

    @Override
    public boolean equals(@Nullable Object temp) {
        // Equality is by id alone, so entries of different subclasses with the same id compare
        // equal. A null id equals nothing, not even itself.
        return temp instanceof EffectPojo && id != null && id.equals(((EffectPojo) temp).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "EffectPojo{" +
                "id='" + id + '\'' +
                ", isNew=" + isNew +
                '}';
    }
}
