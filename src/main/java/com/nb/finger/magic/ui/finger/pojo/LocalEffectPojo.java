/*
 * Describes an effect stored in a local directory. createByPath takes the id from the last path
 * segment and points preview at preview.png inside that directory.
 */
package com.nb.finger.magic.ui.finger.pojo;

import androidx.annotation.Keep;

/**
 * 本地的特效数据实体，继承{@link EffectPojo}
 * {@link #effectPath} 本地特效路径
 */
@Keep
public class LocalEffectPojo extends EffectPojo {

    public String effectPath;

    public static LocalEffectPojo createByPath(String path) {
        LocalEffectPojo pojo = new LocalEffectPojo();
        pojo.id = getEffectId(path);
        pojo.preview = path + "/preview.png";
        pojo.setEffectPath(path);
        return pojo;
    }

    /**
     * With no slash, lastIndexOf returns -1, so the whole path is the id. For example, "/a/b/fire"
     * gives "fire", while a trailing slash gives an empty id.
     */
    public static String getEffectId(String path) {
        int beginIndex = path.lastIndexOf("/") + 1;
        return path.substring(beginIndex);
    }

    public String getEffectPath() {
        return effectPath;
    }

    public void setEffectPath(String effectPath) {
        this.effectPath = effectPath;
    }

    @Override
    public String toString() {
        return "LocalEffectPojo{" +
                "super=" + super.toString() +
                ",effectPath='" + effectPath + '\'' +
                '}';
    }
}
