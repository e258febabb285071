package com.nb.finger.magic.ui.finger.pojo;

import androidx.annotation.Keep;

/**
 * <p>在线动态特效数据实体</p>
 * {@link #preview} 特效预览图
 */
@Keep
public class OnlineEffectPojo extends EffectPojo {

    public OnlineEffectPojo() {
    }

    public static OnlineEffectPojo create(EffectPojo pojo) {
        // Only the JSON fields are copied. isAd and goldNativeV2 keep their defaults, and a null
        // pojo throws NullPointerException.
        OnlineEffectPojo rec = new OnlineEffectPojo();
        rec.fileMd5 = pojo.fileMd5;
        rec.fileUrl = pojo.fileUrl;
        rec.id = pojo.id;
        rec.isNew = pojo.isNew;
        rec.preview = pojo.preview;
        rec.template = pojo.template;
        return rec;
    }


}
