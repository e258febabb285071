/*
 * Gson-mapped category entry. The JSON names imgOn and imgOff map to imageOn and imageOff, while
 * name and key keep their names; toString lists all four fields.
 */
package com.nb.finger.magic.ui.finger.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 特效分类数据实体
 * {@link #name} 分类名字
 * {@link #key} 分类的key
 * {@link #imageOn} 分类选中状态下的图标
 * {@link #imageOff} 分类未选中状态下的图标
 */
@Keep
public class CategoryPojo {

    @SerializedName("name")
    public String name;
    @SerializedName("key")
    public String key;
    @SerializedName("imgOn")
    public String imageOn;
    @SerializedName("imgOff")
    public String imageOff;

    @Override
    public String toString() {
        return "CategoryPojo{" +
                "name='" + name + '\'' +
                ", key='" + key + '\'' +
                ", imageOn='" + imageOn + '\'' +
                ", imageOff='" + imageOff + '\'' +
                '}';
    }
}
